/*
 * Static pass-throughs to View methods added in Jelly Bean, covering animation-frame posting,
 * accessibility importance, minimum height and system-window fitting. They don't exist on earlier
 * platforms, so callers must check the SDK level first.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;

class ViewCompatJellyBean {
  public static void postOnAnimation(View view, Runnable r) {
    // The runnable runs on the UI thread at the next animation frame rather than straight away.
    view.postOnAnimation(r);
  }
  
  /**
   * delayMills is in milliseconds, and the runnable runs on the first animation frame after that
   * delay.
   */
  public static void postOnAnimationDelayed(View view, Runnable r, long delayMills) {
    view.postOnAnimationDelayed(r, delayMills);
  }
  
  /**
   * Schedules an invalidate for the next animation frame and may be called from any thread.
   */
  public static void postInvalidateOnAnimation(View view) {
    view.postInvalidateOnAnimation();
  }
  
  public static int getImportantForAccessibility(View view) {
    return view.getImportantForAccessibility();
  }
  
  public static void setImportantForAccessibility(View view, int mode) {
    view.setImportantForAccessibility(mode);
  }
  
  public static ViewParent getParentForAccessibility(View view) {
    return view.getParentForAccessibility();
  }
  
  public static int getMinimumHeight(View view) {
    return view.getMinimumHeight();
  }
  
  public static void requestFitSystemWindows(View view) {
    view.requestFitSystemWindows();
  }
  
  public static boolean getFitsSystemWindows(View view) {
    return view.getFitsSystemWindows();
  }
}
