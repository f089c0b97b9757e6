package app.core;

import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

/**
 * OK handler of the forgot password dialog: trims the typed email and starts a reset request if it
 * is well formed.
 */
public final class ForgotPasswordOkClickListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final MessageDialog dialog;

    ForgotPasswordOkClickListener(LoginFragment loginFragment, MessageDialog messageDialog) {
        this.fragment = loginFragment;
        this.dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        EditText inputEditText = this.dialog.inputEditText;
        Editable editable = inputEditText.getText();
        String input;
        // Null text ends as a null email, which falls through to the invalid-email error.
        if (editable == null) {
            input = null;
        } else {
            input = editable.toString();
        }
        String email;
        if (input == null) {
            email = null;
        } else {
            email = input.trim();
        }
        // The field is rewritten with the trimmed text so the user sees what is being sent.
        inputEditText.setText(email);
        if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // Buttons are hidden and the dialog made non-cancelable while the request runs, so it
            // cannot be dismissed or sent twice.
            this.dialog.okButton.setVisibility(View.GONE);
            this.dialog.cancelButton.setVisibility(View.GONE);
            this.dialog.workingProgress.setVisibility(View.VISIBLE);
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            // The trimmed email is the one sent, matching what the field now shows.
            BackupUploader.getInstance(this.fragment.activity).requestPasswordReset(email, new BackupUploader.ForgotPasswordCallback(this, email));
            return;
        }
        // Empty or malformed input only shows an error; the dialog stays open.
        LoginFragment.showInvalidEmailError(this.fragment);
    }
}
