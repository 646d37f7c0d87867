package tv.caldelio.threeready.api.generic.helper;

import android.graphics.Color;
import android.text.TextUtils;

import tv.caldelio.threeready.api.log.Log;

/**
 * Utility functions for colors.
 *
 */

public class ColorUtils {
    private static final String TAG = "tv.caldelio.threeready.api.generic.helper.ColorUtils";

    /**
     * Parse the color string and return as an integer.
     *
     * @param color        The color string to parse.
     * @param defaultValue The default color.
     * @return Return the parsed color as an integer.
     */
    public static int parseColor(String color, int defaultValue) {
        if (TextUtils.isEmpty(color)) {
            return defaultValue;
        }

        try {
            // Color.parseColor throws IllegalArgumentException for unknown formats. It is caught
            // so that bad config falls back to the default color.
            return Color.parseColor(color);
        } catch (Exception e) {
            Log.e(TAG, "Can't parse color '" + color + "'", e);
            return defaultValue;
        }
    }

    /**
     * Apply a transparency to the rgb color.
     *
     * @param rgb   The color to change.
     * @param alpha The alpha amount in percent. 0 - 1
     */
    public static int applyTransparencyToColor(int rgb, float alpha) {
        // alpha runs from 0 to 1. For example, 0.5 gives an alpha channel of 127. The input's own
        // alpha is discarded.
        return Color.argb((int) (alpha * 0xFF),
                Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }
}
