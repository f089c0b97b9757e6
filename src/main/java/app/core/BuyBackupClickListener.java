package app.core;

import android.view.View;

/** Called when the user elects to purchase the backup feature. */
final class BuyBackupClickListener implements View.OnClickListener {
    private BackupPurchaseCallback dialog;
    private long startTime;

    /** Stores the dialog callback and the start time used to measure the purchase time. */
    BuyBackupClickListener(BackupPurchaseCallback dialog, long startTime) {
        this.dialog = dialog;
        this.startTime = startTime;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the purchase data is sent and the event is tracked.
        dialog.view.dismiss();
        BackupCache.purchaseProduct(dialog.owner, dialog.backupData);

        BackupUploader backupUploader = BackupUploader.getInstance(dialog.owner.getContext());
        backupUploader.trackEvent(BackupUploader.ViewId.backup_btnBuyBackup);
        // This is elapsed milliseconds since the dialog opened. For example, a start at 1000 and a
        // click at 4500 gives 3500.
        float buyTime = System.currentTimeMillis() - startTime;
        // The elapsed time is reported together with every known product key.
        BackupCache.trackElapsedTime(dialog.owner, buyTime, ProductMap.products.keySet(),
                BackupUploader.ViewId.backup_purchaseTime);
    }
}
