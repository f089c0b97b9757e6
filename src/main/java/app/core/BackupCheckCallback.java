/*
 * Receives the result of the inventory query that BackupCheckTask starts. It reports the
 * automatic-backup product's price, or null when that product is absent, or a failure carrying the
 * result message when no metadata came back.
 */
package app.core;

final class BackupCheckCallback implements InventoryManager.BackupResultCallback {
    private BackupCheckTask task;

    BackupCheckCallback(BackupCheckTask backupCheckTask) {
        this.task = backupCheckTask;
    }

    @Override
    public final void onResult(PurchaseResult result, MetadataStore metadata) {
        if (metadata != null) {
            ProductDetails details = (ProductDetails) metadata.groups.get("com.ixratra.automaticbackups.v1");
            if (details == null) {
                this.task.callback.onValue(null);
                return;
            }
            this.task.callback.onValue(details.price);
            return;
        }
        // Only a null metadata store reaches this line, and result is dereferenced here, so it
        // must be non-null in that case.
        this.task.callback.onResult(false, result.message);
    }
}
