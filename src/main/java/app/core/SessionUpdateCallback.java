/*
 * Stores the queried inventory item on the owning SubscriptionManager; the purchase result is
 * ignored.
 */
package app.core;

final class SessionUpdateCallback implements InventoryManager.BackupResultCallback {

    private ListLoadTask task;

    SessionUpdateCallback(ListLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(PurchaseResult result, MetadataStore item) {
        task.owner.inventory = item;
    }
}
