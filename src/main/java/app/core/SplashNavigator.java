/*
 * Routes to MainActivity when the BackupUploader reports a logged-in user, else to
 * WelcomeActivity, then finishes the current activity. Each overridePendingTransition(0, 0) turns
 * off the animation for the start that precedes it and for the finish.
 */
package app.core;

import android.content.Intent;

import com.ixratra.main.MainActivity;

final class SplashNavigator implements Runnable {

    private LauncherLayoutListener listener;

    SplashNavigator(LauncherLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (BackupUploader.getInstance(listener.activity).isLoggedIn()) {
            Intent intent = new Intent(listener.activity, MainActivity.class);
            listener.activity.startActivity(intent);
            listener.activity.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(listener.activity, WelcomeActivity.class);
            listener.activity.startActivity(intent);
            listener.activity.overridePendingTransition(0, 0);
        }
        // Finishing after the start call removes this activity from the back stack, so going back
        // does not return to it.
        listener.activity.finish();
        listener.activity.overridePendingTransition(0, 0);
    }
}
