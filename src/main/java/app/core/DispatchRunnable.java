/*
 * When run, passes the pending entry's key and value to its target listener's dispatch method.
 */
package app.core;

final class DispatchRunnable implements Runnable {
    private PendingDispatch pending;

    DispatchRunnable(PendingDispatch pending) {
        this.pending = pending;
    }

    @Override
    public final void run() {
        pending.target.listener.dispatch(pending.key, pending.value);
    }
}
