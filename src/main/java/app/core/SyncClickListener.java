/*
 * Click listener that starts a sync on the stored NewsItemFragment, whichever view was clicked.
 */
package app.core;

import android.view.View;

final class SyncClickListener implements View.OnClickListener {
    private NewsItemFragment fragment;

    SyncClickListener(NewsItemFragment newsItemFragment) {
        this.fragment = newsItemFragment;
    }

    @Override
    public final void onClick(View view) {
        NewsItemFragment.sync(fragment);
    }
}
