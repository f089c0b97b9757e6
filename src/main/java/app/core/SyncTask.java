package app.core;

/**
 * Stores the advertising id and its limit-tracking flag (1 or 0) on the backend (inferred from
 * SyncRunnable, which loads them and hands them here).
 */
final class SyncTask implements Runnable {
    private final TrackerBackend backend;
    private final String key;
    private final int enabled;

    SyncTask(TrackerBackend backend, String key, int enabled) {
        this.backend = backend;
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        backend.advertisingId = key;
        backend.limitAdTracking = enabled;
    }
}
