package app.core;

/**
 * Stores the advertising id and its limit-tracking flag (1 or 0) on the backend; AdvertisingIdLoader
 * loads them and hands them here.
 */
final class AdvertisingIdStoreTask implements Runnable {
    private final TrackerBackend backend;
    private final String advertisingId;
    private final int limitAdTracking;

    AdvertisingIdStoreTask(TrackerBackend backend, String advertisingId, int limitAdTracking) {
        this.backend = backend;
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    /**
     * AdvertisingIdLoader submits this to the backend executor. The run only assigns the two
     * fields and does no other work.
     */
    @Override
    public final void run() {
        backend.advertisingId = advertisingId;
        backend.limitAdTracking = limitAdTracking;
    }
}
