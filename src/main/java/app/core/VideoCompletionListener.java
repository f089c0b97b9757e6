/*
 * When the welcome video finishes, covers it with the two hider views and fades the play button
 * container in over 500 ms; FadeInAnimationListener then reveals the bottom invite button.
 */
package app.core;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Package-visible so FadeInAnimationListener can reach the fragment's views.
     */
    final WelcomeVideoFragment fragment;

    VideoCompletionListener(WelcomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        try {
            this.fragment.videoViewHider1.setVisibility(View.VISIBLE);
            this.fragment.videoViewHider2.setVisibility(View.VISIBLE);
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setInterpolator(new DecelerateInterpolator());
            // Fill-after keeps the container at full opacity once the animation ends instead of
            // snapping back.
            anim.setFillAfter(true);
            anim.setAnimationListener(new FadeInAnimationListener(this));
            this.fragment.btnPlayContainer.startAnimation(anim);
        } catch (Exception ignored) {}
    }
}
