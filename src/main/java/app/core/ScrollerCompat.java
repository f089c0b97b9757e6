/*
 * Wraps a platform scroller behind an implementation chosen by SDK level. The constructor picks
 * the implementation, has it create the scroller object, and every public method forwards to that
 * implementation along with the stored object. The scroller is held as Object so each
 * implementation can cast it to the type it created. API 14 and API 9 both go through the
 * ScrollerCompatApi14 helpers, while older levels call android.widget.Scroller directly.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCompat {
   /**
    * Picked in the constructor from the SDK level.
    */
   ScrollerCompat.ScrollerImpl impl;
   /**
    * Created by impl and passed back only to the same impl, because each implementation casts it
    * to the type it made.
    */
   Object scroller;

   public static ScrollerCompat create(Context context) {
      // A null interpolator lets the implementation keep its default; the base one then uses the
      // Scroller constructor without an interpolator.
      return create(context, null);
   }

   public static ScrollerCompat create(Context context, Interpolator interpolator) {
      return new ScrollerCompat(context, interpolator);
   }

   ScrollerCompat(Context context, Interpolator interpolator) {
      // Reads the running SDK level and passes it on, so the choice of implementation depends only
      // on that number.
      this(Build.VERSION.SDK_INT, context, interpolator);
   }

   private ScrollerCompat(int sdkInt, Context context, Interpolator interpolator) {
      // Tested from newest to oldest so each level gets the most specific implementation: SDK 10
      // fails the API 14 test, passes the API 9 test, and gets ScrollerCompatApi9Impl.
      if(sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         this.impl = new ScrollerCompat.ScrollerCompatApi14Impl();
      } else if(sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
         this.impl = new ScrollerCompat.ScrollerCompatApi9Impl();
      } else {
         this.impl = new ScrollerCompat.ScrollerCompatBaseImpl();
      }

      // Must follow the choice of impl, since the object created has to match the impl that will
      // later cast it.
      this.scroller = this.impl.createScroller(context, interpolator);
   }

   public int getCurrX() {
      return this.impl.getCurrX(this.scroller);
   }

   public int getCurrY() {
      return this.impl.getCurrY(this.scroller);
   }

   public int getFinalX() {
      return this.impl.getFinalX(this.scroller);
   }

   public int getFinalY() {
      return this.impl.getFinalY(this.scroller);
   }

   /**
    * Advances the position for the current time and returns true while the scroll is still
    * running; call it before reading getCurrX and getCurrY each frame.
    */
   public boolean computeScrollOffset() {
      return this.impl.computeScrollOffset(this.scroller);
   }

   /**
    * dx and dy are distances, not end points: startX 0 with dx 100 ends at x 100, which getFinalX
    * then reports.
    */
   public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      this.impl.startScroll(this.scroller, startX, startY, dx, dy, duration);
   }

   /**
    * The min and max values bound the position where the fling may come to rest.
    */
   public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
      this.impl.fling(this.scroller, startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
   }

   /**
    * Stops the scroll, and the current position moves to the final one.
    */
   public void abortAnimation() {
      this.impl.abortAnimation(this.scroller);
   }

   /**
    * Adds nothing of its own and inherits every method from the API 9 implementation.
    */
   static class ScrollerCompatApi14Impl extends ScrollerCompat.ScrollerCompatApi9Impl {
   }

   /**
    * Used from API 9 upward; every call goes to the ScrollerCompatApi14 helpers with the object
    * they created.
    */
   static class ScrollerCompatApi9Impl implements ScrollerCompat.ScrollerImpl {
      @Override
      public Object createScroller(Context context, Interpolator interpolator) {
         return ScrollerCompatApi14.createScroller(context, interpolator);
      }

      @Override
      public int getCurrX(Object scroller) {
         return ScrollerCompatApi14.getCurrX(scroller);
      }

      @Override
      public int getCurrY(Object scroller) {
         return ScrollerCompatApi14.getCurrY(scroller);
      }

      @Override
      public boolean computeScrollOffset(Object scroller) {
         return ScrollerCompatApi14.computeScrollOffset(scroller);
      }

      @Override
      public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
         ScrollerCompatApi14.startScroll(scroller, startX, startY, dx, dy, duration);
      }

      @Override
      public void fling(Object scroller, int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
         ScrollerCompatApi14.fling(scroller, startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
      }

      @Override
      public void abortAnimation(Object scroller) {
         ScrollerCompatApi14.abortAnimation(scroller);
      }

      @Override
      public int getFinalX(Object scroller) {
         return ScrollerCompatApi14.getFinalX(scroller);
      }

      @Override
      public int getFinalY(Object scroller) {
         return ScrollerCompatApi14.getFinalY(scroller);
      }
   }

   /**
    * Used below API 9; it works on android.widget.Scroller directly.
    */
   static class ScrollerCompatBaseImpl implements ScrollerCompat.ScrollerImpl {
      @Override
      public Object createScroller(Context context, Interpolator interpolator) {
         // Uses the one-argument Scroller constructor when no interpolator is given, which keeps
         // Scroller's default easing.
         return interpolator != null?new Scroller(context, interpolator):new Scroller(context);
      }

      @Override
      public int getCurrX(Object scroller) {
         return ((Scroller)scroller).getCurrX();
      }

      @Override
      public int getCurrY(Object scroller) {
         return ((Scroller)scroller).getCurrY();
      }

      @Override
      public boolean computeScrollOffset(Object scroller) {
         return ((Scroller)scroller).computeScrollOffset();
      }

      @Override
      public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
         ((Scroller)scroller).startScroll(startX, startY, dx, dy, duration);
      }

      @Override
      public void fling(Object scroller, int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
         ((Scroller)scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
      }

      @Override
      public void abortAnimation(Object scroller) {
         ((Scroller)scroller).abortAnimation();
      }

      @Override
      public int getFinalX(Object scroller) {
         return ((Scroller)scroller).getFinalX();
      }

      @Override
      public int getFinalY(Object scroller) {
         return ((Scroller)scroller).getFinalY();
      }
   }

   /**
    * Each method except createScroller expects the object returned by createScroller of the same
    * implementation.
    */
   interface ScrollerImpl {
      Object createScroller(Context context, Interpolator interpolator);

      int getCurrX(Object scroller);

      int getCurrY(Object scroller);

      boolean computeScrollOffset(Object scroller);

      void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration);

      void fling(Object scroller, int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

      void abortAnimation(Object scroller);

      int getFinalX(Object scroller);

      int getFinalY(Object scroller);
   }
}
