/*
 * Combines a bolts Continuation that forwards a finished task to an executor with static phone and
 * email helpers built on PhoneUtil. Each phone helper parses into a fresh ParsedNumber and checks
 * the result against the region it resolves to before formatting it or reading its fields. Null
 * input, an invalid number or any exception yields null from the helpers returning a string, and
 * false from isSameNumber. The continuation instance and the static helpers share no state.
 */
package app.core;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;
import java.util.concurrent.Executor;

/**
 * Continuation that hands a finished task on to a TaskCompletionRunnable on the stored executor,
 * with the stored source and continuation.
 */
public final class PhoneNumberHelper implements Continuation {
    private Task task;
    private Task.TaskCompletionSource completionSource;
    private Continuation continuation;
    private Executor executor;

    PhoneNumberHelper(Task task, Task.TaskCompletionSource taskCompletionSource, Continuation continuation, Executor executor) {
        this.task = task;
        this.completionSource = taskCompletionSource;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public final Object then(Task task) {
        // Returns null at once, before the posted runnable has necessarily run, so the finished
        // task, continuation and completion source are handled later on the executor.
        this.executor.execute(new TaskCompletionRunnable(this.continuation, task, this.completionSource));
        return null;
    }

    /**
     * Leaves all four fields null; only instances built with the four-argument constructor carry
     * what then() reads.
     */
    public PhoneNumberHelper() {
    }

    public static String extractEmailDomain(String email) {
        int indexOf;
        if (email == null) {
            return null;
        }

        indexOf = email.indexOf("@");
        if (indexOf == -1 || indexOf == email.length() - 1) {
            return null;
        }

        return email.substring(indexOf + 1);
    }

    /**
     * Parses token with region as the default region and requires the number to be valid for the
     * region it resolves to. It then formats with format constant 1 into a buffer and rewrites two
     * prefixes; any failure gives null.
     */
    public static String formatE164(String token, String region) {
        String result;
        if (token == null) {
            result = null;
        } else {
            try {
                PhoneUtil phoneUtil = PhoneUtil.getInstance();
                ParsedNumber parsedNumber = new ParsedNumber();
                phoneUtil.parse(token, region, parsedNumber);
                PhoneUtil phoneUtil2 = PhoneUtil.getInstance();
                if (phoneUtil2.isValidForRegion(parsedNumber, phoneUtil2.getRegionCodeForNumber(parsedNumber))) {
                    PhoneUtil phoneUtil3 = PhoneUtil.getInstance();
                    StringBuilder stringBuilder = new StringBuilder(20);
                    phoneUtil3.formatTo(parsedNumber, 1, stringBuilder);
                    result = stringBuilder.toString();
                    if (result != null) {
                        // A "+54" result not already followed by 9 gets the 9 inserted:
                        // "+541112345678" becomes "+5491112345678", because substring(3) keeps
                        // everything after the three-character prefix.
                        if (result.startsWith("+54") && !result.startsWith("+549")) {
                            result = "+549" + result.substring(3);
                        }
                        // In the same way, "+52" not followed by 1 becomes "+521…", so
                        // "+525512345678" turns into "+5215512345678". The two checks are
                        // independent, and a result cannot start with both prefixes.
                        if (result.startsWith("+52") && !result.startsWith("+521")) {
                            result = "+521" + result.substring(3);
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Uses the same parse and validity gate as formatE164 but formats in NATIONAL style and then
     * strips every non-digit, so spaces and punctuation added by the format are dropped.
     */
    public static String formatNationalDigits(String token, String region) {
        String result;
        if (token == null) {
            result = null;
        } else {
            try {
                PhoneUtil phoneUtil = PhoneUtil.getInstance();
                ParsedNumber parsedNumber = new ParsedNumber();
                phoneUtil.parse(token, region, parsedNumber);
                PhoneUtil phoneUtil2 = PhoneUtil.getInstance();
                if (phoneUtil2.isValidForRegion(parsedNumber, phoneUtil2.getRegionCodeForNumber(parsedNumber))) {
                    PhoneUtil phoneUtil3 = PhoneUtil.getInstance();
                    StringBuilder stringBuilder = new StringBuilder(20);
                    phoneUtil3.formatTo(parsedNumber, PhoneUtil.PhoneFormat.NATIONAL, stringBuilder);
                    String formatted = stringBuilder.toString();
                    if (formatted == null) {
                        result = null;
                    } else {
                        result = formatted.replaceAll("[^\\d]", "");
                    }
                } else {
                    result = null;
                }
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Parses with no default region and, when the number is valid for its resolved region, returns
     * the parsed countryCode as a decimal string; otherwise it returns null.
     */
    public static String getCountryCode(String token) {
        String result;
        if (token == null) {
            result = null;
        } else {
            try {
                PhoneUtil phoneUtil = PhoneUtil.getInstance();
                ParsedNumber parsedNumber = new ParsedNumber();
                phoneUtil.parse(token, null, parsedNumber);
                PhoneUtil phoneUtil2 = PhoneUtil.getInstance();
                if (phoneUtil2.isValidForRegion(parsedNumber, phoneUtil2.getRegionCodeForNumber(parsedNumber))) {
                    result = String.valueOf(parsedNumber.countryCode);
                } else {
                    result = null;
                }
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns the region code the number resolves to, or null on null or failing
     * input.
     */
    public static String getRegionCode(String token) {
        String result;
        if (token == null) {
            result = null;
        } else {
            try {
                PhoneUtil phoneUtil = PhoneUtil.getInstance();
                ParsedNumber parsedNumber = new ParsedNumber();
                phoneUtil.parse(token, null, parsedNumber);
                // Unlike the other helpers, this one makes no validity check, so a parseable but
                // invalid number still gets whatever getRegionCodeForNumber reports.
                result = PhoneUtil.getInstance().getRegionCodeForNumber(parsedNumber);
            } catch (Exception e) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Tries four matches in order and returns true at the first one. The first test compares the
     * digits of other, minus a leading "00", with the digits of number. The other three compare
     * them with number's parsed countryCode, with its national-format digits, and with callingCode
     * followed by those national digits. Empty or null input on either side gives false, as does a
     * parse failure after the first test.
     */
    public static boolean isSameNumber(String number, String other) {
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(other)) {
            String digits;
            if (other == null) {
                digits = null;
            } else {
                digits = other.replaceAll("[^\\d]", "");
            }
            // Only other loses a "00" prefix. With number "+12 345 678" and other "0012345678",
            // both reduce to "12345678" and the first test matches.
            if (digits.startsWith("00")) {
                digits = digits.substring(2);
            }
            if (digits.equals(number == null ? null : number.replaceAll("[^\\d]", ""))) {
                return true;
            }
            try {
                PhoneUtil phoneUtil = PhoneUtil.getInstance();
                ParsedNumber parsedNumber = new ParsedNumber();
                phoneUtil.parse(number, null, parsedNumber);
                if (digits.equals(String.valueOf(parsedNumber.countryCode))) {
                    return true;
                }
                PhoneUtil phoneUtil2 = PhoneUtil.getInstance();
                StringBuilder stringBuilder = new StringBuilder(20);
                phoneUtil2.formatTo(parsedNumber, PhoneUtil.PhoneFormat.NATIONAL, stringBuilder);
                String formatted = stringBuilder.toString();
                String nationalDigits;
                if (formatted == null) {
                    nationalDigits = null;
                } else {
                    nationalDigits = formatted.replaceAll("[^\\d]", "");
                }
                if (digits.equals(nationalDigits)) {
                    return true;
                }
                // Joins callingCode and the national digits with no separator, so callingCode 7
                // with national digits "123" compares against "7123".
                return digits.equals(String.valueOf(parsedNumber.callingCode) + nationalDigits);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
