package app.core;

import com.google.i18n.phonenumbers.Phonenumber;

/**
 * A number parsed by PhoneUtil; countryCode and callingCode both hold its country calling code.
 */
final class ParsedNumber {
    /**
     * One PhoneNumber per holder, filled in place by PhoneUtil.parse; parsing again overwrites it.
     */
    final Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
    int countryCode;
    int callingCode;
}
