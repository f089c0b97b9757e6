/*
 * Routes view operations to one implementation, chosen at class load by the running API level, so
 * callers use one set of static methods on every platform version. The implementations form a
 * single inheritance chain, and each level overrides only what its API adds. Any method a level
 * leaves alone falls through to the nearest older level, down to BaseViewImpl, whose methods are
 * no-ops or return fixed values. The chosen instance is stored once in IMPL and shared by every
 * caller, including its animator cache.
 */
package app.core;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import java.util.WeakHashMap;

/**
 * Every public method forwards to IMPL without checks, so its behavior is that of the
 * implementation chosen in the static block below.
 */
public class ViewCompat {
    /**
     * Assigned only by the static initializer, which the language runs before any static method
     * here can execute.
     */
    static ViewCompat.ViewImpl IMPL;

    /**
     * This is a no-op below API 14. From API 14 the delegate's bridge is installed, so l must be
     * non-null there.
     */
    public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat3 l) {
        IMPL.setAccessibilityDelegate(v, l);
    }

    /**
     * Below API 16 this invalidates at once rather than on the next animation frame.
     */
    public static void postInvalidateOnAnimation(View view) {
        IMPL.postInvalidateOnAnimation(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        IMPL.postOnAnimation(view, action);
    }

    /**
     * Below API 16 the action waits delayMillis plus the value from getFrameDelay.
     */
    public static void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
        IMPL.postOnAnimationDelayed(view, action, delayMillis);
    }

    /**
     * Forwards to getImportantForAccessibility, which returns 0 below API 16.
     */
    public static int getImportantForAccessibility(View view) {
        return IMPL.getImportantForAccessibility(view);
    }

    /**
     * This is a no-op below API 16. On API 16 to 18 mode 4 is sent as 2, and from API 19 every
     * mode is sent unchanged.
     */
    public static void setImportantForAccessibility(View view, int mode) {
        IMPL.setImportantForAccessibility(view, mode);
    }

    /**
     * Does nothing below API 11.
     */
    public static void setLayerType(View view, int layerType, Paint paint) {
        IMPL.setLayerType(view, layerType, paint);
    }

    /**
     * Forwards to getLayoutDirection, which returns 0 below API 17.
     */
    public static int getLayoutDirection(View view) {
        return IMPL.getLayoutDirection(view);
    }

    /**
     * Below API 16 this is the view's plain parent.
     */
    public static ViewParent getParentForAccessibility(View view) {
        return IMPL.getParentForAccessibility(view);
    }

    /**
     * Below API 11 childMeasuredState is dropped and the result is View.resolveSize.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return IMPL.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    /**
     * Below API 11 this is the plain measured width, with no state bits.
     */
    public static int getMeasuredWidthAndState(View view) {
        return IMPL.getMeasuredWidthAndState(view);
    }

    /**
     * Forwards to getMeasuredHeightAndState, which returns 0 below API 11.
     */
    public static int getMeasuredHeightAndState(View view) {
        return IMPL.getMeasuredHeightAndState(view);
    }

    /**
     * Below API 11 this returns 0.0F from BaseViewImpl rather than reading the view.
     */
    public static float getAlpha(View view) {
        return IMPL.getAlpha(view);
    }

    /**
     * Returns 0 below API 16.
     */
    public static int getMinimumHeight(View view) {
        return IMPL.getMinimumHeight(view);
    }

    /**
     * Below API 14 each call returns a new animator. From API 14 the same view yields the same
     * cached animator.
     */
    public static ViewAnimatorCompat animate(View view) {
        return IMPL.animate(view);
    }

    /**
     * The translation and scale setters here and below do nothing below API 11.
     */
    public static void setTranslationX(View view, float translationX) {
        IMPL.setTranslationX(view, translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        IMPL.setTranslationY(view, translationY);
    }

    public static void setScaleX(View view, float sx) {
        IMPL.setScaleX(view, sx);
    }

    public static void setScaleY(View view, float sy) {
        IMPL.setScaleY(view, sy);
    }

    /**
     * Elevation is applied only from API 21, and getElevation returns 0.0F below that.
     */
    public static void setElevation(View view, float elevation) {
        IMPL.setElevation(view, elevation);
    }

    public static float getElevation(View view) {
        return IMPL.getElevation(view);
    }

    /**
     * Returns 0 below API 17.
     */
    public static int getWindowSystemUiVisibility(View view) {
        return IMPL.getWindowSystemUiVisibility(view);
    }

    /**
     * Does nothing below API 16 and calls requestFitSystemWindows on API 16 to 20. It requests
     * insets only from API 21.
     */
    public static void requestApplyInsets(View view) {
        IMPL.requestApplyInsets(view);
    }

    /**
     * Returns false below API 16.
     */
    public static boolean getFitsSystemWindows(View view) {
        return IMPL.getFitsSystemWindows(view);
    }

    /**
     * This is a no-op below API 11.
     */
    public static void jumpDrawablesToCurrentState(View view) {
        IMPL.jumpDrawablesToCurrentState(view);
    }

    /**
     * The listener is registered only from API 21; below that it is dropped.
     */
    public static void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
        IMPL.setOnApplyWindowInsetsListener(view, listener);
    }

    static {
        // Pick the implementation matching the running API level.
        int sdk = Build.VERSION.SDK_INT;
        // The checks run from newest to oldest, so the first match is the highest level at or
        // below the running one. For example, API 18 fails the KITKAT test (19), passes
        // JELLY_BEAN_MR1 (17) and gets JellyBeanMr1ViewImpl, while API 20 gets KitKatViewImpl.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL = new ViewCompat.LollipopViewImpl();
        } else if (sdk >= Build.VERSION_CODES.KITKAT) {
            IMPL = new ViewCompat.KitKatViewImpl();
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            IMPL = new ViewCompat.JellyBeanMr1ViewImpl();
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new ViewCompat.JellyBeanViewImpl();
        } else if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new ViewCompat.IceCreamSandwichViewImpl();
        } else if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new ViewCompat.HoneycombViewImpl();
        } else if (sdk >= Build.VERSION_CODES.GINGERBREAD) {
            IMPL = new ViewCompat.GingerbreadViewImpl();
        } else if (sdk >= Build.VERSION_CODES.ECLAIR_MR1) {
            IMPL = new ViewCompat.EclairViewImpl();
        } else {
            // Reached only below ECLAIR_MR1, API 7.
            IMPL = new ViewCompat.BaseViewImpl();
        }

    }

    /**
     * Each method here has a matching static forwarder in ViewCompat. BaseViewImpl supplies all of
     * them, so subclasses override only what their level supports.
     */
    interface ViewImpl {
        ViewParent getParentForAccessibility(View view);

        int getMeasuredWidthAndState(View view);

        int getMeasuredHeightAndState(View view);

        ViewAnimatorCompat animate(View view);

        int getWindowSystemUiVisibility(View view);

        boolean getFitsSystemWindows(View view);

        void jumpDrawablesToCurrentState(View view);

        int resolveSizeAndState(int size, int measureSpec, int childMeasuredState);

        void requestApplyInsets(View view);

        void setElevation(View view, float elevation);

        void setImportantForAccessibility(View view, int mode);

        void setLayerType(View view, int layerType, Paint paint);

        void postOnAnimation(View view, Runnable action);

        void postOnAnimationDelayed(View view, Runnable action, long delayMillis);

        void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener);

        void setAccessibilityDelegate(View view, AccessibilityDelegateCompat3 delegate);

        float getElevation(View view);

        void setTranslationX(View view, float translationX);

        void postInvalidateOnAnimation(View view);

        void setTranslationY(View view, float translationY);

        int getImportantForAccessibility(View view);

        void setScaleX(View view, float sx);

        float getAlpha(View view);

        int getMinimumHeight(View view);

        int getLayoutDirection(View view);

        void setScaleY(View view, float sy);
    }

    /**
     * Holds the fallbacks for the oldest platforms. Setters and listener registration do nothing,
     * and most getters return 0, 0.0F or false. A few use plain View calls: getParent,
     * getMeasuredWidth, resolveSize and invalidate.
     */
    static class BaseViewImpl implements ViewCompat.ViewImpl {
        /**
         * Created lazily by IceCreamSandwichViewImpl.animate. The keys are weak, so this map
         * alone does not keep a view alive.
         */
        WeakHashMap<View, ViewAnimatorCompat> animators = null;

        BaseViewImpl() {
        }

        public void setAccessibilityDelegate(View v, AccessibilityDelegateCompat3 l) {
        }

        public void postInvalidateOnAnimation(View view) {
            view.invalidate();
        }

        /**
         * Stands in for an animation-frame post by delaying the action by getFrameDelay, which is
         * 10 ms here.
         */
        public void postOnAnimation(View view, Runnable action) {
            view.postDelayed(action, this.getFrameDelay());
        }

        /**
         * The frame delay is added to the caller's delay, so a request of 250 ms runs after 260 ms
         * here.
         */
        public void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
            view.postDelayed(action, this.getFrameDelay() + delayMillis);
        }

        /**
         * HoneycombViewImpl overrides this with ViewCompatApi11.getFrameDelay. That value
         * therefore reaches the two post methods above only on API 11 to 15, because
         * JellyBeanViewImpl replaces both posts.
         */
        long getFrameDelay() {
            return 10L;
        }

        public int getImportantForAccessibility(View view) {
            return 0;
        }

        public void setImportantForAccessibility(View view, int mode) {
        }

        public void setLayerType(View view, int layerType, Paint paint) {
        }

        public int getLayoutDirection(View view) {
            return 0;
        }

        public ViewParent getParentForAccessibility(View view) {
            return view.getParent();
        }

        public int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
            return View.resolveSize(size, measureSpec);
        }

        public int getMeasuredWidthAndState(View view) {
            return view.getMeasuredWidth();
        }

        public int getMeasuredHeightAndState(View view) {
            return 0;
        }

        public float getAlpha(View view) {
            return 0.0F;
        }

        public int getMinimumHeight(View view) {
            return 0;
        }

        /**
         * Creates a fresh animator on every call. IceCreamSandwichViewImpl keeps one per view
         * instead.
         */
        public ViewAnimatorCompat animate(View view) {
            return new ViewAnimatorCompat(view);
        }

        public void setTranslationX(View view, float translationX) {
        }

        public void setTranslationY(View view, float translationY) {
        }

        public void setScaleX(View view, float sx) {
        }

        public void setScaleY(View view, float sy) {
        }

        public int getWindowSystemUiVisibility(View host) {
            return 0;
        }

        public void requestApplyInsets(View view) {
        }

        public void setElevation(View view, float elevation) {
        }

        public float getElevation(View view) {
            return 0.0F;
        }

        public boolean getFitsSystemWindows(View view) {
            return false;
        }

        public void jumpDrawablesToCurrentState(View v) {
        }

        public void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
        }
    }

    /**
     * Adds no overrides, so API 7 and 8 behave exactly as BaseViewImpl.
     */
    static class EclairViewImpl extends ViewCompat.BaseViewImpl {
        EclairViewImpl() {
        }
    }

    /**
     * Adds no overrides either, so API 9 and 10 also get the BaseViewImpl behavior.
     */
    static class GingerbreadViewImpl extends ViewCompat.EclairViewImpl {
        GingerbreadViewImpl() {
        }
    }

    /**
     * The first level that delegates to ViewCompatApi11. It covers layer type, measured size and
     * state, alpha, translation, scale, drawable state and the frame delay used by the post
     * methods.
     */
    static class HoneycombViewImpl extends ViewCompat.GingerbreadViewImpl {
        HoneycombViewImpl() {
        }

        long getFrameDelay() {
            return ViewCompatApi11.getFrameDelay();
        }

        public void setLayerType(View view, int layerType, Paint paint) {
            ViewCompatApi11.setLayerType(view, layerType, paint);
        }

        public int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
            return ViewCompatApi11.resolveSizeAndState(size, measureSpec, childMeasuredState);
        }

        public int getMeasuredWidthAndState(View view) {
            return ViewCompatApi11.getMeasuredWidthAndState(view);
        }

        public int getMeasuredHeightAndState(View view) {
            return ViewCompatApi11.getMeasuredHeightAndState(view);
        }

        public float getAlpha(View view) {
            return ViewCompatApi11.getAlpha(view);
        }

        public void setTranslationX(View view, float translationX) {
            ViewCompatApi11.setTranslationX(view, translationX);
        }

        public void setTranslationY(View view, float translationY) {
            ViewCompatApi11.setTranslationY(view, translationY);
        }

        public void setScaleX(View view, float sx) {
            ViewCompatApi11.setScaleX(view, sx);
        }

        public void setScaleY(View view, float sy) {
            ViewCompatApi11.setScaleY(view, sy);
        }

        public void jumpDrawablesToCurrentState(View v) {
            ViewCompatApi11.jumpDrawablesToCurrentState(v);
        }
    }

    static class IceCreamSandwichViewImpl extends ViewCompat.HoneycombViewImpl {
        static boolean fallbackEnabled = false;

        IceCreamSandwichViewImpl() {
        }

        /**
         * l must be non-null, because its getBridge result is what gets installed on the view.
         */
        public void setAccessibilityDelegate(final View v, final AccessibilityDelegateCompat3 l) {
            ViewCompatApi14.setAccessibilityDelegate(v, l.getBridge());

        }

        /**
         * Keeps one animator per view in the weak map, so repeated calls for a view return the
         * same instance while that view is still referenced. The map belongs to the single IMPL
         * instance, so all callers share it.
         */
        public ViewAnimatorCompat animate(View view) {
            if (this.animators == null) {
                this.animators = new WeakHashMap();
            }

            ViewAnimatorCompat animator = this.animators.get(view);
            if (animator == null) {
                animator = new ViewAnimatorCompat(view);
                this.animators.put(view, animator);
            }

            return animator;
        }
    }

    /**
     * Replaces the BaseViewImpl delayed-post fallbacks with ViewCompatJellyBean calls. It also
     * supplies the accessibility, minimum height and fit-system-windows calls for API 16.
     */
    static class JellyBeanViewImpl extends ViewCompat.IceCreamSandwichViewImpl {
        JellyBeanViewImpl() {
        }

        public void postInvalidateOnAnimation(View view) {
            ViewCompatJellyBean.postInvalidateOnAnimation(view);
        }

        public void postOnAnimation(View view, Runnable action) {
            ViewCompatJellyBean.postOnAnimation(view, action);
        }

        public void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
            ViewCompatJellyBean.postOnAnimationDelayed(view, action, delayMillis);
        }

        public int getImportantForAccessibility(View view) {
            return ViewCompatJellyBean.getImportantForAccessibility(view);
        }

        public void setImportantForAccessibility(View view, int mode) {
            // Value 4 is passed on as 2 at this level.
            ViewCompatJellyBean.setImportantForAccessibility(view, mode == 4 ? 2 : mode);
        }

        public ViewParent getParentForAccessibility(View view) {
            return ViewCompatJellyBean.getParentForAccessibility(view);
        }

        public int getMinimumHeight(View view) {
            return ViewCompatJellyBean.getMinimumHeight(view);
        }

        /**
         * Below API 21 an insets request becomes requestFitSystemWindows. LollipopViewImpl
         * replaces this method.
         */
        public void requestApplyInsets(View view) {
            ViewCompatJellyBean.requestFitSystemWindows(view);
        }

        public boolean getFitsSystemWindows(View view) {
            return ViewCompatJellyBean.getFitsSystemWindows(view);
        }
    }

    /**
     * Extends JellyBeanMr1ViewImpl even though it is declared before it. Its only change is to
     * pass every mode through unmapped, and LollipopViewImpl inherits that.
     */
    static class KitKatViewImpl extends ViewCompat.JellyBeanMr1ViewImpl {
        KitKatViewImpl() {
        }

    public void setImportantForAccessibility(View view, int mode) {
        ViewCompatJellyBean.setImportantForAccessibility(view, mode);
    }
    }

    /**
     * Adds layout direction and window system UI visibility through ViewCompatApi17, on top of the
     * JellyBean behavior.
     */
    static class JellyBeanMr1ViewImpl extends ViewCompat.JellyBeanViewImpl {
        JellyBeanMr1ViewImpl() {}

        public int getLayoutDirection(View view) {
            return ViewCompatApi17.getLayoutDirection(view);
        }

        public int getWindowSystemUiVisibility(View host) {
            return ViewCompatApi17.getWindowSystemUiVisibility(host);
        }
    }

    /**
     * Adds elevation, insets requests and the insets listener through ViewCompatApi21. Everything
     * else comes from KitKatViewImpl and its ancestors.
     */
    static class LollipopViewImpl extends ViewCompat.KitKatViewImpl {
        LollipopViewImpl() {
        }

        public void requestApplyInsets(View view) {
            ViewCompatApi21.requestApplyInsets(view);
        }

        public void setElevation(View view, float elevation) {
            ViewCompatApi21.setElevation(view, elevation);
        }

        public float getElevation(View view) {
            return ViewCompatApi21.getElevation(view);
        }

        public void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
            ViewCompatApi21.setOnApplyWindowInsetsListener(view, listener);
        }
    }
}
