/*
 * Declares a memory-only Glide option key that carries a PictureShapeSelector with an image
 * request.
 */
package tv.caldelio.threeready.data.generic.glide;

import com.bumptech.glide.load.Option;

import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * Glide options.
 *
 */
public class GlideOption {
    public static final Option<PictureShapeSelector> PICTURE_SHAPE_SELECTOR
            = Option.memory("tv.3ss.GlideOption.ShapeSelector");
}
