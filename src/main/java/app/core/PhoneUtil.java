package app.core;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Phone number parsing and formatting in the call forms PhoneNumberHelper uses, done by
 * libphonenumber's PhoneNumberUtil.
 */
final class PhoneUtil {

    /**
     * Format codes as formatTo takes them: 1 = E164, 2 = INTERNATIONAL, 3 = NATIONAL, 4 = RFC3966.
     */
    static final class PhoneFormat {
        /**
         * Only these two codes are named, but formatTo also accepts 1 and 4.
         */
        static final int INTERNATIONAL = 2;
        static final int NATIONAL = 3;
    }

    private static final PhoneUtil instance = new PhoneUtil();

    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

    static PhoneUtil getInstance() {
        return instance;
    }

    void parse(String token, String region, ParsedNumber number) throws NumberParseException {
        util.parse(token, region, number.number);
        // Both fields get the country calling code, e.g. 44 for a UK number.
        number.countryCode = number.callingCode = number.number.getCountryCode();
    }

    boolean isValidForRegion(ParsedNumber number, String region) {
        return util.isValidNumberForRegion(number.number, region);
    }

    String getRegionCodeForNumber(ParsedNumber number) {
        return util.getRegionCodeForNumber(number.number);
    }

    void formatTo(ParsedNumber number, int format, StringBuilder out) {
        // format must be 1..4. It is used as a 1-based index into the enum, so any other value
        // throws ArrayIndexOutOfBoundsException.
        util.format(number.number, PhoneNumberUtil.PhoneNumberFormat.values()[format - 1], out);
    }
}
