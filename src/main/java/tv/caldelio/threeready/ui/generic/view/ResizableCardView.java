package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.caldelio.threeready.ui.R;

/**
 * Card which changes its size with its state. It reserves the largest padding it can grow into,
 * given with the maxHorizontalPadding and maxVerticalPadding attributes, so the grids holding it
 * can take that room back from the item offsets and keep the cards visually side by side.
 */
public class ResizableCardView extends FrameLayout {

    private int maxHorizontalPadding;
    private int maxVerticalPadding;

    public ResizableCardView(Context context) {
        this(context, null);
    }

    public ResizableCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes no padding is reserved.
        if (attrs != null) {
            // With a defStyleRes of 0, values come only from the layout attributes and the
            // defStyleAttr style. Missing values stay at 0.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ResizableCardView, defStyleAttr, 0);
            try {
                maxHorizontalPadding = ta.getDimensionPixelSize(R.styleable.ResizableCardView_maxHorizontalPadding, 0);
                maxVerticalPadding = ta.getDimensionPixelSize(R.styleable.ResizableCardView_maxVerticalPadding, 0);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                ta.recycle();
            }
        }
    }

    /**
     * @return The largest horizontal padding in pixels, on each side.
     */
    public int getMaxHorizontalPadding() {
        // These values are only reported here. This class never applies them as padding itself.
        return maxHorizontalPadding;
    }

    /**
     * @return The largest vertical padding in pixels, on each side.
     */
    public int getMaxVerticalPadding() {
        return maxVerticalPadding;
    }
}
