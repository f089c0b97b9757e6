/*
 * Adapts the platform WindowInsets to the app's Insets type by forwarding the four system-window
 * inset getters to the wrapped object.
 */
package app.core;

import android.view.WindowInsets;

class WrappedWindowInsets extends Insets {

    @Override
    public int getSystemWindowInsetLeft() {
        return this.insets.getSystemWindowInsetLeft();
    }

    @Override
    public int getSystemWindowInsetTop() {
        return this.insets.getSystemWindowInsetTop();
    }

    @Override
    public int getSystemWindowInsetRight() {
        return this.insets.getSystemWindowInsetRight();
    }

    @Override
    public int getSystemWindowInsetBottom() {
        return this.insets.getSystemWindowInsetBottom();
    }

    private final WindowInsets insets;

    WrappedWindowInsets(WindowInsets windowInsets) {
        this.insets = windowInsets;
    }

    @Override
    public Insets replaceSystemWindowInsets(int left, int top, int right, int bottom) {
        // The platform returns a new WindowInsets, which is wrapped again so callers keep working
        // with Insets.
        return new WrappedWindowInsets(insets.replaceSystemWindowInsets(left, top, right, bottom));
    }

    /**
     * Exposes the wrapped object for code that needs the platform type.
     */
    WindowInsets getWindowInsets() {
        return this.insets;
    }
}
