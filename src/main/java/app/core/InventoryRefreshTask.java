package app.core;

import android.os.Handler;

import java.util.List;

/**
 * Worker of InventoryManager.queryInventory: queries the inventory, ends the async operation and
 * posts the result to the caller's thread.
 */
final class InventoryRefreshTask implements Runnable {
    private InventoryManager helper;
    private boolean querySkuDetails;
    private List moreSkus;
    final InventoryManager.BackupResultCallback callback;
    private Handler handler;

    InventoryRefreshTask(InventoryManager helper, boolean querySkuDetails, List moreSkus, InventoryManager.BackupResultCallback callback, Handler handler) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        PurchaseResult result = new PurchaseResult(0, "Inventory refresh successful.");
        MetadataStore inventory = null;
        try {
            inventory = helper.queryInventory(querySkuDetails, moreSkus);
        } catch (CodedException e) {
            // On failure inventory stays null and the callback receives the error with it.
            result = e.error;
        }
        // Ended on the worker before posting, so the callback may start another operation at once.
        helper.endOperation();
        // Delivered on the handler's thread, which is the thread that called queryInventory.
        handler.post(new DeferredNotifier(this, result, inventory));
    }
}
