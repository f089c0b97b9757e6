/*
 * Queries the billing helper for the manager's product IDs and stores the resulting inventory on
 * that SubscriptionManager through SessionUpdateCallback.
 */
package app.core;

import java.util.ArrayList;

public final class ListLoadTask implements Runnable {

    final SubscriptionManager owner;

    public ListLoadTask(SubscriptionManager subscriptionManager) {
        this.owner = subscriptionManager;
    }

    @Override
    public final void run() {
        try {
            final ArrayList<String> productIds = SubscriptionManager.productIds(owner);
            owner.helper.queryInventory(true, productIds, new SessionUpdateCallback(this));
        } catch (IllegalStateException e) {
            owner.inventory = null;
        }
    }
}
