/*
 * Welcome screen that plays a bundled video behind a play button and offers routes to the invite
 * screen. onViewCreated looks up the views and attaches the click and completion listeners.
 * togglePlayback starts or stops the video with timed fades and posted runnables. The
 * transitioning flag is shared with the listeners: while it is set, the skip button does nothing
 * and back presses are consumed, and clearTransitioning resets it.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.VideoView;

import com.ixratra.ixratra.R;

public final class WelcomeVideoFragment extends BaseFragment {
    VideoView videoView;
    View videoViewHider1;
    View videoViewHider2;
    View btnPlayContainer;
    View btnInviteFriendsBottom;
    /**
     * Set at the start of togglePlayback; clearTransitioning resets it.
     */
    boolean transitioning = false;

    // Stops the video if it is playing, otherwise starts it from the raw resource
    static void togglePlayback(WelcomeVideoFragment fragment) {
        // Set before the try, so the flag stays set even if a later step throws and the exception
        // is swallowed.
        fragment.transitioning = true;
        try {
            if (fragment.videoView.isPlaying()) {
                fragment.videoViewHider1.setVisibility(View.VISIBLE);
                fragment.videoViewHider2.setVisibility(View.VISIBLE);
                // The stop runnable runs 100 ms after the covers appear on a fast device and 150
                // ms on a slower one, while the play container fades in over 500 ms.
                fragment.getView().postDelayed(new AfterStopRunnable(fragment), DeviceProfile.isFast() ? 100L : 150L);
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(500L);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setFillAfter(true);
                anim.setAnimationListener(new RevealAnimationListener(fragment));
                fragment.btnPlayContainer.startAnimation(anim);
                return;
            }
            // Plays from the app's own package resources through an android.resource URI, set
            // again on every start.
            Uri uri = Uri.parse("android.resource://" + fragment.activity.getPackageName() + "/2131099649");
            fragment.videoView.setVideoURI(uri);
            fragment.videoView.start();
            fragment.btnInviteFriendsBottom.setVisibility(View.INVISIBLE);
            // The timings stay ordered: fast devices fade the container out over 900 ms and run
            // the hide step at 1000 ms, slower ones use 1350 ms and 1500 ms, so the fade ends
            // first.
            fragment.getView().postDelayed(new HideViewsRunnable(fragment), DeviceProfile.isFast() ? 1000L : 1500L);
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(DeviceProfile.isFast() ? 900L : 1350L);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillAfter(true);
            fragment.btnPlayContainer.startAnimation(anim);
        } catch (Exception ignored) {}
    }

    // Clears the transition flag; always returns false
    static boolean clearTransitioning(WelcomeVideoFragment fragment) {
        fragment.transitioning = false;
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_news_item_welcome, container, false);
    }

    @Override
    public final void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        this.videoView = (VideoView) this.getView().findViewById(R.id.videoView);
        this.videoViewHider1 = this.getView().findViewById(R.id.videoViewHider1);
        this.videoViewHider2 = this.getView().findViewById(R.id.videoViewHider2);
        this.btnPlayContainer = this.getView().findViewById(R.id.btnPlayContainer);
        this.btnInviteFriendsBottom = this.getView().findViewById(R.id.btnInviteFriendsBottom);
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        this.getView().findViewById(R.id.btnInviteFriends).setOnClickListener(new SkipVideoClickListener(this));
        this.btnInviteFriendsBottom.setOnClickListener(new StopPlaybackClickListener(this));
        this.btnPlayContainer.setOnClickListener(new ToggleClickListener(this));
    }

    @Override
    protected final int getClickTargetId() {
        return R.id.titlebarBack;
    }

    @Override
    public final boolean handlesBackPress() {
        // Reports the back press as handled while a transition runs; otherwise stops the video,
        // ignoring any failure, and returns false.
        if (this.transitioning) {
            return true;
        }
        try {
            this.videoView.stopPlayback();
        } catch (Exception ignored) {}
        return false;
    }
}
