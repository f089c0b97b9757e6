package app.core;

import android.view.View;

/**
 * Opens the search field of the invite list.
 */
final class SearchClickListener implements View.OnClickListener {
    private InviteFragment fragment;

    SearchClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each tap calls showSearch, even when the field is already open.
        fragment.showSearch();
    }
}
