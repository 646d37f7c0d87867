package tv.caldelio.threeready.ui.generic.utils;

import java.util.List;

/**
 * Builds the corner radii used by {@link android.graphics.Path#addRoundRect} for a chosen set of
 * corners of a view.
 */
public class ViewCornerUtils {

    /**
     * The corners of a view.
     */
    public enum ViewCorner {
        /**
         * The declared order must stay that of addRoundRect's radii, since the ordinal picks the
         * array slots.
         */
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT
    }

    /**
     * Returns the 8 radii (x and y for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left) that round only the given corners with the given radius. The
     * other corners get 0 and stay square; an empty list gives 8 zeros.
     *
     * @param corners The corners to round.
     * @param radius  The radius of the rounded corners.
     * @return The radii array.
     */
    public static float[] getRadiusArrayByCorners(List<ViewCorner> corners, float radius) {
        float[] radii = new float[8];
        for (ViewCorner corner : corners) {
            // Two slots a corner, e.g. BOTTOM_RIGHT, ordinal 2, fills 4 and 5. A corner listed
            // twice just sets the same slots again.
            int index = corner.ordinal() * 2;
            radii[index] = radius;
            radii[index + 1] = radius;
        }
        return radii;
    }
}
