package app.core;

import java.util.concurrent.Executor;

/**
 * Tracker state: the executor its tasks run on.
 */
final class TrackerBackend {
    final Executor executor;

    TrackerBackend(Executor executor) {
        this.executor = executor;
    }
}
