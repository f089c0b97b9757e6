package app.core;

import android.view.WindowInsets;

/**
 * Wraps platform WindowInsets. Each getter maps to one system-window inset side.
 */
class WrappedWindowInsets extends Insets {

    @Override
    public int getWidth() {
        return this.insets.getSystemWindowInsetLeft();
    }

    @Override
    public int getHeight() {
        return this.insets.getSystemWindowInsetTop();
    }

    @Override
    public int getMarginTop() {
        return this.insets.getSystemWindowInsetRight();
    }

    @Override
    public int getMarginBottom() {
        return this.insets.getSystemWindowInsetBottom();
    }

    private final WindowInsets insets;

    WrappedWindowInsets(WindowInsets windowInsets) {
        this.insets = windowInsets;
    }

    @Override
    public Insets setInsets(int width, int height, int marginTop, int marginBottom) {
        return new WrappedWindowInsets(insets.replaceSystemWindowInsets(width, height, marginTop, marginBottom));
    }

    WindowInsets getWindowInsets() {
        return this.insets;
    }
}
