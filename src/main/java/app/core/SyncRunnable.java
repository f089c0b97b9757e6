package app.core;

final class SyncRunnable implements Runnable {
    private HostActivity context;

    SyncRunnable(HostActivity activity) {
        context = activity;
    }

    @Override
    public final void run() {
        try {
            BackupManager.Result result = BackupManager.load(context.getApplicationContext());
            // The backup's enabled state is passed as 1 or 0. If loading fails, no sync is
            // scheduled at all.
            context.backend.executor.execute(new SyncTask(context.backend, result.key, result.enabled ? 1 : 0));
        } catch (Exception e) { }
    }
}
