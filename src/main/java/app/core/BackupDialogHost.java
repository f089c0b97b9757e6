package app.core;

import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

/**
 * OK of the job dialog: an unchanged job just closes it; otherwise the dialog is locked and the
 * note dialog opens, whose buttons (SubmitClickListener, ConfirmDismissClickListener) save the job
 * with or without a note.
 */
final class BackupDialogHost implements View.OnClickListener {
    final ProfileFragment fragment;
    private EditText input;
    private String currentJob;
    final MessageDialog dialog;

    BackupDialogHost(ProfileFragment fragment, EditText input, String currentJob, MessageDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.currentJob = currentJob;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Editable text = input.getText();
        // The trimmed text is written back, so the field shows exactly what is compared and saved.
        String job = text == null ? null : text.toString().trim();
        input.setText(job);
        // Only a null or unchanged job closes the dialog. An empty string that differs from the
        // current job goes on to the note dialog.
        if (job == null || job.equals(currentJob)) {
            dialog.dismiss();
            return;
        }
        // The job dialog stays locked until ProfileSaveCallback closes or restores it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.okButton.setVisibility(View.GONE);
        dialog.cancelButton.setVisibility(View.GONE);
        dialog.workingProgress.setVisibility(View.VISIBLE);

        // The cancel slot carries the omit label. Per the class rule, its listener saves the job
        // without a note.
        MessageDialog md = new MessageDialog(fragment.activity,
                R.string.dialog_add_note_title, R.string.dialog_add_note_description,
                0, R.string.dialog_add_note_btn_omit,
                EnumSet.of(MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
        md.inputEditText.setHint(R.string.dialog_add_note_hint);
        // The filter cuts typed or pasted input, so a note is never longer than 120 characters.
        md.inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
        md.okButton.setOnClickListener(new SubmitClickListener(this, md, job));
        md.cancelButton.setOnClickListener(new ConfirmDismissClickListener(this, job, md));
        md.show();
    }
}
