/*
 * Animates a view's height and a percentage label together over one second on a logarithmic curve.
 * It starts from the value last stored in the label's tag and stores the current value back on
 * each frame, so a later animation continues from where this one stopped.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public final class CounterAnimation extends Animation {

    private View target;
    private TextView label;
    private float endValue;
    private float startValue;
    /**
     * Height in pixels that corresponds to a value of 1, taken from NotificationIds.dpToPixels.
     */
    private int fullHeight;

    public CounterAnimation(ActivityHost context, View view, TextView labelView, float end) {
        try {

            setInterpolator(new LinearInterpolator());
            setDuration(1000);

            this.target = view;
            this.label = labelView;
            this.endValue = end;
            this.fullHeight = NotificationIds.dpToPixels(context);
            final Object tag = labelView.getTag();
            // Falls back to 1 when the tag is missing, not a Float, or NaN.
            if (tag instanceof Float && !Float.isNaN((Float) tag)) this.startValue = (Float) tag;
            else this.startValue = 1;
        } catch (Exception e) { }
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        try {
            super.applyTransformation(interpolatedTime, t);

            // val moves linearly from startValue to endValue as interpolatedTime goes from 0 to 1.
            final float val = startValue + (endValue - startValue) * interpolatedTime;
            final float logFactor = 100.0f;
            // Maps 0 to 0 and 1 to 1 along a log curve; for example, val 0.5 gives
            // log(50.5)/log(100) ≈ 0.8517, so the height reaches about 85% of fullHeight.
            final float lValue = (float) (Math.log(1 + (logFactor - 1) * val) / Math.log(logFactor));

            final RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
            // The height is set only when the view already has layout params, and the cast
            // requires a RelativeLayout parent.
            if (targetParams != null) {
                final int newH = (int) (fullHeight * lValue);
                targetParams.height = newH;
                target.setLayoutParams(targetParams);
            }

            // Locale.ENGLISH keeps '.' as the decimal separator, so the string comparisons below
            // match exactly.
            final NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);

            // With lValue 0.8517 the label reads "85.17%".
            final String progress = format.format(lValue * 100) + "%";
            if (progress.equals("0.00%"))
                label.setText("0%");
            else if (progress.equals("100.00%"))
                label.setText("100%");
            else
                label.setText(progress);

            // The linear value is stored rather than the log value, because the constructor reads
            // it back as startValue.
            label.setTag(val);
        } catch (Exception e) { }
    }
}
