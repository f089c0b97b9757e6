package app.core;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for Google Play services' availability check (GooglePlayServicesUtil), which the app
 * does not ship: it reports success, and whether billing is there is found when InventoryManager
 * binds Google Play's billing service.
 */
final class PlayServicesCheck {
    /**
     * No instances; only the static calls are used.
     */
    private PlayServicesCheck() {
    }

    /** 0 is the success code. */
    static int availabilityCode(Activity activity) {
        return 0;
    }

    /** No resolution dialog can be offered without Google Play services. */
    static Dialog errorDialog(int code, Activity activity) {
        // Callers get null here and must not try to show it.
        return null;
    }
}
