package app.core;

import android.app.FragmentManager;

/**
 * The few back stack calls the app makes, handed to the platform FragmentManager. popBackStack is
 * asynchronous there and runs in order with the commits queued around it.
 */
public final class SupportFragmentManager {
    private final FragmentManager manager;

    SupportFragmentManager(FragmentManager manager) {
        this.manager = manager;
    }

    public TransactionBuilder beginTransaction() {
        return new TransactionBuilder(manager.beginTransaction());
    }

    public int getBackStackEntryCount() {
        // Right after popBackStack this count may not include the pop yet, because the pop is
        // queued.
        return manager.getBackStackEntryCount();
    }

    public void popBackStack() {
        manager.popBackStack();
    }
}
