package app.core;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * OverScroller calls for ScrollerCompat. The scroller is passed as Object and must be the
 * OverScroller made by createScroller.
 */
class ScrollerCompatApi14 {

    static Object createScroller(Context context, Interpolator interpolator) {
        // A null interpolator falls back to OverScroller's default one.
        return interpolator != null ? new OverScroller(context, interpolator) : new OverScroller(context);
    }

    static int getCurrX(Object scroller) {
        return ((OverScroller) scroller).getCurrX();
    }

    static int getCurrY(Object scroller) {
        return ((OverScroller) scroller).getCurrY();
    }

    static boolean computeScrollOffset(Object scroller) {
        return ((OverScroller) scroller).computeScrollOffset();
    }

    /**
     * dx and dy are distances from the start point, not end positions; duration is in
     * milliseconds.
     */
    static void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
        ((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * The min and max bounds limit where the fling can stop.
     */
    static void fling(Object scroller, int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY) {
        ((OverScroller) scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    static void abortAnimation(Object scroller) {
        ((OverScroller) scroller).abortAnimation();
    }

    /**
     * Final positions are where the running scroll or fling will end.
     */
    static int getFinalX(Object scroller) {
        return ((OverScroller) scroller).getFinalX();
    }

    static int getFinalY(Object scroller) {
        return ((OverScroller) scroller).getFinalY();
    }
}
