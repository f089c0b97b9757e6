package app.core;

import android.view.View;
import android.view.WindowInsets;

/**
 * Platform insets listener that hands the insets to a WindowInsetsListener as WrappedWindowInsets
 * and returns the platform insets it gives back.
 */
final class InsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    private final WindowInsetsListener listener;

    InsetsListenerWrapper(WindowInsetsListener listener) {
        this.listener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The listener must return a WrappedWindowInsets or this cast throws ClassCastException; a
        // null return throws NullPointerException on the next line.
        WrappedWindowInsets result = (WrappedWindowInsets) listener.onApplyWindowInsets(view, new WrappedWindowInsets(insets));
        return result.getWindowInsets();
    }
}
