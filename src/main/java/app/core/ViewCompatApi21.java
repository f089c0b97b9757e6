/*
 * Thin wrappers around View methods added in API 21, covering insets and elevation, so they should
 * be called only on API 21 or later.
 */
package app.core;

import android.view.View;

class ViewCompatApi21
{

  public static void requestApplyInsets(View view)
  {
    view.requestApplyInsets();
  }

  public static void setElevation(View view, float elevation)
  {
    view.setElevation(elevation);
  }

  public static void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener)
  {
    view.setOnApplyWindowInsetsListener(new InsetsListenerWrapper(listener));
  }

  public static float getElevation(View view)
  {
    return view.getElevation();
  }
}
