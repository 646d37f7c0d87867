/*
 * A Glide target that shows each loaded or error drawable in one of two image views, chosen by the
 * subclass, and hides the other. onResourceReady and onLoadFailed both lead into onImageLoaded.
 * That method asks targetTypeSelection which view to use, switches visibility and calls the
 * prepareLayout hook. It then either sets the drawable directly or cross-fades from the view's
 * current image when animation is on.
 */
package tv.caldelio.threeready.data.generic.glide;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class MultipleViewsTarget extends CustomTarget<Drawable> {
    private static final int TRANSITION_DURATION = 500;
    protected final ImageView primaryTarget;
    protected final ImageView secondaryTarget;
    private boolean animate;

    protected MultipleViewsTarget(final ImageView primaryTarget, final ImageView secondaryTarget) {
        this(primaryTarget, secondaryTarget, false);
    }

    protected MultipleViewsTarget(final ImageView primaryTarget, final ImageView secondaryTarget, boolean animate) {
        // SIZE_ORIGINAL for both dimensions makes Glide deliver the image at its own size, so
        // targetTypeSelection sees the intrinsic dimensions.
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);

        this.primaryTarget = primaryTarget;
        this.secondaryTarget = secondaryTarget;
        this.animate = animate;
    }

    private void onImageLoaded(final Drawable drawable) {
        TargetType targetType = targetTypeSelection(drawable);

        ImageView target;
        switch (targetTypeSelection(drawable)) {
            case Primary:
                target = primaryTarget;
                target.setVisibility(View.VISIBLE);
                secondaryTarget.setVisibility(View.INVISIBLE);
                break;
            case Secondary:
            default:
                target = secondaryTarget;
                target.setVisibility(View.VISIBLE);
                primaryTarget.setVisibility(View.INVISIBLE);
        }

        prepareLayout(targetType);
        // With animation off, or with nothing shown yet, there is nothing to fade from, so the
        // drawable is set directly.
        if (target.getDrawable() == null || !animate) {
            target.setImageDrawable(drawable);
        } else {
            Drawable from = target.getDrawable();
            // If the current image is itself a transition, its last layer (the image it faded to)
            // becomes the start layer, so transitions do not nest.
            if (from instanceof TransitionDrawable) {
                from = ((TransitionDrawable) from)
                        .getDrawable(((TransitionDrawable) from).getNumberOfLayers() - 1);
            }

            Drawable[] layers = new Drawable[2];
            layers[0] = from.getCurrent();
            layers[1] = drawable;

            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
            transitionDrawable.setCrossFadeEnabled(true);
            // Layer 0 takes the new drawable's intrinsic size so both images share the same bounds
            // during the cross-fade.
            transitionDrawable.setLayerWidth(0, drawable.getIntrinsicWidth());
            transitionDrawable.setLayerHeight(0, drawable.getIntrinsicHeight());

            target.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(TRANSITION_DURATION);
        }
    }

    /**
     * Empty hook that runs after visibility is switched and before the drawable is set, so
     * subclasses can adjust layout for the chosen target.
     */
    protected void prepareLayout(TargetType targetType) {

    }

    public abstract TargetType targetTypeSelection(Drawable drawable);

    /**
     * Nothing is cleared here; the views keep the last image shown.
     */
    @Override
    public void onLoadCleared(final Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Drawable resource, final Transition<? super Drawable> transition) {
        onImageLoaded(resource);
    }

    @Override
    public void onLoadFailed(final Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Only a non-null error drawable is displayed; without one the views stay as they were.
        if (errorDrawable != null) {
            onImageLoaded(errorDrawable);
        }
    }

    public enum TargetType {
        Primary, Secondary
    }
}
