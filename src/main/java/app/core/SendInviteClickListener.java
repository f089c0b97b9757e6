package app.core;

import android.view.View;

/**
 * Sends the invitations to the selected contacts.
 */
final class SendInviteClickListener implements View.OnClickListener {
    private InviteFragment fragment;

    SendInviteClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The fragment reads the selected contacts itself; this listener holds none.
        fragment.sendInvitations();
    }
}
