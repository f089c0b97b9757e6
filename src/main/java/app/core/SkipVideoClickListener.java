/*
 * Click handler that, unless the fragment is mid-transition, stops the welcome video and opens
 * InviteFragment.
 */
package app.core;

import android.view.View;

final class SkipVideoClickListener implements View.OnClickListener {
    private WelcomeVideoFragment fragment;

    SkipVideoClickListener(WelcomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!this.fragment.transitioning) {
            // A failure while stopping is ignored, so navigation still happens.
            try {
                this.fragment.videoView.stopPlayback();
            } catch (Exception ignored) {}
            ((FragmentHostActivity) this.fragment.activity).showFragment(new InviteFragment(), true, true);
        }
    }
}
