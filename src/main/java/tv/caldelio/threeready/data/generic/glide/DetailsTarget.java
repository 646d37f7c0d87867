/*
 * Routes a loaded details image to one of two views: wide images that are large enough go to the
 * primary view and all others go to the secondary one. MultipleViewsTarget handles showing and
 * fading the image.
 */
package tv.caldelio.threeready.data.generic.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide image loader for details images.
 *
 */
public class DetailsTarget extends MultipleViewsTarget {
    /**
     * Both minimums are inclusive and are compared against the drawable's intrinsic size.
     */
    private static final int COVER_IMAGE_MIN_WIDTH = 720;
    private static final int COVER_IMAGE_MIN_HEIGHT = 404;

    public DetailsTarget(final ImageView primaryTarget, final ImageView secondaryTarget) {
        super(primaryTarget, secondaryTarget);
    }

    public DetailsTarget(final ImageView primaryTarget, final ImageView secondaryTarget, final boolean animate) {
        super(primaryTarget, secondaryTarget, animate);
    }

    @Override
    public TargetType targetTypeSelection(final Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        boolean isLandScape = width > height;
        boolean matchesImageMinimalSize = width >= COVER_IMAGE_MIN_WIDTH && height >= COVER_IMAGE_MIN_HEIGHT;

        // For example, 1280x720 is landscape and large enough, so Primary; 720x720 is not
        // landscape, so Secondary; 640x360 is landscape but too small, so Secondary.
        return (isLandScape && matchesImageMinimalSize) ? TargetType.Primary : TargetType.Secondary;
    }
}
