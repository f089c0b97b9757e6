package app.core;

import com.parse.ParseException;

/**
 * The same relay as ConfirmLoginChangeCallback; both end in onForcedPhoneChangeResult with the
 * flags unchanged.
 */
public final class ConfirmRegisterChangeCallback extends BackupUploader.EmailCallback {
    private ValidatePhoneFragment target;
    private MessageDialog dialog;

    ConfirmRegisterChangeCallback(ValidatePhoneFragment validatePhoneFragment, MessageDialog messageDialog) {
        this.target = validatePhoneFragment;
        this.dialog = messageDialog;
    }

    @Override
    public final void onEmailChangeResult(boolean networkError, boolean invalidCode, ParseException exception) {
        // The dialog is dismissed before the result is passed on, whatever the outcome.
        this.dialog.dismiss();
        this.target.onForcedPhoneChangeResult(networkError, invalidCode, exception);
    }
}
