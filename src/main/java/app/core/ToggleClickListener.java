package app.core;

import android.view.View;

/**
 * Hides the welcome video on click. Once it is hidden, clicks do nothing.
 */
final class ToggleClickListener implements View.OnClickListener {
    private WelcomeVideoFragment owner;

    ToggleClickListener(WelcomeVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!owner.videoHidden) {
            WelcomeVideoFragment.hideVideo(owner);
        }
    }
}
