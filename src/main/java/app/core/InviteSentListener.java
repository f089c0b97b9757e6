package app.core;

import com.ixratra.ixratra.R;
import com.parse.ParseException;

import java.util.EnumSet;

/**
 * Uploads the packed invitation list once CallbackHost has built it, then closes the working
 * dialog and reports the result; a sent invitation leaves the invite screen.
 */
final class InviteSentListener extends Payload.PayloadListener implements InvitationResultListener {
    private InviteFragment fragment;
    private MessageDialog dialog;

    InviteSentListener(InviteFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onPayload(Payload p) {
        // A null payload means the list could not be packed.
        if (p == null) {
            // Dismissed before the activity check, so the dialog closes even when the fragment is
            // detached.
            dialog.dismiss();
            if (fragment.activity != null) {
                MessageDialog.showUnknownError(fragment.activity, ParseException.OTHER_CAUSE);
            }
            return;
        }
        // This listener also receives the upload result through onResult.
        UserSession.getInstance(dialog.getContext()).uploadInvitation(p, this);
    }

    @Override
    public final void onResult(boolean networkError, ParseException e) {
        // Dismissed first, so the dialog closes even when the fragment has lost its activity.
        dialog.dismiss();
        ActivityHost host = fragment.activity;
        // The fragment may be detached by now; in that case nothing is shown.
        if (host == null) {
            return;
        }
        if (e == null) {
            fragment.goBack();
            // Leaving with an action finishes this activity, which then has no window for a dialog.
            if (!host.isFinishing()) {
                new MessageDialog(host, R.string.dialog_invite_title, R.string.dialog_invite_description_done, 0,
                        EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            }
        } else if (networkError) {
            MessageDialog.showNetworkError(host);
        } else {
            MessageDialog.showUnknownError(host, e.getCode());
        }
    }
}
