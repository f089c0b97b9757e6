/*
 * Turns an inventory query result into calls on the parent task's callback. It passes the price of
 * the parent's product when that product is found and null when it is missing. When no inventory
 * came back, it reports a failure carrying the result message.
 */
package app.core;

final class InventoryListener implements InventoryManager.BackupResultCallback {
    private InventoryQueryTask parent;

    InventoryListener(InventoryQueryTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(PurchaseResult result, MetadataStore inventory) {
        if (inventory != null) {
            ProductDetails details = (ProductDetails) inventory.groups.get(this.parent.productId);
            if (details == null) {
                this.parent.callback.onValue(null);
            } else {
                this.parent.callback.onValue(details.price);
            }
        } else {
            this.parent.callback.onResult(false, result.message);
        }
    }
}
