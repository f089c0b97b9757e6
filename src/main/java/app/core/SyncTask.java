package app.core;

/**
 * Tracker task that SyncRunnable hands the advertising id and its limit-tracking flag to. Nothing
 * in the app reads them, so it keeps neither.
 */
final class SyncTask implements Runnable {
    SyncTask(TrackerBackend backend, String key, int enabled) {
    }

    @Override
    public final void run() {
    }
}
