/*
 * Horizontal leanback grid that marks itself and its children activated while focus is inside it,
 * and clears that once a focus search leads away from its children. Each newly attached child
 * copies the grid's current activated state. An item decoration reduces each ResizableCardView's
 * left and right offsets by its maximum horizontal padding, so neighbouring cards overlap by that
 * padding.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.generic.view.ResizableCardView;

/**
 * Horizontal grid view which marks itself and its children as activated while it holds the focus.
 */

public class StripeView extends HorizontalGridView {
    public static final String TAG = LogTag.makeTag(StripeView.class);
    private int numRows = 1;

    public StripeView(Context context) {
        super(context);
    }

    public StripeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StripeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // A child attached after activation has changed picks up the row's current state.
        child.setActivated(isActivated());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The decoration is added once here, when the view finishes inflating from XML.
        addItemDecoration(itemDecoration);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        dispatchSetActivated(true);
        setActivated(true);
        super.requestChildFocus(child, focused);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocused = super.focusSearch(focused, direction);
        // A target outside the direct children, or a null one, ends the activated state.
        if (indexOfChild(nextFocused) == -1) {
            dispatchSetActivated(false);
            setActivated(false);
        }
        return nextFocused;
    }

    @Override
    public void setNumRows(int numRows) {
        super.setNumRows(numRows);
        this.numRows = numRows;
    }

    private final RecyclerView.ItemDecoration itemDecoration = new ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (view instanceof ResizableCardView) {
                // Example: a padding of 12 turns default offsets of 0 into -12 on each side, so
                // two neighbouring cards overlap by 24 pixels.
                int padding = ((ResizableCardView) view).getMaxHorizontalPadding();
                outRect.left -= padding;
                outRect.right -= padding;
            }
        }
    };
}
