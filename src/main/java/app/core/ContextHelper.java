/*
 * Picks the newest available API for starting several activities or loading a drawable, by
 * checking Build.VERSION.SDK_INT and handing off to helpers for each version.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

public class ContextHelper
{
  public static boolean startActivities(Context context, Intent[] intents, Bundle bundle)
  {
    int sdkVersion;
    // From API 16 the options bundle is passed along, from 11 to 15 it is dropped, and below 11
    // nothing starts and false is returned.
    if ((sdkVersion = Build.VERSION.SDK_INT) >= Build.VERSION_CODES.JELLY_BEAN)
    {
      ContextHelperApi16.startActivities(context, intents, bundle);
      return true;
    }
    if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
    {
      ContextHelperApi11.startActivities(context, intents);
      return true;
    }
    return false;
  }

  public static final Drawable getDrawable(Context context, int drawableId) {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return ContextHelperApi21.getDrawable(context, drawableId);
    }
    // Before API 21 the Resources lookup is used, which takes no theme.
    return context.getResources().getDrawable(drawableId);
  }

}
