package app.core;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.parse.ParseException;

import java.util.Locale;

/**
 * Uploads the address book as a ContactSync (12 h alarm and each app start) and stores the phones
 * and e-mails the profile screen's friend count is looked up with.
 */
public class ContactSyncService extends IntentService {
    public static final String syncPeriodicalCheckAction = ContactSyncService.class.getCanonicalName() + ".ACTION_SYNC_PERIODICAL_CHECK";
    public static final String syncAfterAppOpenAction = ContactSyncService.class.getCanonicalName() + ".ACTION_SYNC_AFTER_APP_OPEN";

    /**
     * True while the address book is read and uploaded; the profile screen waits for it.
     */
    public static volatile boolean syncing = false;

    public ContactSyncService() {
        super(ContactSyncService.class.getSimpleName());
    }

    /**
     * Both actions do the same sync.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A logged-out user gets no sync, and syncing stays false, so the profile screen does not
        // wait on a sync that never runs.
        if (!UserSession.getInstance(this).isLoggedIn()) {
            return;
        }
        // Set before the address book is read and cleared in finally, so a failure never leaves
        // the profile screen waiting.
        syncing = true;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SyncPayload payload = new SyncPayload(ContactVCard.loadContacts(this, regionCode(prefs)));
            // Stored before the upload, so the friend count lookup has these phones and e-mails
            // even when the upload fails.
            prefs.edit()
                    .putString("PREFERENCE_PROFILE_ALL_PHONES", payload.phones.toString())
                    .putString("PREFERENCE_PROFILE_ALL_EMAILS", payload.emails.toString())
                    .apply();
            UserSession.getInstance(this).uploadContacts(payload);
        } catch (ParseException e) {
            // Not uploaded; the next alarm or app start tries again.
        } catch (Exception e) {
            // The address book could not be read.
        } finally {
            syncing = false;
        }
    }

    /**
     * Numbers saved without a country prefix are read in the user's own region: that of the
     * profile phone, else the SIM's or network's country, else the device locale's.
     */
    private String regionCode(SharedPreferences prefs) {
        String region = PhoneNumberHelper.getRegionCode(prefs.getString("PREFERENCE_PROFILE_PHONE", null));
        if (TextUtils.isEmpty(region)) {
            region = ActivityHelper.getPrefillCountry(this);
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing the same under every device locale. The result may be
        // empty when no source gives a country.
        return region.toUpperCase(Locale.US);
    }
}
