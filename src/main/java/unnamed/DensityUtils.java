/*
 * Static helpers that turn dp into pixels and text into ints. The context-based converters all
 * forward to one rounding implementation, while the one-argument float variant uses system display
 * metrics.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes
        // 5 rather than the truncated 4.
        return (int) (dp * density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Needs no context and returns the unrounded float value.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int toInt(String value, int defaultValue) {
        try {
            // Trims first, so padded input parses; null, empty or non-numeric text falls into the
            // catch and yields the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }
}
