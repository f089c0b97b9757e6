package app.core;

import android.content.Intent;

import com.ixratra.main.MainActivity;

final class SplashNavigator implements Runnable {

    private LauncherLayoutListener activity;

    SplashNavigator(LauncherLayoutListener activity) {
        this.activity = activity;
    }

    /**
     * Chooses the main screen if a user is logged in, otherwise the welcome screen, then finishes
     * the splash with transitions off.
     */
    @Override
    public final void run() {
        if (BackupUploader.getInstance(activity.activity).isLoggedIn()) {
            Intent intent = new Intent(activity.activity, MainActivity.class);
            activity.activity.startActivity(intent);
            activity.activity.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(activity.activity, WelcomeActivity.class);
            activity.activity.startActivity(intent);
            activity.activity.overridePendingTransition(0, 0);
        }
        // Finishing removes the splash from the back stack; transitions are disabled again for the
        // closing animation.
        activity.activity.finish();
        activity.activity.overridePendingTransition(0, 0);
    }
}
