package app.core;

import java.lang.reflect.Method;

/**
 * Script lookup for LanguageTagHelper through the platform's libcore.icu.ICU, reached by
 * reflection. When ICU or a method is not there, or a call fails, getScript gives null and
 * addLikelySubtags gives its input back.
 */
class TextNative {
    private static Method getScriptMethod;
    private static Method addLikelySubtagsMethod;

    static {
        // Both lookups run once, when the class loads. Any failure, such as a missing class or
        // method, clears both handles, so both methods then fall back.
        try {
            Class<?> icu = Class.forName("libcore.icu.ICU");
            getScriptMethod = icu.getMethod("getScript", String.class);
            addLikelySubtagsMethod = icu.getMethod("addLikelySubtags", String.class);
        } catch (Exception e) {
            getScriptMethod = null;
            addLikelySubtagsMethod = null;
        }
    }

    /**
     * Returns the script subtag of the locale name, e.g. "Arab", or null.
     */
    static String getScript(String locale) {
        if (getScriptMethod == null) {
            return null;
        }
        try {
            // The ICU method is static, so null is passed as the receiver. Any exception thrown by
            // the call is swallowed and gives null.
            return (String) getScriptMethod.invoke(null, locale);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the locale name with its likely subtags added, e.g. "ar" gives "ar_Arab_EG".
     */
    static String addLikelySubtags(String locale) {
        if (addLikelySubtagsMethod == null) {
            return locale;
        }
        try {
            // A failed call hands back the input unchanged, so callers always get a usable locale
            // name.
            return (String) addLikelySubtagsMethod.invoke(null, locale);
        } catch (Exception e) {
            return locale;
        }
    }
}
