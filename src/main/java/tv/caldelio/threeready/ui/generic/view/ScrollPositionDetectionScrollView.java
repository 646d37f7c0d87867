/*
 * Reports whether a vertical scroll view sits at its top, its bottom or in between, and tells
 * whether its content is taller than the view. On each scroll change, onScrollChanged measures how
 * far the last child's bottom lies below the visible bottom edge and passes START, MIDDLE or END
 * to the one registered listener. isScrollable compares the first child's height plus vertical
 * padding with the view's own height.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Simple extension on the list vertical scroll view.
 * Able to determine the scroll position.
 */
public class ScrollPositionDetectionScrollView extends ScrollView {
    private static final String TAG = "tv.caldelio.threeready.ui.generic.view.ScrollPositionDetectionScrollView";

    /**
     * Only one listener is held; setting another replaces it, and null turns the callbacks off.
     */
    private ScrollListener mScrollListener;

    public interface ScrollListener {
        void onScroll(ScrollPosition scrollPosition);
    }

    public enum ScrollPosition {
        START,
        MIDDLE,
        END,
    }

    public ScrollPositionDetectionScrollView(final Context context) {
        super(context);
    }

    public ScrollPositionDetectionScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollPositionDetectionScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollPositionDetectionScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // ViewGroup.getChildAt returns null for an out-of-range index, so with no children this
        // gets null and the method returns early.
        View view = getChildAt(getChildCount() - 1);
        if (view == null) {
            return;
        }
        // Example: child bottom 1000, view height 400. At scrollY 0, diff is 600, which equals
        // bottom minus height, so START. At scrollY 600, diff is 0, so END. At scrollY 300, diff
        // is 300, so MIDDLE.
        int diff = view.getBottom() - (getHeight() + getScrollY());
        if (mScrollListener != null) {
            // END is tested first, so a child no taller than the view (diff at most 0 even
            // unscrolled) reports END rather than START.
            if (diff <= 0) {
                mScrollListener.onScroll(ScrollPosition.END);
            } else if (diff >= view.getBottom() - getHeight()) {
                mScrollListener.onScroll(ScrollPosition.START);
            } else {
                mScrollListener.onScroll(ScrollPosition.MIDDLE);
            }
        }
    }

    public boolean isScrollable() {
        if (getChildCount() > 0) {
            int height = getChildAt(0).getHeight();
            // Example: view height 400, child 380, padding 10 and 20 gives 410 > 400, so the view
            // is scrollable.
            return getHeight() < height + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }
}
