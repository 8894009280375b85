package callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlelio.ham.fragment.SpeakLogFragment;

/**
 * 下拉刷新 的回调 of SpeakLogFragment: every pull loads the next older page.
 */
public final class SpeakLogRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SpeakLogFragment page;

    public SpeakLogRefreshListener(SpeakLogFragment page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        page.loadMore();
    }
}
