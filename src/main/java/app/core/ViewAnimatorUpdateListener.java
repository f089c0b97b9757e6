/*
 * Adapts ValueAnimator frame updates to AnimatorUpdateCallback by passing the view fixed at
 * construction instead of the animator, so the callback never receives the animated value.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final AnimatorUpdateCallback listener;
   final View view;

   ViewAnimatorUpdateListener(AnimatorUpdateCallback listener, View view) {
      this.listener = listener;
      this.view = view;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.listener.onAnimationUpdate(this.view);
   }
}
