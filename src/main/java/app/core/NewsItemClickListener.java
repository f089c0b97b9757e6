/*
 * Forwards clicks to NewsItemFragment.onItemTextClicked with the clicked view; that view must be a
 * TextView, or the cast throws.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

final class NewsItemClickListener implements View.OnClickListener {

    private NewsItemFragment fragment;

    NewsItemClickListener(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NewsItemFragment.onItemTextClicked(fragment, (TextView) view);
    }
}
