package app.core;

import android.view.View;

/**
 * Attaches a ViewAnimationRelay around the given listener to the view's animator. A null listener
 * removes whatever listener was there.
 */
class ViewListenerHelper {

  public static void setAnimatorListener(final View view, AnimatorListener animatorListener) {
    if (animatorListener != null) {
      view.animate().setListener(new ViewAnimationRelay(animatorListener, view));
    } else {
      view.animate().setListener(null);
    }
  }
}
