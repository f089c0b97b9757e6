/*
 * Completion handler for the purchase saved by BackupRecoveryCallback: whatever result arrives, it
 * clears the fragment's pending recovery and refreshes its data.
 */
package app.core;

final class BackupSubscriptionCallback extends UserSession.ResultCallback {
    private BackupRecoveryCallback owner;

    BackupSubscriptionCallback(final BackupRecoveryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        BackupCache.clearPendingRecovery(owner.fragment);
        owner.fragment.notifyDataSetChanged();
    }
}
