package app.core;

import android.view.ViewGroup;

/**
 * Relative margin getters added in API 17.
 */
class MarginCompatApi17 {

    /**
     * Needs API 17 or later; callers must check the version first.
     */
    static int getMarginStart(ViewGroup.MarginLayoutParams params) {
        return params.getMarginStart();
    }

    static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
        return params.getMarginEnd();
    }
}
