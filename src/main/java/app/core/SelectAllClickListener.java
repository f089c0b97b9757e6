package app.core;

import android.view.View;

/**
 * Selects or clears every shown contact of the invite list.
 */
final class SelectAllClickListener implements View.OnClickListener {
    private InviteFragment fragment;

    SelectAllClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Whether this selects or clears is decided by toggleSelectAll, not here.
        fragment.toggleSelectAll();
    }
}
