package app.core;

import android.view.View;

/**
 * OK button of the "backup running" dialog shown instead of a recovery.
 */
final class BackupServiceRunningListener implements View.OnClickListener {
    private MessageDialog dialog;

    BackupServiceRunningListener(BackupCache adapter, MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The OK button only dismisses the dialog; no recovery is started from here.
        dialog.dismiss();
    }
}
