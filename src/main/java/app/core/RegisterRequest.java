package app.core;

import com.parse.ParseException;

public final class RegisterRequest extends BackupUploader.EmailCallback {
    private ValidatePhoneFragment target;
    private MessageDialog dialog;

    RegisterRequest(ValidatePhoneFragment validatePhoneFragment, MessageDialog messageDialog) {
        this.target = validatePhoneFragment;
        this.dialog = messageDialog;
    }

    @Override
    public final void onEmailChangeResult(boolean emailChanged, boolean emailSent, ParseException exception) {
        // The dialog is dismissed before the result is passed on, whatever the outcome.
        this.dialog.dismiss();
        this.target.onForcedPhoneChangeResult(emailChanged, emailSent, exception);
    }
}
