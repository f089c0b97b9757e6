/*
 * Receives a verification result and hands it to LoginFragment. A phone change request opens the
 * confirmation with the stored value as the second value argument, extra as the last, and null
 * elsewhere. Every other outcome passes the flags and error to handleLoginResult.
 */
package app.core;

import com.parse.ParseException;

/**
 * Same as LoginIdLoginCallback except its value goes in the second confirm slot instead of the first.
 */
public final class PhoneLoginCallback extends BackupUploader.VerifyCallback {
    private LoginFragment fragment;
    private MessageDialog dialog;
    private String value;
    private String extra;

    PhoneLoginCallback(LoginFragment loginFragment, MessageDialog messageDialog, String value, String extra) {
        this.fragment = loginFragment;
        this.dialog = messageDialog;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onVerifyResult(boolean networkError, boolean wrongCode, boolean needsPhoneChange, ParseException error) {
        // A phone change request overrides the network flag, wrong-code flag and error, which are
        // dropped in that case.
        if (needsPhoneChange) {
            LoginFragment.showPhoneChangeConfirm(this.fragment, this.dialog, null, this.value, null, this.extra);
            return;
        }

        LoginFragment.handleLoginResult(this.fragment, this.dialog, networkError, wrongCode, error);
    }
}
