package app.core;

import android.view.View;

/**
 * The "Recover now" button of the backup-purchased dialog: closes it and recovers the bought
 * backup (as RecoveryConfirmListener does after a subscription).
 */
final class PurchaseOkListener implements View.OnClickListener {
    private PurchaseBackupListener owner;
    private MessageDialog dialog;

    PurchaseOkListener(PurchaseBackupListener owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog closes before recovery starts; the key comes from the item the listener
        // holds.
        BackupCache.recoverBackup(owner.adapter, owner.item.key);
    }
}
