/*
 * Runs an inventory query through the subscription manager's helper for the single
 * automatic-backup product id. The BackupCheckCallback it creates reads this task's callback field
 * to deliver the outcome.
 */
package app.core;

import java.util.ArrayList;

public final class BackupCheckTask implements Runnable {
    /**
     * Package-visible so that BackupCheckCallback can report the price or the failure through it.
     */
    final SubscriptionManager.StringCallback callback;
    private SubscriptionManager store;

    public BackupCheckTask(SubscriptionManager subscriptionManager, SubscriptionManager.StringCallback updateView) {
        this.store = subscriptionManager;
        this.callback = updateView;
    }

    @Override
    public final void run() {
        ArrayList<String> moreItems = new ArrayList<>();
        moreItems.add("com.ixratra.automaticbackups.v1");
        this.store.helper.queryInventory(true, moreItems, new BackupCheckCallback(this));
    }
}
