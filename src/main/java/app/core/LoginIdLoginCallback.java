/*
 * Receives a verification result during login and routes it to LoginFragment. When a phone change
 * is needed, it opens the change confirmation with the stored phone as the first value argument
 * and the password as the last, with both middle arguments null. Otherwise it passes the network
 * flag, wrong-code flag and error to handleLoginResult.
 */
package app.core;

import com.parse.ParseException;

final class LoginIdLoginCallback extends BackupUploader.VerifyCallback {
    private LoginFragment fragment;
    private MessageDialog dialog;
    private String phone;
    private String password;

    LoginIdLoginCallback(LoginFragment loginFragment, MessageDialog messageDialog, String phone, String password) {
        this.fragment = loginFragment;
        this.dialog = messageDialog;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void onVerifyResult(boolean networkError, boolean wrongCode, boolean needsPhoneChange, ParseException error) {
        // A phone change request takes priority over the network error and error flags, which are then
        // ignored.
        if (needsPhoneChange) {
            LoginFragment.showPhoneChangeConfirm(this.fragment, this.dialog, this.phone, null, null, this.password);
            return;
        }

        LoginFragment.handleLoginResult(this.fragment, this.dialog, networkError, wrongCode, error);
    }
}
