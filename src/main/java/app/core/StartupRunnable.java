/*
 * Updates the profile's friend count only while MainActivity is not paused; while it is paused,
 * the update is deferred through postFriendCountUpdate instead.
 */
package app.core;

import com.ixratra.main.MainActivity;

final class StartupRunnable implements Runnable {

    private ProfileFragment host;

    StartupRunnable(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (MainActivity.paused) {
            host.postFriendCountUpdate();
            return;
        }
        host.updateFriendCount();
    }
}
