/*
 * LinearLayout for player buttons that redirects focus requests to a child. It picks the selected
 * visible child first, then, for downward focus only, the first visible child, and otherwise takes
 * focus itself. setSelectedChild clears every child before selecting one, so only one child is
 * selected through it at a time.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PlayerButtonContainer extends LinearLayout {

    public PlayerButtonContainer(Context context) {
        this(context, null);
    }

    public PlayerButtonContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlayerButtonContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Focus requests on the container are passed on to the children in requestFocus.
        setFocusable(true);
        // With FOCUS_BEFORE_DESCENDANTS, super.requestFocus offers focus to the container before
        // its children, so the container itself takes focus when the override picks no child.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View selectedChild = getSelectedChild();
        if (selectedChild != null) {
            return selectedChild.requestFocus();
        }

        View visibleChild = getFirstVisibleChild();
        // Example: with no selected child, moving down onto the bar focuses its first visible
        // button, while left, right or up fall through to the default handling.
        if (direction == View.FOCUS_DOWN && visibleChild != null) {
            return visibleChild.requestFocus();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    private View getFirstVisibleChild() {
        for (int i = 0; i < getChildCount(); ++i) {
            View currentChild = getChildAt(i);
            if (currentChild != null && currentChild.getVisibility() == View.VISIBLE) {
                return currentChild;
            }
        }

        return null;
    }

    private View getSelectedChild() {
        for (int i = 0; i < getChildCount(); ++i) {
            View currentChild = getChildAt(i);
            // Invisible or gone children are skipped even when selected, so a hidden selected
            // button does not take focus.
            if (currentChild != null && currentChild.isSelected() && currentChild.getVisibility() == View.VISIBLE) {
                return currentChild;
            }
        }
        return null;
    }

    public void setSelectedChild(final View child) {
        clearSelection();
        // A null child throws NullPointerException, but only after the selection has already been
        // cleared.
        child.setSelected(true);
    }

    public void clearSelection() {
        for(int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void calculateEqualPlayerButtonSizes() {
        int maxWidht = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View menuOption = getChildAt(i);
            // Each child is measured first so that getMeasuredWidth reflects its content, and the
            // largest width is kept.
            menuOption.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (maxWidht < menuOption.getMeasuredWidth()) {
                maxWidht = menuOption.getMeasuredWidth();
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View menuOption = getChildAt(i);
            if (menuOption.getLayoutParams() != null) {
                // Every child that has layout params gets the same width, the widest one measured,
                // so the buttons come out equal in size. Children without params keep their own
                // width.
                menuOption.getLayoutParams().width = maxWidht;

                menuOption.setForegroundGravity(Gravity.CENTER);
            }
        }
    }
}
