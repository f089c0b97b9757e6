package app.core;

import android.os.Build;
import android.view.ViewConfiguration;

/**
 * Helper for accessing features in {@link android.view.ViewConfiguration}
 * in a backwards compatible fashion.
 */
public class ViewConfigurationCompat {

    /**
     * One implementation per API range; the static block below picks which one all calls go
     * through.
     */
    interface ViewConfigurationCompatImpl {

        boolean hasPermanentMenuKey(ViewConfiguration config);
    }

    static class ViewConfigurationCompatBase implements ViewConfigurationCompatImpl {

        @Override
        public boolean hasPermanentMenuKey(ViewConfiguration config) {
            // Below API 11 a menu key is assumed
            return true;
        }
    }

    /* -- API 8 -- */

    static class ViewConfigurationCompatApi8 extends ViewConfigurationCompatBase {

        // Default implementation just defers to base implementation
    }

    /* -- API 11 -- */

    static class ViewConfigurationCompatApi11 extends ViewConfigurationCompatApi8 {

        @Override
        public boolean hasPermanentMenuKey(ViewConfiguration config) {
            // API 11 to 13 report no permanent menu key
            return false;
        }
    }

    static class ViewConfigurationCompatApi14 extends ViewConfigurationCompatApi11 {

        @Override
        public boolean hasPermanentMenuKey(ViewConfiguration config) {
            // From API 14 the answer depends on the device instead of a fixed value.
            return DeviceKeyUtil.hasPermanentMenuKey(config);
        }
    }

    /**
     * Set once when the class loads, from the running SDK level, and never replaced afterwards.
     */
    static ViewConfigurationCompatImpl impl;
    static {
        // Checks run from the highest level down, so each device gets the most specific
        // implementation it qualifies for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new ViewConfigurationCompatApi14();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new ViewConfigurationCompatApi11();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            impl = new ViewConfigurationCompatApi8();
        } else {
            impl = new ViewConfigurationCompatBase();
        }
    }

    /**
     * Whether the device has a dedicated menu key button. Always true below API 11,
     * always false on API 11 to 13, and asked from the configuration from API 14 on.
     *
     * @param config {@link ViewConfiguration}
     * @return True if a menu key is present, false otherwise
     */
    public static boolean hasPermanentMenuKey(ViewConfiguration config) {
        return impl.hasPermanentMenuKey(config);
    }
}
