package app.core;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

/**
 * Long-lived contact watcher: any address-book change marks the last backup as outdated
 * (PREFERENCE_LAST_BACKUP_CHANGES), which drives the backup badge, the "changes detected" view and
 * BackupService2's reminder. ACTION_EMPTY_CONTACTS pauses the watch while a recovery wipes the
 * contacts; ACTION (or a start without action) watches again.
 */
public class BackgroundService extends Service {
    public static final String ACTION_EMPTY_CONTACTS = BackgroundService.class.getCanonicalName() + ".ACTION_EMPTY_CONTACTS";
    public static final String ACTION = BackgroundService.class.getCanonicalName() + ".ACTION";

    private ContactsObserver observer;

    /**
     * START_STICKY lets the system restart the service with a null intent. A null intent takes the
     * else branch, so watching resumes.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EMPTY_CONTACTS.equals(intent.getAction())) {
            stopWatching();
        } else if (observer == null) {
            observer = new ContactsObserver(this);
            // true also reports changes to descendant URIs, so an edit to any single contact
            // counts.
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        }
        return START_STICKY;
    }

    private void stopWatching() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopWatching();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static final class ContactsObserver extends ContentObserver {
        private final BackgroundService service;

        ContactsObserver(BackgroundService service) {
            // The Handler is bound to the creating thread, here the service's main thread, so
            // onChange runs there.
            super(new Handler());
            this.service = service;
        }

        @Override
        public void onChange(boolean selfChange) {
            // selfChange is ignored, so every change sets the flag, including ones made by this
            // app. finishBackup clears it again.
            PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("PREFERENCE_LAST_BACKUP_CHANGES", true).apply();
        }
    }
}
