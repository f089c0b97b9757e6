/*
 * Handles submission of an email address from a profile dialog. The input is trimmed and checked
 * against Android's email pattern. An unchanged address just closes the dialog. A new one locks
 * the dialog into a progress state and then either saves the address with its domain at once or
 * first opens a note dialog. An invalid address opens an error dialog on top and leaves the form
 * as it was.
 */
package app.core;

import android.text.Editable;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

final class EmailSubmitClickListener implements View.OnClickListener
{
    private boolean askNote;
    final ProfileFragment owner;
    private EditText emailField;
    private String originalEmail;
    final MessageDialog dialog;

    EmailSubmitClickListener(ProfileFragment owner, EditText emailField, final String originalEmail, final MessageDialog dialog, boolean askNote)
    {
        this.owner = owner;
        this.emailField = emailField;
        this.originalEmail = originalEmail;
        this.dialog = dialog;
        this.askNote = askNote;
    }

    @Override
    public final void onClick(View v)
    {
        Editable emailInput = emailField.getText();
        String email = emailInput == null ? null : emailInput.toString();
        email = email == null ? null : email.trim();
        // The trimmed text is written back so the field shows exactly what was validated.
        emailField.setText(email);

        if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            if (!email.equals(originalEmail))
            {
                // Locking the dialog and hiding both buttons keeps the user from cancelling or
                // submitting again while the save runs.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.okButton.setVisibility(View.GONE);
                dialog.cancelButton.setVisibility(View.GONE);
                dialog.workingProgress.setVisibility(View.VISIBLE);

                final String domain = PhoneNumberHelper.extractEmailDomain(email);

                if (askNote)
                {
                    final MessageDialog md = new MessageDialog(owner.activity,
                        R.string.dialog_add_note_title, R.string.dialog_add_note_description,
                        0, R.string.dialog_add_note_btn_omit,
                        EnumSet.of(MessageDialog.DialogFlag.SHOW_EDIT_TEXT));

                    md.inputEditText.setHint(R.string.dialog_add_note_hint);
                    // Notes are capped at 120 characters while typing.
                    md.inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
                    md.okButton.setOnClickListener(new MinLengthConfirmListener(this, md, email, domain));

                    // Both buttons of the note dialog get listeners that hold this email and
                    // domain.
                    md.cancelButton.setOnClickListener(
                        new ConfirmListener(this, email, domain, md));

                    md.show();
                }
                else
                    owner.saveProfileValues(email, domain, null, dialog);
            }
            else
                dialog.dismiss();
        }

        else
        {
            // The original dialog stays open and unlocked beneath this error.
            MessageDialog err = new MessageDialog(owner.activity,
                R.string.dialog_sign_up_error_invalid_email_title,
                R.string.dialog_sign_up_error_invalid_email_description,
                0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
            err.show();
        }
    }
}
