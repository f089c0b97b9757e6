/*
 * Links two dialogs of the login screen: a click closes the current message dialog and then asks
 * LoginFragment to show its phone-change dialog, handing over the phones, email and password fixed
 * when the listener was built.
 */
package app.core;

import android.view.View;

/**
 * Dismisses the dialog, then opens the phone-change confirmation with the phones, email and
 * password captured at construction.
 */
final class DialogDismissClickListener implements View.OnClickListener {
    private LoginFragment parent;
    private MessageDialog dialog;
    private String currentE164Phone;
    private String currentNationalPhone;
    private String currentEmail;
    private String password;

    DialogDismissClickListener(LoginFragment parent, MessageDialog dialog, String currentE164Phone, String currentNationalPhone, String currentEmail, String password) {
        this.parent = parent;
        this.dialog = dialog;
        this.currentE164Phone = currentE164Phone;
        this.currentNationalPhone = currentNationalPhone;
        this.currentEmail = currentEmail;
        this.password = password;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the message dialog is gone before the next dialog is opened.
        dialog.dismiss();
        LoginFragment.showChangePhoneDialog(parent, currentE164Phone, currentNationalPhone, currentEmail, password);
    }
}
