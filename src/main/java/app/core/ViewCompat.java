package app.core;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import java.util.WeakHashMap;

/**
 * Static facade: each call forwards to IMPL, which is chosen once per process by API level. Each
 * subclass overrides only what its level adds and inherits the rest, down to BaseViewImpl.
 */
public class ViewCompat {
    /**
     * Assigned only in the static initializer, so it is never null once the class has loaded.
     */
    static ViewCompat.ViewImpl IMPL;

    /**
     * Does nothing below API 14. From 14 on it calls l.getBridge(), so l must be non-null.
     */
    public static void setWindowInsetsListener(View v, AccessibilityDelegateCompat3 l) {
        IMPL.setWindowInsetsListener(v, l);
    }

    public static void invalidateView(View view) {
        IMPL.invalidate(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        IMPL.postOnAnimation(view, action);
    }

    public static void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
        IMPL.postOnAnimationDelayed(view, action, delayMillis);
    }

    /**
     * Forwards to getLayerType, which returns 0 below API 16.
     */
    public static int getWindowSystemUiVisibility(View view) {
        return IMPL.getLayerType(view);
    }

    public static void setLayerType(View view, int layerType) {
        IMPL.setLayerType(view, layerType);
    }

    public static void setLayerPaint(View view, int layerType, Paint paint) {
        IMPL.setLayerPaint(view, layerType, paint);
    }

    /**
     * Forwards to getMinimumWidth, which returns 0 below API 17.
     */
    public static int getLayoutDirection(View view) {
        return IMPL.getMinimumWidth(view);
    }

    public static ViewParent getParentView(View view) {
        return IMPL.getParent(view);
    }

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return IMPL.resolveSize(size, measureSpec, childMeasuredState);
    }

    public static int getMinimumWidth(View view) {
        return IMPL.getMeasuredWidth(view);
    }

    /**
     * Forwards to getMeasuredHeight, which returns 0 below API 11.
     */
    public static int getParent(View view) {
        return IMPL.getMeasuredHeight(view);
    }

    /**
     * Forwards to getAlpha, which returns 0.0F below API 11.
     */
    public static float getMeasuredWidth(View view) {
        return IMPL.getAlpha(view);
    }

    public static int getMeasuredHeight(View view) {
        return IMPL.getLayoutDirection(view);
    }

    /**
     * From API 14 the same animator comes back for a view. Below that, every call builds a new
     * one.
     */
    public static ViewAnimatorCompat getAlpha(View view) {
        return IMPL.getAnimator(view);
    }

    /**
     * Forwards to setTranslationX, which does nothing below API 11.
     */
    public static void setElevation(View view, float elevation) {
        IMPL.setTranslationX(view, elevation);
    }

    public static void setTranslationX(View view, float translationX) {
        IMPL.setTranslationY(view, translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        IMPL.setScaleX(view, translationY);
    }

    public static void setScaleX(View view, float sx) {
        IMPL.setScaleY(view, sx);
    }

    /**
     * Forwards to setElevation, which does nothing below API 21.
     */
    public static void setScaleY(View view, float sy) {
        IMPL.setElevation(view, sy);
    }

    /**
     * Returns 0.0F below API 21.
     */
    public static float getPaddingStart(View view) {
        return IMPL.getElevation(view);
    }

    /**
     * Returns 0 below API 17.
     */
    public static int getAnimator(View view) {
        return IMPL.getOverScrollMode(view);
    }

    /**
     * Has no effect below API 16.
     */
    public static void getOverScrollMode(View view) {
        IMPL.cancelAnimations(view);
    }

    /**
     * Always false below API 16.
     */
    public static boolean hasOverlappingRendering(View view) {
        return IMPL.hasOverlappingRendering(view);
    }

    public static void jumpDrawablesToCurrentState(View view) {
        IMPL.jumpDrawablesToCurrentState(view);
    }

    /**
     * Does nothing below API 21.
     */
    public static void setAccessibilityDelegate(View view, WindowInsetsListener listener) {
        IMPL.setAccessibilityDelegate(view, listener);
    }

    static {
        // Pick the implementation matching the running API level.
        int sdk = Build.VERSION.SDK_INT;
        // Branches run newest to oldest, so their order matters. API 18 falls through to
        // JellyBeanMr1ViewImpl, and API 20 gets KitKatViewImpl.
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
            IMPL = new ViewCompat.BaseViewImpl();
        }

    }

    /**
     * The public wrappers above reach these methods by the calls they make, not by matching names.
     */
    interface ViewImpl {
        ViewParent getParent(View view);

        int getMeasuredWidth(View view);

        int getMeasuredHeight(View view);

        ViewAnimatorCompat getAnimator(View view);

        int getOverScrollMode(View view);

        boolean hasOverlappingRendering(View view);

        void jumpDrawablesToCurrentState(View view);

        int resolveSize(int size, int measureSpec, int childMeasuredState);

        void cancelAnimations(View view);

        void setElevation(View view, float elevation);

        void setLayerType(View view, int layerType);

        void setLayerPaint(View view, int layerType, Paint paint);

        void postOnAnimation(View view, Runnable action);

        void postOnAnimationDelayed(View view, Runnable action, long delayMillis);

        void setAccessibilityDelegate(View view, WindowInsetsListener listener);

        void setWindowInsetsListener(View view, AccessibilityDelegateCompat3 delegate);

        float getElevation(View view);

        void setTranslationX(View view, float translationX);

        void invalidate(View view);

        void setTranslationY(View view, float translationY);

        int getLayerType(View view);

        void setScaleX(View view, float sx);

        float getAlpha(View view);

        int getLayoutDirection(View view);

        int getMinimumWidth(View view);

        void setScaleY(View view, float sy);
    }

    /**
     * Defaults for the oldest platforms: most getters return 0, 0.0F or false, and most setters do
     * nothing.
     */
    static class BaseViewImpl implements ViewCompat.ViewImpl {
        /**
         * Created lazily by IceCreamSandwichViewImpl.getAnimator. The keys are weak, so this map
         * alone does not keep a view alive.
         */
        WeakHashMap<View, ViewAnimatorCompat> animators = null;

        BaseViewImpl() {
        }

        public void setWindowInsetsListener(View v, AccessibilityDelegateCompat3 l) {
        }

        public void invalidate(View view) {
            view.invalidate();
        }

        /**
         * Stands in for an animation-frame post by delaying getFrameDelay() ms, which is 10 ms in
         * this class.
         */
        public void postOnAnimation(View view, Runnable action) {
            view.postDelayed(action, this.getFrameDelay());
        }

        public void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
            // The frame delay is added on top of the caller's delay, e.g. 10 + 100 = 110 ms.
            view.postDelayed(action, this.getFrameDelay() + delayMillis);
        }

        long getFrameDelay() {
            return 10L;
        }

        public int getLayerType(View view) {
            return 0;
        }

        public void setLayerType(View view, int layerType) {
        }

        public void setLayerPaint(View view, int layerType, Paint paint) {
        }

        public int getMinimumWidth(View view) {
            return 0;
        }

        public ViewParent getParent(View view) {
            return view.getParent();
        }

        public int resolveSize(int size, int measureSpec, int childMeasuredState) {
            // childMeasuredState is ignored here, because View.resolveSize takes no state.
            return View.resolveSize(size, measureSpec);
        }

        public int getMeasuredWidth(View view) {
            return view.getMeasuredWidth();
        }

        public int getMeasuredHeight(View view) {
            return 0;
        }

        public float getAlpha(View view) {
            return 0.0F;
        }

        public int getLayoutDirection(View view) {
            return 0;
        }

        public ViewAnimatorCompat getAnimator(View view) {
            // A new animator on every call, so two calls for one view do not share state.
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

        public int getOverScrollMode(View host) {
            return 0;
        }

        public void cancelAnimations(View view) {
        }

        public void setElevation(View view, float elevation) {
        }

        public float getElevation(View view) {
            return 0.0F;
        }

        public boolean hasOverlappingRendering(View view) {
            return false;
        }

        public void jumpDrawablesToCurrentState(View v) {
        }

        public void setAccessibilityDelegate(View view, WindowInsetsListener listener) {
        }
    }

    static class EclairViewImpl extends ViewCompat.BaseViewImpl {
        EclairViewImpl() {
        }
    }

    static class GingerbreadViewImpl extends ViewCompat.EclairViewImpl {
        GingerbreadViewImpl() {
        }
    }

    static class HoneycombViewImpl extends ViewCompat.GingerbreadViewImpl {
        HoneycombViewImpl() {
        }

        /**
         * From API 11 the frame delay comes from the platform instead of the fixed 10 ms.
         */
        long getFrameDelay() {
            return ViewCompatApi11.getFrameDelay();
        }

        public void setLayerPaint(View view, int layerType, Paint paint) {
            ViewCompatApi11.setLayerPaint(view, layerType, paint);
        }

        public int resolveSize(int size, int measureSpec, int childMeasuredState) {
            return ViewCompatApi11.resolveSize(size, measureSpec, childMeasuredState);
        }

        public int getMeasuredWidth(View view) {
            return ViewCompatApi11.getMeasuredWidth(view);
        }

        public int getMeasuredHeight(View view) {
            return ViewCompatApi11.getMeasuredHeight(view);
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

        public void setWindowInsetsListener(final View v, final AccessibilityDelegateCompat3 l) {
            // l must be non-null. Its bridge object is what gets registered, not l itself.
            ViewCompatApi14.setWindowInsetsListener(v, l.getBridge());

        }

        /**
         * Builds the map on first use, then keeps one animator per view so that repeated calls act
         * on the same instance.
         */
        public ViewAnimatorCompat getAnimator(View view) {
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

    static class JellyBeanViewImpl extends ViewCompat.IceCreamSandwichViewImpl {
        JellyBeanViewImpl() {
        }

        public void invalidate(View view) {
            ViewCompatJellyBean.postInvalidateOnAnimation(view);
        }

        /**
         * From API 16 posting uses the platform's animation-frame scheduling instead of a fixed
         * delay.
         */
        public void postOnAnimation(View view, Runnable action) {
            ViewCompatJellyBean.postOnAnimation(view, action);
        }

        public void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
            ViewCompatJellyBean.postOnAnimationDelayed(view, action, delayMillis);
        }

        public int getLayerType(View view) {
            return ViewCompatJellyBean.getImportantForAccessibility(view);
        }

        public void setLayerType(View view, int layerType) {
            // Value 4 is passed on as 2 at this level.
            ViewCompatJellyBean.setImportantForAccessibility(view, layerType == 4 ? 2 : layerType);
        }

        public ViewParent getParent(View view) {
            return ViewCompatJellyBean.getParentForAccessibility(view);
        }

        public int getLayoutDirection(View view) {
            return ViewCompatJellyBean.getMinimumHeight(view);
        }

        public void cancelAnimations(View view) {
            ViewCompatJellyBean.requestFitSystemWindows(view);
        }

        public boolean hasOverlappingRendering(View view) {
            return ViewCompatJellyBean.getFitsSystemWindows(view);
        }
    }

    static class KitKatViewImpl extends ViewCompat.JellyBeanMr1ViewImpl {
        KitKatViewImpl() {
        }

    /**
     * From API 19 every value, including 4, passes through unchanged.
     */
    public void setLayerType(View view, int layerType) {
        ViewCompatJellyBean.setImportantForAccessibility(view, layerType);
    }
    }

    /**
     * Adds the API 17 getters, which KitKat and Lollipop inherit.
     */
    static class JellyBeanMr1ViewImpl extends ViewCompat.JellyBeanViewImpl {
        JellyBeanMr1ViewImpl() {}

        public int getMinimumWidth(View view) {
            return ViewCompatApi17.getLayoutDirection(view);
        }

        public int getOverScrollMode(View host) {
            return ViewCompatApi17.getWindowSystemUiVisibility(host);
        }
    }

    /**
     * Adds elevation and apply-insets support. Everything else is inherited from KitKat.
     */
    static class LollipopViewImpl extends ViewCompat.KitKatViewImpl {
        LollipopViewImpl() {
        }

        public void cancelAnimations(View view) {
            ViewCompatApi21.requestApplyInsets(view);
        }

        public void setElevation(View view, float elevation) {
            ViewCompatApi21.setElevation(view, elevation);
        }

        public float getElevation(View view) {
            return ViewCompatApi21.getElevation(view);
        }

        public void setAccessibilityDelegate(View view, WindowInsetsListener listener) {
            ViewCompatApi21.setOnApplyWindowInsetsListener(view, listener);
        }
    }
}
