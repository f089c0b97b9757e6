/*
 * Registers an update callback on the view's animator, wrapped together with the view in a
 * ViewAnimatorUpdateListener.
 */
package app.core;

import android.view.View;

class ViewUpdateListenerHelper {

  public static void setUpdateListener(final View view, final AnimatorUpdateCallback updateListener) {
    view.animate().setUpdateListener(new ViewAnimatorUpdateListener(updateListener, view));
  }
}
