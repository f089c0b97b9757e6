package app.core;

/**
 * Social sign-out on log out (inferred from SettingsFragment.logOut): drops the shared city
 * dialog, which is bound to the activity being left. The Facebook token goes with the
 * preferences that logOut clears first, so the attached activity is not needed.
 */
final class SessionHelper {
    static void attach(BaseActivity host) {
    }

    static void signOut() {
        CityDialog.clearInstance();
    }
}
