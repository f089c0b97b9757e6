package app.core;

import android.view.View;

/**
 * Call for API 14 and up. The delegate is the bridge object of an AccessibilityDelegateCompat3,
 * which is a platform View.AccessibilityDelegate there.
 */
class ViewCompatApi14 {

    static void setAccessibilityDelegate(View view, Object delegate) {
        // The cast throws ClassCastException when delegate is not a View.AccessibilityDelegate.
        view.setAccessibilityDelegate((View.AccessibilityDelegate) delegate);
    }
}
