package app.core;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker of SubscriptionManager.consume: consumes each purchase, ends the async operation and
 * posts the results to BackupStateUpdater on the caller's thread.
 */
final class PurchaseCheckTask implements Runnable {
    private InventoryManager helper;
    final List purchases;
    final InventoryManager.ConsumeHandler callback;
    private Handler handler;

    PurchaseCheckTask(InventoryManager helper, List purchases, InventoryManager.ConsumeHandler callback, Handler handler) {
        this.helper = helper;
        this.purchases = purchases;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ArrayList results = new ArrayList();
        // A failed consume does not stop the loop; results hold one entry per purchase, in the
        // same order.
        for (Object item : purchases) {
            ItemEntry purchase = (ItemEntry) item;
            try {
                helper.consume(purchase);
                results.add(new PurchaseResult(0, "Successful consume of sku " + purchase.value));
            } catch (CodedException e) {
                results.add(e.error);
            }
        }
        // The operation ends only after every purchase was tried, and before the results are
        // posted to the handler's thread.
        helper.endOperation();
        handler.post(new BackupStateUpdater(this, results));
    }
}
