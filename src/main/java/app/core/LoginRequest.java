package app.core;

import com.parse.ParseException;

public final class LoginRequest extends BackupUploader.EmailCallback {
    private ValidatePhoneFragment fragment;
    private MessageDialog dialog;

    LoginRequest(ValidatePhoneFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onEmailChangeResult(boolean backupRequested, boolean networkError,
                                          ParseException e) {
        // The progress dialog is dismissed before the result reaches the fragment, whatever the
        // outcome.
        dialog.dismiss();
        fragment.onForcedPhoneChangeResult(backupRequested, networkError, e);
    }
}
