package app.core;

/**
 * Buys the automatic-backups subscription through Google Play. The callback gets
 * onStatus(purchased, cancelled); any other failure goes to its onResult.
 */
final class PurchaseSetupTask implements Runnable, InventoryManager.PurchaseFinishedListener {
    private SubscriptionManager manager;
    private SubscriptionManager.StatusCallback callback;

    PurchaseSetupTask(SubscriptionManager manager, SubscriptionManager.StatusCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Another billing operation in progress keeps the purchase from starting.
        try {
            // subs marks a subscription product; this task is the listener that gets the outcome.
            manager.helper.launchPurchaseFlow(manager.activity, "com.ixratra.automaticbackups.v1", "subs", this);
        } catch (IllegalStateException e) {
            // The exception message becomes the error text given to onResult.
            callback.onResult(false, e.getMessage());
        }
    }

    @Override
    public final void onPurchaseFinished(PurchaseResult result, ItemEntry purchase) {
        // Code 0 is success; a user cancel is reported through onStatus, not as an error.
        if (result.code == 0) {
            callback.onStatus(true, false);
        } else if (InventoryManager.isUserCancel(result)) {
            callback.onStatus(false, true);
        } else {
            callback.onResult(false, result.message);
        }
    }
}
