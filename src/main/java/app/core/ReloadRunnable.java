/*
 * Runnable that calls reload(0) on its fragment when run.
 */
package app.core;

final class ReloadRunnable implements Runnable {
    private ReloadableFragment owner;

    ReloadRunnable(ReloadableFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.reload(0);
    }
}
