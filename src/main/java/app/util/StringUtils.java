/*
 * Static null-tolerant string checks and theme colour helpers; the private constructor prevents
 * instances.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The colour of the theme attribute, else the default. */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        // With references resolved, a non-zero resourceId means the attribute points at a colour
        // resource, read through getColor; otherwise data already holds the colour.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The overlay colour at the given alpha composited over the background colour. */
    public static int layerColor(int backgroundColor, float overlayAlpha, int overlayColor) {
        // An overlayAlpha of 0.5 gives the overlay an alpha of round(127.5) = 128 before it is
        // drawn over the background.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(overlayAlpha * 255)), backgroundColor);
    }
}
