package app.core;

/**
 * Buys the backup-recovery subscription through Google Play. The listener gets
 * onFlags(purchased, cancelled); any other failure goes to its onResult.
 */
final class TierQueryTask implements Runnable, InventoryManager.PurchaseFinishedListener {
    private SubscriptionManager manager;
    private String productId;
    private SubscriptionManager.FlagsCallback listener;

    TierQueryTask(SubscriptionManager manager, String productId, SubscriptionManager.FlagsCallback listener) {
        this.manager = manager;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Another billing operation in progress keeps the purchase from starting.
        try {
            // "subs" asks Play for a subscription, not a one-time item, and this task receives the
            // result through onPurchaseFinished.
            manager.helper.launchPurchaseFlow(manager.activity, productId, "subs", this);
        } catch (IllegalStateException e) {
            listener.onResult(false, e.getMessage());
        }
    }

    @Override
    public final void onPurchaseFinished(PurchaseResult result, ItemEntry purchase) {
        // Only code 0 counts as a completed purchase.
        if (result.code == 0) {
            listener.onFlags(true, false);
        } else if (InventoryManager.isUserCancel(result)) {
            listener.onFlags(false, true);
        } else {
            listener.onResult(false, result.message);
        }
    }
}
