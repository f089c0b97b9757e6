/*
 * Exposes script lookup and likely-subtag expansion for language tags, behind an implementation
 * picked once by API level.
 */
package app.core;

import android.os.Build;

public class LanguageTagHelper {
    static interface TextCompatImpl {
        public String getScript(String input);
        public String addLikelySubtags(String input);
    }

    static class TextCompatBase implements TextCompatImpl {
        @Override
        public String getScript(String input) {
            return null;
        }

        @Override
        public String addLikelySubtags(String input) {
            return input;
        }
    }

    /**
     * Implements the interface directly rather than extending the base, so both methods always
     * delegate to TextNative.
     */
    static class TextCompatApi14 implements TextCompatImpl {
        @Override
        public String getScript(String input) {
            return TextNative.getScript(input);
        }

        @Override
        public String addLikelySubtags(String input) {
            return TextNative.addLikelySubtags(input);
        }
    }

    /**
     * Private and assigned only in the static block, so it cannot be swapped after class load.
     */
    private static TextCompatImpl impl;

    static {
        // From API 14 both calls go to TextNative. Below that, getScript yields null and addLikelySubtags
        // returns its input unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new TextCompatApi14();
        } else {
            impl = new TextCompatBase();
        }
    }

    public static String getScript(String input) {
        return impl.getScript(input);
    }

    /**
     * On older devices the tag comes back unchanged, so a result equal to the input does not show
     * that an expansion was attempted.
     */
    public static String addLikelySubtags(String input) {
        return impl.addLikelySubtags(input);
    }
}
