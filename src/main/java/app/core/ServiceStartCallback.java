package app.core;

import android.content.Intent;

import com.ixratra.main.MainActivity;

/**
 * Starts the backup service only after the session reports working connections.
 */
public final class ServiceStartCallback extends UserSession.DataCallback {

    private MainActivity activity;

    public ServiceStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataResult(boolean notFound, BackupData info) {
        // A backup is started only when none was found; the BackupData is ignored.
        if (notFound) {
            Intent intent = new Intent(activity, BackupService.class);
            activity.startService(intent);
        }
    }
}
