/*
 * Builds a throwaway notification whose title and text are marker strings, inflates its content
 * view into a temporary layout, and walks that view tree to read the color and size of each
 * TextView that shows a marker or any text containing a digit. If the walk does not fill all six
 * fields, it reads colors from the platform status bar text appearances and copies whichever color
 * is known into the missing ones; sizes are only ever set by the walk. The constructor does all
 * the work once, and getInstance creates the instance lazily and reuses it.
 */
package app.core;

import android.app.Notification;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Class that extracts the text colors and sizes used by the system's status bar notifications.
 */
public final class ThemeSettings {
    /** System notification title theme color. */
    public Integer titleColor = null;
    /** System notification title theme size. */
    public Float titleSize = null;
    /** System notification text theme color. */
    public Integer textColor = null;
    /** System notification text theme size. */
    public Float textSize = null;
    /** System notification caption theme color. */
    public Integer captionColor = null;
    /** System notification caption theme size. */
    public Float captionSize = null;

    /**
     * Set as the notification title and text so extractStyles can tell which TextView renders
     * which; any other TextView whose text contains a digit is treated as the caption.
     */
    private final String titleKey = "TEXT_SEARCH_TITLE";
    private final String textKey = "TEXT_SEARCH_TEXT";

    private static ThemeSettings instance = null;

    /** Private constructor. Use {@link #getInstance} instead. */
    private ThemeSettings(Context context) {
        // Becomes true only when extractStyles has set all six fields, which is what skips the
        // fallback below.
        boolean foundSettings = false;

        // Any exception while building or inflating is swallowed, leaving foundSettings false;
        // fields already set by a partial walk are kept.
        try {
            NotificationKit.NotificationBuilder builder = new NotificationKit.NotificationBuilder(
                    context);
            builder.setContentTitle(titleKey);
            builder.setContentText(textKey);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(0);
            Notification notification = builder.build();
            LinearLayout layout = new LinearLayout(context);
            // With no content view there is nothing to walk, so only the fallback can supply
            // colors.
            if (notification.contentView != null) {
                View view = notification.contentView.apply(context, layout);
                foundSettings = extractStyles(context, (ViewGroup)view);
                // Detaches the inflated notification view so the temporary layout holds nothing
                // after the walk.
                layout.removeAllViews();
            }
        } catch (Exception ignored) {
        }

        if (!foundSettings) {
            // The theme lookups run only when the walk found neither a title nor a text color; if
            // it found one, only the copying below fills the gaps.
            if (titleColor == null && textColor == null) {
                try {
                    // Each style lookup sits in its own try, so a failure reading the title style
                    // still lets the text style be read.
                    int textStyle = android.R.style.TextAppearance_StatusBar_EventContent_Title;
                    TypedArray a = context.obtainStyledAttributes(textStyle,
                            new int[]{android.R.attr.textColor});
                    if (a != null) {
                        ColorStateList colorList = a.getColorStateList(0);
                        if (colorList != null) {
                            titleColor = colorList.getDefaultColor();
                        }
                        a.recycle();
                    }
                } catch (Exception ignored) {
                }
                try {
                    int textStyle = android.R.style.TextAppearance_StatusBar_EventContent;
                    TypedArray a = context.obtainStyledAttributes(textStyle,
                            new int[] {android.R.attr.textColor});
                    if (a != null) {
                        ColorStateList colorList = a.getColorStateList(0);
                        if (colorList != null) {
                            textColor = colorList.getDefaultColor();
                        }
                        a.recycle();
                    }
                } catch (Exception ignored) {
                }
            }
            // Copying runs title, then text, then caption, so one known color spreads to all
            // three: with only captionColor set, titleColor takes it and textColor then takes
            // titleColor. With no color found, all three stay null.
            if (titleColor == null) {
                if (textColor != null) {
                    titleColor = textColor;
                } else if (captionColor != null) {
                    titleColor = captionColor;
                }
            }
            if (textColor == null) {
                if (titleColor != null) {
                    textColor = titleColor;
                } else if (captionColor != null) {
                    textColor = captionColor;
                }
            }
            if (captionColor == null) {
                if (titleColor != null) {
                    captionColor = titleColor;
                } else if (textColor != null) {
                    captionColor = textColor;
                }
            }
        }
    }

    /** Returns the single instance of this class. */
    public static ThemeSettings getInstance(Context context) {
        // A context passed after the first call is not used, since the values are computed only in
        // the constructor.
        if (instance == null) {
            instance = new ThemeSettings(context);
        }
        return instance;
    }

    /**
     * Extracts the style theme from the notification.
     * @param view the view to start search from.
     * @return true if the themes have been extracted.
     */
    private boolean extractStyles(Context context, ViewGroup view) {
        // Depth-first search in child order, returning true as soon as all six fields are set and
        // false once the whole tree is walked without that.
        int length = view.getChildCount();
        for (int i = 0; i < length; ++i) {
            if (view.getChildAt(i) instanceof TextView) {
                TextView text = (TextView)(view.getChildAt(i));
                if (text != null && text.getText() != null && text.getTextColors() != null) {
                    String textStr = text.getText().toString();
                    // The regex matches any text containing at least one digit, so text that is
                    // neither a marker nor numeric is skipped.
                    if (!textStr.equals(titleKey) && !textStr.equals(textKey) &&
                            !textStr.matches(".*\\d.*"))
                    {
                        continue;
                    }
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager)context.getSystemService(
                            Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    if (textStr.equals(titleKey)) {
                        titleColor = text.getTextColors().getDefaultColor();
                        titleSize = text.getTextSize();
                        // Converts pixels to scale-independent units: a 24 px text at
                        // scaledDensity 1.5 gives 16.
                        titleSize = titleSize / displayMetrics.scaledDensity;
                    } else if (textStr.equals(textKey)) {
                        textColor = text.getTextColors().getDefaultColor();
                        textSize = text.getTextSize();
                        textSize = textSize / displayMetrics.scaledDensity;
                    } else {
                        // Each later digit-bearing TextView overwrites the caption values, so the
                        // last one visited wins unless the search has already returned.
                        captionColor = text.getTextColors().getDefaultColor();
                        captionSize = text.getTextSize();
                        captionSize = captionSize / displayMetrics.scaledDensity;
                    }
                    if (titleColor != null && titleSize != null && textColor != null &&
                            textSize != null && captionColor != null && captionSize != null)
                    {
                        return true;
                    }
                }
            } else if (view.getChildAt(i) instanceof ViewGroup) {
                // A true result from a nested group ends the whole search at once.
                if (extractStyles(context, (ViewGroup)(view.getChildAt(i)))) {
                    return true;
                }
            }
        }
        return false;
    }
}
