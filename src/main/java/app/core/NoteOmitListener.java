package app.core;

import android.view.View;

/**
 * Omit button of the note dialog after a phone change code: sends the change without a note.
 */
final class NoteOmitListener implements View.OnClickListener {
    private ValidatePhoneFragment fragment;
    private int smsCode;
    private MessageDialog workingDialog;
    private MessageDialog noteDialog;

    NoteOmitListener(ValidatePhoneFragment fragment, int smsCode, MessageDialog workingDialog, MessageDialog noteDialog) {
        this.fragment = fragment;
        this.smsCode = smsCode;
        this.workingDialog = workingDialog;
        this.noteDialog = noteDialog;
    }

    @Override
    public final void onClick(View v) {
        // The note dialog closes first; submitPhoneChange then gets a null note and the same
        // working dialog.
        noteDialog.dismiss();
        fragment.submitPhoneChange(smsCode, null, workingDialog);
    }
}
