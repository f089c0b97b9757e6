package app.core;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Passes a pull on the news list, from either end, to NewsFragment.refreshNews.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private NewsFragment fragment;

    RefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pulled widget itself is passed on; the fragment decides what to load.
        fragment.refreshNews(refreshView);
    }
}
