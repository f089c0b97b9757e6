package app.core;

import java.util.concurrent.Executor;

/**
 * Tracker state: the executor its tasks run on and the advertising id that AdvertisingIdStoreTask stores.
 */
final class TrackerBackend {
    final Executor executor;
    /**
     * These start as null and 0 until a value is stored.
     */
    String advertisingId;
    int limitAdTracking;

    TrackerBackend(Executor executor) {
        this.executor = executor;
    }
}
