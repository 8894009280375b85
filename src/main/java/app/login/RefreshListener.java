/*
 * Forwards each pull-to-refresh gesture to the owning SpeakInfoListPresenter's loadMore.
 */
package app.login;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 的回调.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {
        owner.loadMore();
    }

    public final SpeakInfoListPresenter owner;

    public RefreshListener(SpeakInfoListPresenter owner) {
        this.owner = owner;
    }
}
