package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * Device data that prefills the logged-out forms and describes the device to the backend. No value
 * is stored by the app, so all of it is read from the device (SIM, line number, accounts, owner
 * profile). Every getter may return null.
 */
final class ActivityHelper {

    /**
     * SIM and network operator of the device (codes and names), sent with validation code requests.
     */
    static final class Info {
        String simOperator;
        String simOperatorName;
        String networkOperator;
        String networkOperatorName;
    }

    /**
     * Describes the device itself, not its SIM. os is always "Android".
     */
    static final class DeviceInfoSnapshot {
        String manufacturer;
        String model;
        String os;
        String osVersion;
    }

    /**
     * Without a telephony service the returned Info has every field null. It never returns null
     * itself.
     */
    static Info getInfo(Context context) {
        Info info = new Info();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            info.simOperator = telephony.getSimOperator();
            info.simOperatorName = telephony.getSimOperatorName();
            info.networkOperator = telephony.getNetworkOperator();
            info.networkOperatorName = telephony.getNetworkOperatorName();
        }
        return info;
    }

    static DeviceInfoSnapshot getDeviceInfo() {
        DeviceInfoSnapshot snapshot = new DeviceInfoSnapshot();
        snapshot.manufacturer = Build.MANUFACTURER;
        snapshot.model = Build.MODEL;
        snapshot.os = "Android";
        snapshot.osVersion = Build.VERSION.RELEASE;
        return snapshot;
    }

    /**
     * Upper-case ISO code of the SIM's country, else of the network's.
     */
    static String getPrefillCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) return null;
        String iso = telephony.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) iso = telephony.getNetworkCountryIso();
        // Locale.US keeps the upper-casing independent of the device language. Under a Turkish
        // locale, for example, "i" would not become "I".
        return TextUtils.isEmpty(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /**
     * The device's own number in national digits (as typed next to the country spinner).
     */
    static String getPrefillPhone(Context context) {
        String line = getLineNumber(context);
        if (line == null) return null;
        // The country may be null here. When conversion to national digits fails, the raw line
        // number is returned unchanged.
        String national = PhoneNumberHelper.formatNationalDigits(line, getPrefillCountry(context));
        return national != null ? national : line;
    }

    /**
     * Returns the first account whose name matches the e-mail pattern, in the order AccountManager
     * lists them. Accounts with other names are skipped.
     */
    static String getPrefillEmail(Context context) {
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (account.name != null && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (Exception e) {
            // no permission to read accounts
        }
        return null;
    }

    /**
     * Display name of the owner's profile contact. An empty name counts as absent.
     */
    static String getPrefillName(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                    new String[] { ContactsContract.Profile.DISPLAY_NAME }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                return TextUtils.isEmpty(name) ? null : name;
            }
        } catch (Exception e) {
            // no profile or no permission to read it
        } finally {
            // Runs on every path, including the return inside try, so the cursor is always closed.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * The app keeps no saved values, so the "saved" country is the current device value.
     */
    static String getSavedCountryCode(Context context) {
        return getPrefillCountry(context);
    }

    /**
     * Like getSavedCountryCode, this reads the current device number.
     */
    static String getSavedPhoneNumber(Context context) {
        return getPrefillPhone(context);
    }

    /**
     * The device's number in E.164 (a login id), else its account e-mail.
     */
    static String getSavedPhoneOrEmail(Context context) {
        String line = getLineNumber(context);
        // The number is tried as an E.164 id first. If it is missing or cannot be formatted, the
        // account e-mail is used instead.
        String e164 = line == null ? null : PhoneNumberHelper.formatE164(line, getPrefillCountry(context));
        return e164 != null ? e164 : getPrefillEmail(context);
    }

    private static String getLineNumber(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both an empty and a null line number count as absent.
            String line = telephony == null ? null : telephony.getLine1Number();
            return TextUtils.isEmpty(line) ? null : line;
        } catch (Exception e) {
            // no permission to read the line number
            return null;
        }
    }
}
