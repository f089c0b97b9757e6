/*
 * Wraps ViewConfiguration.hasPermanentMenuKey in a static helper taking the configuration
 * instance.
 */
package app.core;

import android.view.ViewConfiguration;

class DeviceKeyUtil {
    static boolean hasPermanentMenuKey(ViewConfiguration instance) {
        return instance.hasPermanentMenuKey();
    }
}
