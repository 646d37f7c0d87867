package tv.caldelio.threeready.ui.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.GradientImageView;

/**
 * Composite for displaying an interactive modular page.
 * The view takes care of the branded layout from the page.
 */
public class InteractiveModularPageView extends GradientImageView {

    /**
     * Five evenly spaced keyframes give a linear alpha ramp between opaque and transparent.
     */
    private static final float[] FADE_OUT = new float[] {1f, 0.75f, 0.5f, 0.25f, 0f};
    private static final float[] FADE_IN = new float[] {0f, 0.25f, 0.5f, 0.75f, 1f};

    private BrandedLayoutConfig brandedLayoutConfig;

    private VerticalGridView container;

    public InteractiveModularPageView(Context context) {
        super(context);
    }

    public InteractiveModularPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveModularPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InteractiveModularPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps a reference to the vertical grid container when it's added.
     * @param child The child view.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        if (child instanceof VerticalGridView) {
            // Only the last added vertical grid is kept, and only views added through this
            // single-argument overload.
            container = (VerticalGridView) child;
        }
    }

    @Override
    public void clearBackground() {
        super.clearBackground();
        brandedLayoutConfig = null;
    }

    /**
     * @param brandedLayoutConfig The branded layout config for the group view.
     *                            Nothing is applied when it's null.
     */
    public void setBrandedLayoutConfig(BrandedLayoutConfig brandedLayoutConfig) {
        this.brandedLayoutConfig = brandedLayoutConfig;
        if (brandedLayoutConfig == null) {
            // The config is cleared first, so passing null also drops the previous config without
            // applying anything.
            return;
        }

        boolean advanced = this.brandedLayoutConfig.isAdvanced();
        int backgroundColor = this.brandedLayoutConfig.getBackgroundColor();

        String backgroundImageUrl = this.brandedLayoutConfig.getBackgroundImage();
        boolean addBackgroundImage = !StringUtils.isBlank(backgroundImageUrl);
        if (addBackgroundImage) {
            // Sizing is applied before the image is loaded so the image is laid out with the mode
            // matching the layout.
            adjustBackgroundImage(advanced);
            addBackgroundImage(backgroundImageUrl);
            addBackgroundGradient(advanced, backgroundColor);
            addBackgroundOverlay(!advanced);
        } else {
            // Without a background image only the color is applied and no gradient or overlay is
            // added.
            setBackgroundColor(backgroundColor);
        }

        // Adjust the padding when an advanced layout config is present.
        if (advanced && container != null) {
            // A new scroll listener is added on every call with an advanced config, so repeated
            // calls stack listeners.
            container.addOnScrollListener(new ScrollListener(addBackgroundImage));

            // Add the top padding for the first row.
            addModularPagePadding();
        }
    }

    /**
     * @param advanced True if the height should wrap the content, otherwise take the parent height.
     */
    private void adjustBackgroundImage(boolean advanced) {
        if (backgroundImage != null) {
            backgroundImage.getLayoutParams().height = advanced ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
            backgroundImage.setScaleType(advanced ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Remove the default decoration and add the custom padding decoration for the first child.
     */
    private void addModularPagePadding() {
        // Only the decoration at index 0 is checked, so a margin decoration elsewhere stays in
        // place.
        if (container.getItemDecorationCount() > 0 && container.getItemDecorationAt(0) instanceof ModularPageView.MarginItemDecoration) {
            container.removeItemDecorationAt(0);
        }

        container.addItemDecoration(new PaddingItemDecoration());
        // Forces offsets to be recomputed with the new decoration.
        container.requestLayout();
    }

    /**
     * Start fading in or out on the branded image.
     *
     * @param fadeOut True if it should fade out, otherwise fade in.
     */
    private void startFadingAnimation(final boolean fadeOut) {
        // The gradient is shown at fade-in start and hidden at fade-out end so it never disappears
        // while the image is still visible.
        ObjectAnimator fading = ObjectAnimator.ofFloat(backgroundImage, "alpha", fadeOut ? FADE_OUT : FADE_IN);
        fading.setDuration(getResources().getInteger(R.integer.interactive_page_fading));
        fading.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!fadeOut && backgroundGradient != null) {
                    backgroundGradient.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fadeOut && backgroundGradient != null) {
                    backgroundGradient.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        fading.start();
    }

    private final class ScrollListener extends RecyclerView.OnScrollListener {
        private final boolean hasBackgroundImage;
        private int previousPosition;

        private ScrollListener(boolean hasBackgroundImage) {
            this.hasBackgroundImage = hasBackgroundImage;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Nothing happens until the container has a layout manager and a focused child.
            if (container != null
                    && container.getLayoutManager() != null
                    && container.getLayoutManager().getFocusedChild() != null) {
                int position = container.getLayoutManager().getPosition(container.getFocusedChild());
                Boolean fadeIn = null;
                // Only the moves between rows 0 and 1 trigger animations; jumping from 0 straight
                // to row 2 or beyond does not fade out.
                if (previousPosition > 0 && position == 0) {
                    // Moving back to the first position. Start fading in.
                    fadeIn = true;
                } else if (previousPosition == 0 && position == 1) {
                    // Moving from the first position to the second. Start fading out.
                    fadeIn = false;
                }

                if (fadeIn != null && hasBackgroundImage) {
                    startFadingAnimation(!fadeIn);
                }
                // Position is tracked even without a background image so later transitions stay
                // consistent.
                previousPosition = position;
            }
        }
    }

    /**
     * Adds the top padding to the first item of the container.
     */
    private final class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                // Sets the top offset through outRect, leaving the view's own padding untouched.
                outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.interactive_modular_page_top_padding);
            }
        }
    }
}
