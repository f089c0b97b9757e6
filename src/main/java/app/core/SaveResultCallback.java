/*
 * Closes the waiting dialog after a save for ValidatePhoneFragment. Success restarts the resend
 * timer; failure shows a network or unknown-error dialog.
 */
package app.core;

import com.parse.ParseException;

public final class SaveResultCallback extends UserSession.SimpleCallback {

    private ValidatePhoneFragment callFragment;
    private MessageDialog dialog;

    SaveResultCallback(ValidatePhoneFragment callFragment, MessageDialog dialog) {
        super();
        this.callFragment = callFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onSimpleResult(boolean networkError, ParseException error) {
        // The dialog is dismissed on every outcome, before any follow-up UI.
        this.dialog.dismiss();
        if (error == null) {
            // Success calls updateResendTimer with its first flag set, unlike the countdown
            // runnable, which sets only the last flag when time runs out.
            ValidatePhoneFragment.updateResendTimer(this.callFragment, true, false, false);
        } else if (networkError) {
            MessageDialog.showNetworkError(this.callFragment.context);
        } else {
            // Non-network failures show the Parse error code.
            MessageDialog.showUnknownError(this.callFragment.context, error.getCode());
        }
    }
}
