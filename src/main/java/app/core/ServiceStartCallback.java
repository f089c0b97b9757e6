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
    public void onDataResult(boolean connectionsOk, BackupData info) {
        // On a failed connection nothing is started and the BackupData is ignored.
        if (connectionsOk) {
            Intent intent = new Intent(activity, BackupService.class);
            activity.startService(intent);
        }
    }
}
