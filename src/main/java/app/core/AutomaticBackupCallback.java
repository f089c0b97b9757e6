/*
 * Stores the automatic-backup on/off value delivered by the subscription check and then schedules
 * or cancels a repeating alarm that starts BackupService2 with its automatic-backup action. Only
 * onValue acts; onResult ignores purchase results.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixratra.main.MainActivity;

public final class AutomaticBackupCallback extends SubscriptionManager.BooleanCallback {

    private MainActivity activity;

    public AutomaticBackupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValue(Boolean value) {
        // The preference is written first, so the stored flag follows the value whichever branch
        // runs below.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
        editor.putBoolean("PREFERENCE_AUTOMATIC_BACKUPS", value);
        editor.apply();
        Intent intent;
        PendingIntent pIntent;
        if (value) {
            intent = new Intent(this.activity.getBaseContext(), BackupService2.class);
            intent.setAction(BackupService2.AUTOMATIC_BACKUP_ACTION);
            // 21600000 ms is six hours, so the first backup fires six hours from now and then
            // repeats every six hours.
            pIntent = PendingIntent.getService(this.activity.getBaseContext(), 0, intent, 0);
            ((AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE)).setRepeating(1, System.currentTimeMillis() + 21600000, 21600000, pIntent);
            return;
        }
        // The intent is built again with the same service class, action and request code 0, so the
        // PendingIntent matches the scheduled one and cancel can find it.
        intent = new Intent(this.activity.getBaseContext(), BackupService2.class);
        intent.setAction(BackupService2.AUTOMATIC_BACKUP_ACTION);
        pIntent = PendingIntent.getService(this.activity.getBaseContext(), 0, intent, 0);
        ((AlarmManager) this.activity.getBaseContext().getSystemService(Context.ALARM_SERVICE)).cancel(pIntent);
    }

    @Override
    public final void onResult(boolean purchased, String error) {
        // do nothing
    }

}
