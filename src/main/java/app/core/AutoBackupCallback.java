/*
 * Handles the outcome of a boolean backup check: success is passed on as true, and a failure leads
 * to a check of the automatic backup subscription.
 */
package app.core;

public final class AutoBackupCallback extends BackupUploader.BooleanCallback {
    final SubscriptionManager.BooleanCallback callback;
    final SubscriptionManager manager;

    public AutoBackupCallback(SubscriptionManager manager, SubscriptionManager.BooleanCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            this.callback.onValue(true);
        } else if (this.manager.inventory != null) {
            SubscriptionManager manager = this.manager;
            SubscriptionManager.BooleanCallback callback = this.callback;
            MetadataStore store = this.manager.inventory;
            SubscriptionManager.checkAutomaticBackupSubscription(manager, callback);
        } else {
            // With no inventory loaded yet, billing setup runs first, and RetryRunnable, built
            // around this callback, is the action run after it.
            this.manager.runWithSetup(this.callback, new RetryRunnable(this));
        }
    }
}
