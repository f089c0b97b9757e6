/*
 * Callbacks that receive the animated view when an animation starts, ends or is cancelled.
 */
package app.core;

import android.view.View;

public interface AnimatorListener {
   void onAnimationStart(View view);

   void onAnimationEnd(View view);

   void onAnimationCancel(View view);
}
