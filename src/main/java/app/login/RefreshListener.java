package app.login;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 的回调.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {
        // Every pull-to-refresh calls loadMore on the owner fixed at construction.
        owner.loadMore();
    }

    public final SpeakListPage owner;

    public RefreshListener(SpeakListPage owner) {
        this.owner = owner;
    }
}
