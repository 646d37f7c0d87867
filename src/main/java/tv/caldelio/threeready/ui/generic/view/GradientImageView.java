package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Layout with a branded background behind its content: a background image, a gradient from the
 * image into the background color, and a dark overlay over the image. The background views are
 * kept below every content child.
 */
public class GradientImageView extends FrameLayout {

    /**
     * Black at 60 % opacity, darkening the image below the content.
     */
    private static final int OVERLAY_COLOR = Color.argb(153, 0, 0, 0);

    protected ImageView backgroundImage;
    protected View backgroundGradient;
    protected View backgroundOverlay;

    public GradientImageView(Context context) {
        super(context);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Loads the image into the background image view, which is added first if missing.
     */
    public void addBackgroundImage(String url) {
        if (backgroundImage == null) {
            backgroundImage = new ImageView(getContext());
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addBackgroundView(backgroundImage);
        }
        // Every call starts a new load into the same view, and Glide replaces the earlier request
        // on that target.
        Glide.with(getContext()).load(url).into(backgroundImage);
    }

    /**
     * Adds the gradient over the background image, fading the image into the color, and uses the
     * color as the background of the layout. An advanced layout fades from the top of the layout
     * to its bottom, since its image keeps its own height at the top; otherwise the image fills
     * the layout and the fade runs from its start to its end.
     */
    public void addBackgroundGradient(boolean advanced, int color) {
        if (backgroundGradient == null) {
            backgroundGradient = new View(getContext());
            addBackgroundView(backgroundGradient);
        }
        GradientDrawable.Orientation orientation = advanced
                ? GradientDrawable.Orientation.TOP_BOTTOM
                : GradientDrawable.Orientation.LEFT_RIGHT;
        backgroundGradient.setBackground(new GradientDrawable(orientation,
                new int[]{Color.TRANSPARENT, color}));
        backgroundGradient.setVisibility(VISIBLE);
        // The color stays on the layout itself, so it still shows after the gradient view is
        // removed; clearBackground removes it with setBackground(null).
        setBackgroundColor(color);
    }

    /**
     * @param add True to darken the background image with the overlay, false to remove the
     *            overlay.
     */
    public void addBackgroundOverlay(boolean add) {
        if (!add) {
            removeBackgroundView(backgroundOverlay);
            // The field is nulled so a later add creates and inserts a fresh overlay. Removing
            // when there is no overlay does nothing.
            backgroundOverlay = null;
            return;
        }
        if (backgroundOverlay == null) {
            backgroundOverlay = new View(getContext());
            backgroundOverlay.setBackgroundColor(OVERLAY_COLOR);
            addBackgroundView(backgroundOverlay);
        }
    }

    /**
     * Removes the background image, gradient and overlay, and the background color.
     */
    public void clearBackground() {
        if (backgroundImage != null) {
            // Clearing the Glide request first stops a pending load from landing in the view that
            // is about to be dropped.
            Glide.with(getContext()).clear(backgroundImage);
        }
        removeBackgroundView(backgroundImage);
        removeBackgroundView(backgroundGradient);
        removeBackgroundView(backgroundOverlay);
        backgroundImage = null;
        backgroundGradient = null;
        backgroundOverlay = null;
        setBackground(null);
    }

    /**
     * Adds the view above the background views added before and below all content children.
     */
    private void addBackgroundView(View view) {
        int index = 0;
        // Counts the background views already attached, other than the one being added. Stacking
        // therefore follows the order of the add calls, not this array: image, then gradient, then
        // overlay gives indices 0, 1 and 2, while an overlay added before the gradient ends up
        // below it.
        for (View backgroundView : new View[]{backgroundImage, backgroundGradient, backgroundOverlay}) {
            // The getParent check skips views this layout no longer holds, so they do not shift
            // the index.
            if (backgroundView != null && backgroundView != view && backgroundView.getParent() == this) {
                index++;
            }
        }
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeBackgroundView(View view) {
        if (view != null) {
            removeView(view);
        }
    }
}
