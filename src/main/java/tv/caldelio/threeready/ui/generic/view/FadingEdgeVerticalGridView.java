package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

/**
 * Vertical grid view whose vertical fading edges can be switched on and off while it scrolls. The
 * length of the fade is the view's fading edge length (android:fadingEdgeLength).
 */
public class FadingEdgeVerticalGridView extends VerticalGridView {

    public FadingEdgeVerticalGridView(Context context) {
        super(context);
    }

    public FadingEdgeVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingEdgeVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param enable True to fade the content out at the top and bottom edges where more content
     *               is scrolled out of sight, false to draw it up to the edges.
     */
    public void enableFadingEdge(boolean enable) {
        // Only a change redraws the grid, since this is called on every scroll step.
        if (isVerticalFadingEdgeEnabled() != enable) {
            // A length of 0 from android:fadingEdgeLength draws no fade even when enabled.
            setVerticalFadingEdgeEnabled(enable);
            // The invalidate shows or removes the fade at once, without waiting for the next
            // scroll to redraw.
            invalidate();
        }
    }
}
