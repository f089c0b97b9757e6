package app.core;

import android.view.View;

/**
 * Opens the detail screen of the news event shown in a row.
 */
final class NewsRowClickListener implements View.OnClickListener {
    private NewsAdapter adapter;
    private NewsItem item;

    NewsRowClickListener(NewsAdapter adapter, NewsAdapter.ViewHolder holder, NewsItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * The tap is tracked before the detail screen opens; the adapter's context must be a
     * FragmentHostActivity or the cast throws.
     */
    @Override
    public final void onClick(View v) {
        UserSession.getInstance(adapter.getContext()).trackEvent(UserSession.ViewId.news_xRowEvent);
        ((FragmentHostActivity) adapter.getContext()).showFragment(NewsItemFragment.newInstance(item), true, true);
    }
}
