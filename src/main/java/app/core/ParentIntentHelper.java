package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Reads the parent activity declared in the manifest and builds the intent that opens it.
 */
class ParentIntentHelper {
    /**
     * Meta-data key read when the platform field gives no parent, as on versions before Jelly
     * Bean.
     */
    private static final String PARENT_ACTIVITY = "android.support.PARENT_ACTIVITY";

    /**
     * Returns the intent for the declared parent of the component, or null when it has none. A
     * parent that has no parent itself gets a launcher (main) intent.
     */
    static Intent getParentIntent(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        String parentName = getParentName(context, componentName);
        if (parentName == null) {
            return null;
        }
        ComponentName target = new ComponentName(componentName.getPackageName(), parentName);
        // The parent's own entry is looked up too, so a parent that is not declared throws
        // NameNotFoundException from here.
        if (getParentName(context, target) == null) {
            return LaunchIntentCompat.makeLaunchIntent(target);
        }
        return new Intent().setComponent(target);
    }

    private static String getParentName(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
        // parentActivityName exists only from Jelly Bean on, so older versions go straight to the
        // meta-data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && info.parentActivityName != null) {
            return info.parentActivityName;
        }
        if (info.metaData == null) {
            return null;
        }
        String parentName = info.metaData.getString(PARENT_ACTIVITY);
        if (parentName == null) {
            return null;
        }
        // A leading dot marks a name relative to this app's package, e.g. ".Main" becomes the
        // package name followed by ".Main".
        if (parentName.charAt(0) == '.') {
            parentName = context.getPackageName() + parentName;
        }
        return parentName;
    }
}
