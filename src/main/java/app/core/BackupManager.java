package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's advertising id and limit-ad-tracking setting (SyncRunnable hands
 * key and enabled on as the tracker's id and flag; the platform keeps them in Settings.Secure).
 */
final class BackupManager {
    static final class Result {
        final String key;
        final boolean enabled;

        Result(String key, boolean enabled) {
            this.key = key;
            this.enabled = enabled;
        }
    }

    static Result load(Context context) throws Settings.SettingNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        return new Result(Settings.Secure.getString(resolver, "advertising_id"),
                Settings.Secure.getInt(resolver, "limit_ad_tracking") != 0);
    }
}
