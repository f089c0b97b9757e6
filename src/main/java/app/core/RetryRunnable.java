package app.core;

final class RetryRunnable implements Runnable {
    final AutoBackupCallback owner;

    RetryRunnable(AutoBackupCallback p_ownerAdapter) {
        owner = p_ownerAdapter;
    }

    @Override
    public final void run() {
        // An IllegalStateException from queryInventory is swallowed, so a retry that cannot start ends
        // silently.
        try {
            owner.manager.helper.queryInventory(true, null,
                    new ForwardingListener(this));
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
