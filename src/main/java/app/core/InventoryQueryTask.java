/*
 * Queries billing inventory for one product id, chosen from the product's contact-count tier, and
 * hands the answer to InventoryListener, which reports a price to callback. manager.helper must be
 * non-null when run executes.
 */
package app.core;

import java.util.ArrayList;

public final class InventoryQueryTask implements Runnable {
    final BackupPurchaseCallback callback;
    private BackupData product;
    private SubscriptionManager manager;
    final String productId;

    public InventoryQueryTask(SubscriptionManager manager, BackupData product, String productId, BackupPurchaseCallback callback) {
        this.manager = manager;
        this.product = product;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ArrayList list = new ArrayList();
        list.add(this.manager.productIdFor(this.product));
        this.manager.helper.queryInventory(true, list, new InventoryListener(this));
    }
}
