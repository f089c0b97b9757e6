package app.core;

import android.view.View;

/**
 * Starts or stops the welcome video on click; clicks during a transition do nothing.
 */
final class ToggleClickListener implements View.OnClickListener {
    private WelcomeVideoFragment owner;

    ToggleClickListener(WelcomeVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!owner.transitioning) {
            WelcomeVideoFragment.togglePlayback(owner);
        }
    }
}
