package app.core;

import com.parse.ParseException;

public final class LoginRequest extends BackupUploader.EmailCallback {
    private ValidatePhoneFragment fragment;
    private MessageDialog dialog;

    LoginRequest(ValidatePhoneFragment p_fragment, MessageDialog p_dialog) {
        fragment = p_fragment;
        dialog = p_dialog;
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
