package app.core;

import android.view.View;

/**
 * OK of the note dialog after a phone change code: sends the change with the typed note.
 */
final class NoteSubmitListener implements View.OnClickListener {
    private ValidatePhoneFragment fragment;
    private MessageDialog noteDialog;
    private int smsCode;
    private MessageDialog workingDialog;

    NoteSubmitListener(ValidatePhoneFragment fragment, MessageDialog noteDialog, int smsCode, MessageDialog workingDialog) {
        this.fragment = fragment;
        this.noteDialog = noteDialog;
        this.smsCode = smsCode;
        this.workingDialog = workingDialog;
    }

    /**
     * The note is trimmed and anything shorter than 2 characters is sent as null, as
     * MinLengthConfirmListener does for the e-mail note.
     */
    @Override
    public final void onClick(View v) {
        String note = null;
        if (noteDialog.inputEditText.getText() != null) note = noteDialog.inputEditText.getText().toString().trim();
        if (note == null || note.length() < 2) note = null;
        // The note dialog is dismissed before the submit call, and the working dialog is passed on
        // unchanged with the code.
        noteDialog.dismiss();
        fragment.submitPhoneChange(smsCode, note, workingDialog);
    }
}
