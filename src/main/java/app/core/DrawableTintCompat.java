/*
 * Static passthroughs that forward hotspot and tint settings straight to the matching Drawable
 * methods, with no checks or conversion along the way.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableTintCompat {
  public static void setHotspot(Drawable drawable, float x, float y) {
    drawable.setHotspot(x, y);
  }

  public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
    drawable.setHotspotBounds(left, top, right, bottom);
  }

  /**
   * A single color tint. setTintList accepts per-state colors instead, and setTintMode changes how
   * the tint is blended.
   */
  public static void setTint(Drawable drawable, int tintColor) {
    drawable.setTint(tintColor);
  }

  public static void setTintList(Drawable drawable, ColorStateList tint) {
    drawable.setTintList(tint);
  }

  public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
    drawable.setTintMode(tintMode);
  }
}
