package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's advertising id and limit-ad-tracking setting, which the platform keeps in
 * Settings.Secure.
 */
final class AdvertisingIdReader {
    static final class Result {
        final String advertisingId;
        final boolean limitAdTracking;

        Result(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }
    }

    /**
     * getString returns null when the id is absent. getInt has no default, so a missing
     * limit_ad_tracking setting throws instead.
     */
    static Result load(Context context) throws Settings.SettingNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        return new Result(Settings.Secure.getString(resolver, "advertising_id"),
                Settings.Secure.getInt(resolver, "limit_ad_tracking") != 0);
    }
}
