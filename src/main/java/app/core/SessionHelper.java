package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Social sign-out on log out (inferred from SettingsFragment.logOut): drops the Facebook token and
 * the shared city dialog, which is bound to the activity being left.
 */
final class SessionHelper {
    private static BaseActivity activity;

    static void attach(BaseActivity host) {
        activity = host;
    }

    static void signOut() {
        if (activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.remove("PREFERENCE_FACEBOOK_ACCESS_TOKEN");
            editor.apply();
        }
        CityDialog.clearInstance();
        activity = null;
    }
}
