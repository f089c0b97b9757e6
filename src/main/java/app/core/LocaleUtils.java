/*
 * Decides whether a locale is written right to left and returns 1 for yes and 0 for no. It checks
 * the script found after adding likely subtags, and falls back to character directionality when no
 * script is found.
 */
package app.core;

import java.util.Locale;

public class LocaleUtils {

    public static final Locale EMPTY_LOCALE = new Locale("", "");
    private static String ARAB_SCRIPT = "Arab";
    private static String HEBR_SCRIPT = "Hebr";

    public static int isRtl(Locale locale) {
        // Null and the empty locale both count as left to right.
        if (locale == null || locale.equals(EMPTY_LOCALE)) {
            return 0;
        }
        String script = LanguageTagHelper.getScript(LanguageTagHelper.addLikelySubtags(locale.toString()));
        if (script == null) {
            return isRtlByDirectionality(locale);
        }
        // Only the Arab and Hebr script codes count as right to left, in any letter case.
        if (script.equalsIgnoreCase(ARAB_SCRIPT) || script.equalsIgnoreCase(HEBR_SCRIPT)) {
            return 1;
        }
        return 0;
    }

    private static int isRtlByDirectionality(Locale locale) {
        // Uses the first character of the locale's name written in its own language. An
        // Arabic-script first letter has DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, so the result is 1.
        switch (Character.getDirectionality(locale.getDisplayName(locale).charAt(0))) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT /*1*/:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC /*2*/:
                return 1;
            default:
                return 0;
        }
    }

}
