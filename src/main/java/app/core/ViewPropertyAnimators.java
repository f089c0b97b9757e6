/*
 * Static shortcuts that each act on the animator returned by view.animate(). Because a view reuses
 * that same animator, repeated calls build up settings on it. Duration, interpolator and target
 * values are queued until startAnimation runs or the animation starts on its own.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

class ViewPropertyAnimators {
  public static void setDuration(View v, long duration) {
    v.animate().setDuration(duration);
  }

  public static void setAlpha(View v, float alpha) {
    v.animate().alpha(alpha);
  }

  public static void setTranslationX(View v, float translationX) {
    v.animate().translationX(translationX);
  }

  public static void setTranslationY(View v, float translationY) {
    v.animate().translationY(translationY);
  }

  public static void setInterpolator(View v, Interpolator interpolator) {
    v.animate().setInterpolator(interpolator);
  }

  public static void setScaleY(View v, float scaleY) {
    v.animate().scaleY(scaleY);
  }

  /**
   * Stops the running or pending animation on this view's animator.
   */
  public static void cancelAnimation(View v) {
    v.animate().cancel();
  }

  public static void startAnimation(View v) {
    v.animate().start();
  }

  /**
   * A non-null listener is wrapped so that callbacks receive this view. Passing null detaches the
   * current listener.
   */
  public static void setListener(final View v, final AnimatorListener animatorListener) {
    if (animatorListener != null) {
      v.animate().setListener(new ViewAnimationForwarder(animatorListener, v));
    } else {
      v.animate().setListener(null);
    }
  }
}
