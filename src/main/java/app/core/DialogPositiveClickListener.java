/*
 * Dialog button listener that closes the dialog and then starts the BackupCache download for the
 * stored email with the flag set to true.
 */
package app.core;

import android.view.View;

final class DialogPositiveClickListener implements android.view.View.OnClickListener {

    private BackupCache fragment;
    private MessageDialog dialog;
    private String targetEmail;

    DialogPositiveClickListener(BackupCache backupFragment, MessageDialog dialog, String email) {
        this.fragment = backupFragment;
        this.dialog = dialog;
        this.targetEmail = email;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, then the download begins.
        this.dialog.dismiss();
        BackupCache.downloadBackup(this.fragment, this.targetEmail, true);
    }

}
