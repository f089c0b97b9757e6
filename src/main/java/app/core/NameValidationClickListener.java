/*
 * Validates and saves a new display name typed into a MessageDialog's name field. A trimmed name
 * of at least two characters that differs from the original is sent through changeName with
 * SaveNameCallback, while the dialog is locked in a working state. An unchanged name just closes
 * the dialog. A name that is too short opens a separate error dialog and leaves this one open.
 */
package app.core;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

final class NameValidationClickListener implements View.OnClickListener {
    final ProfileFragment owner;
    private String originalName;
    final MessageDialog dialog;
    private EditText nameField;

    NameValidationClickListener(ProfileFragment owner, EditText nameField, String originalName, MessageDialog dialog) {
        this.owner = owner;
        this.nameField = nameField;
        this.originalName = originalName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String name = null;
        Editable text = this.nameField.getText();
        if (text != null) {
            name = text.toString();
        }
        if (name != null) {
            name = name.trim();
        }
        // The trimmed text is written back so the field shows what will be saved; for example "
        // Al " becomes "Al", which passes the two-character check, while "A" fails it.
        this.nameField.setText(name);
        if (name != null && name.trim().length() >= 2) {
            if (!name.equals(this.originalName)) {
                // The dialog cannot be cancelled and its buttons are hidden, so the user cannot
                // act again while the save is running.
                this.dialog.setCancelable(false);
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.okButton.setVisibility(View.GONE);
                this.dialog.cancelButton.setVisibility(View.GONE);
                this.dialog.workingProgress.setVisibility(View.VISIBLE);
                BackupUploader.getInstance(this.owner.activity).changeName(name, new SaveNameCallback(this, name));
                return;
            }
            this.dialog.dismiss();
            return;
        }
        new MessageDialog(this.owner.activity,
                R.string.dialog_sign_up_error_invalid_name_title,
                R.string.dialog_sign_up_error_invalid_name_description,
                0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
    }
}
