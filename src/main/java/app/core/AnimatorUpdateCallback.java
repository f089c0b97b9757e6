package app.core;

import android.view.View;

/**
 * Called on each animation frame with the animated view.
 */
public interface AnimatorUpdateCallback {
    /**
     * Receives the view being animated, not the animator or its value.
     */
    void onAnimationUpdate(View view);
}
