/*
 * Returns a layout's start and end margins across platform versions. A static initializer picks
 * one implementation per process: on API 17 and above it delegates to MarginCompatApi17, and below
 * that it uses the left and right margins, since relative margins only exist from API 17.
 */
package app.core;

import android.os.Build;
import android.view.ViewGroup;

public class MarginCompat {
   /**
    * Chosen once in the static block below and shared by every call.
    */
   static MarginCompat.MarginCompatImpl impl;

   static {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         impl = new MarginCompat.MarginCompatApi17Impl();
      } else {
         impl = new MarginCompat.MarginCompatBaseImpl();
      }

   }

   public static int getMarginStart(ViewGroup.MarginLayoutParams params) {
      return impl.getMarginStart(params);
   }

   public static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
      return impl.getMarginEnd(params);
   }

   static class MarginCompatApi17Impl implements MarginCompat.MarginCompatImpl {
      @Override
      public int getMarginStart(ViewGroup.MarginLayoutParams params) {
         return MarginCompatApi17.getMarginStart(params);
      }

      @Override
      public int getMarginEnd(ViewGroup.MarginLayoutParams params) {
         return MarginCompatApi17.getMarginEnd(params);
      }
   }

   static class MarginCompatBaseImpl implements MarginCompat.MarginCompatImpl {
      @Override
      public int getMarginStart(ViewGroup.MarginLayoutParams params) {
         // Below API 17, start maps to leftMargin and end maps to rightMargin.
         return params.leftMargin;
      }

      @Override
      public int getMarginEnd(ViewGroup.MarginLayoutParams params) {
         return params.rightMargin;
      }
   }

   interface MarginCompatImpl {
      int getMarginStart(ViewGroup.MarginLayoutParams params);

      int getMarginEnd(ViewGroup.MarginLayoutParams params);
   }
}
