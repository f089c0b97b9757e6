package app.core;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

/**
 * These methods call View APIs added in API 11. Callers must check the SDK version first.
 */
class ViewCompatApi11 {

    static long getFrameDelay() {
        // The platform frame delay in milliseconds, shared by all ValueAnimators.
        return ValueAnimator.getFrameDelay();
    }

    static void setLayerType(View view, int layerType, Paint paint) {
        // The paint may be null when the layer needs no paint.
        view.setLayerType(layerType, paint);
    }

    static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        // The result packs the size in the low bits and the measured-state flags in the high bits.
        return View.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    static int getMeasuredWidthAndState(View view) {
        // Includes the state bits; mask with MEASURED_SIZE_MASK to get the plain width.
        return view.getMeasuredWidthAndState();
    }

    static int getMeasuredHeightAndState(View view) {
        return view.getMeasuredHeightAndState();
    }

    static float getAlpha(View view) {
        return view.getAlpha();
    }

    static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    static void jumpDrawablesToCurrentState(View view) {
        view.jumpDrawablesToCurrentState();
    }
}
