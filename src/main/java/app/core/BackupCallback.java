/*
 * Stores the result of a backup lookup in the default shared preferences and then refreshes the
 * backup screen and the badges in the activity it was built with.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixratra.main.MainActivity;

public final class BackupCallback extends BackupUploader.DataCallback {
	private MainActivity activity;

	public BackupCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDataResult(boolean notFound, BackupData data) {
		// Nothing runs while MainActivity.paused is set, so a result that arrives in the
		// background changes neither the preferences nor the UI.
		if (!MainActivity.paused) {
			if (data != null) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("PREFERENCE_LAST_BACKUP_TOTAL_CONTACTS", data.totalContacts);
				editor.putLong("PREFERENCE_LAST_BACKUP_DATE", data.date.getTime());
				editor.apply();
				// A stored count of 0 counts as unset, so the contact total is seeded from the
				// backup only on the first result.
				if (sp.getInt("PREFERENCE_NUMBER_OF_CONTACTS", 0) == 0) {
					editor.putInt("PREFERENCE_NUMBER_OF_CONTACTS", data.totalContacts);
					editor.apply();
				}
			}
			if (activity.currentFragment instanceof BackupFragment2) {
				((BackupFragment2)activity.currentFragment).refreshBackupStatus();
			}
			// This also runs when data is null.
			activity.updateBadges(false, true);
		}
	}
}
