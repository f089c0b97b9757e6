package app.core;

import android.view.View;

/**
 * Leaves the invite screen without sending.
 */
final class SkipClickListener implements View.OnClickListener {
    private InviteFragment fragment;

    SkipClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every click calls skip; repeated clicks are not filtered here.
        fragment.skip();
    }
}
