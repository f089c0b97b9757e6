/*
 * Confirms the recovery dialog from BackupRecoveryCallback: a click dismisses the dialog, then
 * recovers the backup matching the owner's callback key.
 */
package app.core;

import android.view.View;

final class RecoveryConfirmListener implements View.OnClickListener {
    private MessageDialog dialog;
    private BackupRecoveryCallback owner;

    RecoveryConfirmListener(BackupRecoveryCallback owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        BackupCache.recoverBackup(owner.fragment, owner.callback.key);
    }
}
