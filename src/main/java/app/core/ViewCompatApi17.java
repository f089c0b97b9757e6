/*
 * Static pass-throughs to View methods added in API 17, which don't exist on older platforms, so
 * callers must check the SDK level before calling them.
 */
package app.core;

import android.view.View;

class ViewCompatApi17 {
  public static int getLayoutDirection(View view) {
    return view.getLayoutDirection();
  }
  
  public static int getWindowSystemUiVisibility(View view) {
    return view.getWindowSystemUiVisibility();
  }
}
