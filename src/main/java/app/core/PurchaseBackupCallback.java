/*
 * Receives the result of the purchase save started by PurchaseBackupListener and ignores it.
 */
package app.core;

final class PurchaseBackupCallback extends BackupUploader.ResultCallback {

    private PurchaseBackupListener owner;

    @Override
    public final void onResult(Object obj) {
    }

    PurchaseBackupCallback(PurchaseBackupListener purchasebackuplistener) {
        super();
        owner = purchasebackuplistener;
    }
}
