/*
 * Forwards a backup result to BillingManager.processInventory with the holder's activity and
 * inventory, ignoring the PurchaseResult argument.
 */
package app.core;

final class ParentCallbackAdapter implements InventoryManager.BackupResultCallback {
    private ParentHolder holder;

    ParentCallbackAdapter(ParentHolder category) {
        holder = category;
    }

    @Override
    public final void onResult(PurchaseResult result, MetadataStore inventory) {
        BillingManager.processInventory(holder.manager.activity, holder.manager.inventory, inventory);
    }
}
