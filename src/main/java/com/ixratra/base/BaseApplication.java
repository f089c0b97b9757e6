/*
 * Runs on each process start: initializes the user session, then compares the stored version code
 * to detect a first run (session reset, preferences wiped) or an upgrade from versions 21 to 26
 * (propagate-photo dialog re-enabled), and finally records the current version code.
 */
package com.ixratra.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.UserSession;

public class BaseApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		UserSession.getInstance(this);
		UserSession.getInstance(this).initialize();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// -1 is the default returned when the key was never written, which is how a first run is
		// told apart from an upgrade.
		int lastVersionCode = preferences.getInt("PREFERENCE_APP_VERSION_CODE", -1);

		// If this is a first run, reset everything, logout from account
		if (lastVersionCode == -1)
		{
			UserSession.getInstance(this).reset();

			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

			preferencesEditor.clear();
			preferencesEditor.apply();
		}

		// Show the "propagate photo to everywhere" dialog again
		if (lastVersionCode >= 21 && lastVersionCode <= 26)
		{
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			preferencesEditor.putBoolean("PREFERENCE_SHOW_PROPAGATE_PHOTO_DIALOG", true);
			preferencesEditor.apply();
		}

		try
		{
			// Saved last so the checks above compare against the previous start's version; if the
			// package lookup throws, nothing is written and the same checks repeat on the next
			// start.
			int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putInt("PREFERENCE_APP_VERSION_CODE", currentVersionCode);
			preferencesEditor.apply();
		}
		catch (Exception ex)
		{
		}
	}
}
