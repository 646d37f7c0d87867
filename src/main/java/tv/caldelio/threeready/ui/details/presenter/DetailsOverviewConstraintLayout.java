/*
 * Redirects focus requests to one chosen child. The action grid is preferred when it is visible
 * and focusable. Otherwise the show more button is used when it is visible. If neither applies,
 * normal ConstraintLayout handling runs.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.caldelio.threeready.ui.R;

/**
 * ConstraintLayout which hands focus requests to the action grid, or to the show more button
 * when the action grid can't take the focus.
 */
public class DetailsOverviewConstraintLayout extends ConstraintLayout {
    public DetailsOverviewConstraintLayout(Context context) {
        super(context);
        setupView();
    }

    public DetailsOverviewConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public DetailsOverviewConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // The fallback path to super lets this layout try to take focus itself before its
        // descendants.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View actionGrid = findViewById(R.id.details_action_grid);
        View showMoreButton = findViewById(R.id.details_show_more_btn);

        // Only the grid is checked for focusability; the show more button only needs to be
        // visible.
        if (actionGrid != null && actionGrid.getVisibility() == View.VISIBLE && actionGrid.isFocusable()) {
            // A grid that already holds focus reports success without a new request, so focus is
            // not moved within the grid.
            return actionGrid.hasFocus() || actionGrid.requestFocus();
        } else if (showMoreButton != null && showMoreButton.getVisibility() == View.VISIBLE) {
            return showMoreButton.hasFocus() || showMoreButton.requestFocus();
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }
}
