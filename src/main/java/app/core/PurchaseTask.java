package app.core;

/**
 * Buys one backup (an "inapp" product) through Google Play and then consumes it, so that the same
 * tier can be bought again for another backup. The listener gets onPair(purchased, cancelled); any
 * other failure goes to its onResult.
 */
final class PurchaseTask implements Runnable, InventoryManager.PurchaseFinishedListener {
    private SubscriptionManager manager;
    private String productId;
    private SubscriptionManager.PairCallback listener;

    PurchaseTask(SubscriptionManager manager, String productId, SubscriptionManager.PairCallback listener) {
        this.manager = manager;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Another billing operation in progress keeps the purchase from starting.
        try {
            // inapp marks a one-time product, unlike the subs subscription in PurchaseSetupTask.
            manager.helper.launchPurchaseFlow(manager.activity, productId, "inapp", this);
        } catch (IllegalStateException e) {
            listener.onResult(false, e.getMessage());
        }
    }

    @Override
    public final void onPurchaseFinished(PurchaseResult result, ItemEntry purchase) {
        if (result.code == 0) {
            listener.onPair(true, false);
            // The listener hears of success before the consume starts; the null callback means
            // consume failures are not reported here.
            SubscriptionManager.consume(manager, purchase, null);
        } else if (InventoryManager.isUserCancel(result)) {
            listener.onPair(false, true);
        } else {
            // Errors other than a cancel carry the billing result's message.
            listener.onResult(false, result.message);
        }
    }
}
