package app.core;

import android.view.View;

/**
 * Clears the search, or closes it when already empty.
 */
final class SearchCloseClickListener implements View.OnClickListener {
    private InviteFragment fragment;

    SearchCloseClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Whether this clears or closes is decided in closeSearch, not here.
        fragment.closeSearch();
    }
}
