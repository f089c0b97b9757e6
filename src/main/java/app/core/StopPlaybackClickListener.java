/*
 * Skip button handler that stops the welcome video and pushes an InviteFragment through the host
 * activity, unless a transition is already under way.
 */
package app.core;

import android.view.View;

final class StopPlaybackClickListener implements View.OnClickListener {
   private WelcomeVideoFragment host;

   StopPlaybackClickListener(WelcomeVideoFragment host) {
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      // Clicks that arrive during a transition do nothing.
      if(!this.host.transitioning) {
         try {
            this.host.videoView.stopPlayback();
         } catch (Exception e) {
            // A failure to stop playback does not block navigation.
            ;
         }

         // This cast requires the host's activity to be a FragmentHostActivity.
         FragmentHostActivity hostActivity = (FragmentHostActivity)this.host.activity;
         InviteFragment fragment = new InviteFragment();
         hostActivity.showFragment(fragment, true, true);
      }
   }
}
