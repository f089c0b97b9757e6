/*
 * Advances the welcome slider one page every five seconds on the main looper while auto-advance
 * stays enabled. Reposting stops once the current page reaches 3. If any step throws,
 * stopAutoAdvance is called instead.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runnable for on swipe welcome Fragment automatic advance task
 */
final class AutoAdvanceRunnable implements Runnable {

    private WelcomeFragment slider;

    AutoAdvanceRunnable(WelcomeFragment fragment) {
        this.slider = fragment;
    }

    public final void run() {
        try {
            if (slider.autoAdvanceEnabled) {
                if (slider.currentPage < 3)
                    slider.displayTutorialPage(slider.currentPage + 1);

                if (slider.currentPage < 3) // check again after page changed
                    new Handler(Looper.getMainLooper()).postDelayed(this, 5000);
            }
        } catch (Exception e) {
            WelcomeFragment.stopAutoAdvance(slider);
        }
    }
}
