/*
 * Shows the fragment's bottom invite-friends button again once the fade started by
 * VideoCompletionListener ends; start and repeat events do nothing.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
    private VideoCompletionListener completionListener;

    FadeInAnimationListener(VideoCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Any exception is swallowed, so if the view cannot be reached the button simply stays as
        // it was.
        try {
            this.completionListener.fragment.btnInviteFriendsBottom.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
