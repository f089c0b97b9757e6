package app.core;

import android.view.View;

/**
 * Dismisses the dialog, then opens the phone-change confirmation with the code, token, email and
 * phone captured at construction.
 */
final class DialogDismissClickListener implements View.OnClickListener {
    private LoginFragment parent;
    private MessageDialog dialog;
    private String validationCode;
    private String token;
    private String email;
    private String phone;

    DialogDismissClickListener(LoginFragment parent, MessageDialog dialog, String validationCode, String token, String email, String phone) {
        this.parent = parent;
        this.dialog = dialog;
        this.validationCode = validationCode;
        this.token = token;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the confirmation never stacks on top of this dialog.
        dialog.dismiss();
        LoginFragment.showChangePhoneDialog(parent, validationCode, token, email, phone);
    }
}
