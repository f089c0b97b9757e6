package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A queued profile upload as UploadResultCallback reads it: its busy flag and the listener told
 * of the result. Nothing builds one yet.
 */
final class UploadTask {
    final Task task = new Task();

    static final class Task {
        final State state = new State();
        UserSession.SimpleCallback listener;
    }

    static final class State {
        /**
         * Starts false. It is shared as one atomic flag, so threads reading it see a single value.
         */
        final AtomicBoolean busy = new AtomicBoolean(false);
    }
}
