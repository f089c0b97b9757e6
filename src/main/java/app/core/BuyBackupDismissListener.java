package app.core;

import android.content.DialogInterface;

/** Called when the backup purchase dialog is dismissed. */
final class BuyBackupDismissListener implements DialogInterface.OnDismissListener {
    private BackupPurchaseCallback dialog;
    private long startTime;

    /** Stores the dialog callback and the start time used to measure the time until dismissal. */
    BuyBackupDismissListener(BackupPurchaseCallback dialog, long startTime) {
        this.dialog = dialog;
        this.startTime = startTime;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // This event is tracked on every dismissal of the dialog, whatever caused it.
        BackupUploader backupUploader = BackupUploader.getInstance(dialog.owner.getContext());
        backupUploader.trackEvent(
                BackupUploader.ViewId.backup_btnBuyCancelBackup);

        // Elapsed milliseconds from the dialog opening until it was dismissed.
        float buyTime = System.currentTimeMillis() - startTime;
        BackupCache.trackElapsedTime(dialog.owner, buyTime, ProductMap.products.keySet(),
                BackupUploader.ViewId.backup_cancelTime);
    }
}
