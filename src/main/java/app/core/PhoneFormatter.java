package app.core;

/**
 * The sign-up and change-phone forms' names for PhoneNumberHelper's formatting.
 */
final class PhoneFormatter {

    static String toE164(String phone, String countryIso) {
        return PhoneNumberHelper.formatE164(phone, countryIso);
    }

    static String toNational(String phone, String countryIso) {
        return PhoneNumberHelper.formatNationalDigits(phone, countryIso);
    }

    /**
     * Gives the same national digits as toNational.
     */
    static String toLocalFormat(String phone, String countryIso) {
        return toNational(phone, countryIso);
    }
}
