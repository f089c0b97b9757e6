package app.core;

/**
 * Social sign-out on log out (SettingsFragment.logOut): releases what is bound to
 * the activity being left, the shared city dialog and the attached activity itself. The Facebook
 * token goes with the preferences that logOut clears first.
 */
final class SessionHelper {
    /**
     * Static, so the attached activity stays reachable until signOut sets it back to null.
     */
    private static BaseActivity activity;

    static void attach(BaseActivity host) {
        activity = host;
    }

    static void signOut() {
        CityDialog.clearInstance();
        activity = null;
    }
}
