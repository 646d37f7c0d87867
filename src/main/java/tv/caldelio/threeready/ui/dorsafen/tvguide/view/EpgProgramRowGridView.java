package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;

/**
 * Horizontal program row of the EPG, scrolled in sync with the time line.
 */
public class EpgProgramRowGridView extends RecyclerView {
    /**
     * At 15 px per minute, one step is 450 px.
     */
    private static final long SCROLL_TIME = TimeUnit.MINUTES.toMillis(30);

    private EpgTimeLineView timeline;

    public EpgProgramRowGridView(Context context) {
        this(context, null);
    }

    public EpgProgramRowGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgProgramRowGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The row takes focus before its children, so onFocusChanged can pass focus on to the
        // child at the reference time instead of an arbitrary one.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);

        // Scrolling is only allowed in horizontal direction.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            // Returning true tells RecyclerView the request is handled, so the layout manager does
            // not scroll the focused child into view on its own.
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, State state, View child, View focused) {
                // Don't scroll to the focused child, scrolling is driven by the time line.
                return true;
            }
        });
        setNestedScrollingEnabled(false);

        setItemAnimator(null);
    }

    /**
     * Set the time line that provides the visible time range of this row.
     *
     * @param timeline Provider for the time range associated with this Guide Row.
     */
    public void setTimeline(EpgTimeLineView timeline) {
        this.timeline = timeline;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // A child that is bound after the last scroll has not been cropped yet, so its visible
        // area is applied as soon as it appears.
        layoutVisibleChildArea(child);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Nothing focused, use the default search.
        if (focused == null) {
            return super.focusSearch(focused, direction);
        }

        // Null when the focused view is not an EpgProgramView, which skips both scroll checks
        // below.
        Broadcast currentlyFocused = getBroadcastForChildView(focused);

        // Check if scrolling is needed.
        long timeRangeBegin = timeline.getFrom();
        long timeRangeEnd = timeline.getTo();
        // FOCUS_BACKWARD is treated like moving toward the start; which arrow key is "start"
        // depends on the layout direction.
        if (isDirectionStart(direction) || direction == FOCUS_BACKWARD) {
            if (currentlyFocused != null && currentlyFocused.getStart() < timeRangeBegin) {
                // The focused broadcast starts before the visible range, scroll back and keep the focus.
                timeline.smoothScrollByTime(-SCROLL_TIME);
                // Keeping focus means repeated presses scroll 30 minutes each. For example, a
                // broadcast starting at 20:00 with the range starting at 20:45 needs two scrolls
                // (to 20:15, then 19:45) before focus can move on.
                return focused;
            }
        } else if (isDirectionEnd(direction) || direction == FOCUS_FORWARD){
            if (currentlyFocused != null && currentlyFocused.getEnd() > timeRangeEnd) {
                timeline.smoothScrollByTime(SCROLL_TIME);
                return focused;
            }
        }

        // Retrieve the next focusable view, note that it is maybe not on screen.
        View nextFocusable = super.focusSearch(focused, direction);
        Broadcast nextToBeFocused = getBroadcastForChildView(nextFocusable);

        if (isDirectionStart(direction) || direction == FOCUS_BACKWARD) {
            // The next item starts before the visible range, scroll back.
            if (nextToBeFocused != null && nextToBeFocused.getStart() < timeRangeBegin) {
                // Unlike the check above, the scroll happens while focus still moves to the new
                // item.
                timeline.smoothScrollByTime(-SCROLL_TIME);
            }
        } else if (isDirectionEnd(direction) || direction == FOCUS_FORWARD){
            // The next item ends after the visible range, scroll forward.
            if (nextToBeFocused != null && nextToBeFocused.getEnd() > timeRangeEnd) {
                timeline.smoothScrollByTime(SCROLL_TIME);
            }
        }

        // Vertical moves leave the focus reference unchanged so that stepping through rows keeps
        // the same time column.
        if (direction == FOCUS_UP || direction == FOCUS_DOWN) {
            ViewParent viewParent = nextFocusable != null ? nextFocusable.getParent() : null;
            if (viewParent instanceof EpgProgramRowGridView) {
                // Moving between rows, focus the item at the focus reference time in the target row.
                View referenceChild = ((EpgProgramRowGridView) viewParent).getFocusReferenceChild();
                // Falls back to the default target when no laid-out child in the target row covers
                // the reference time.
                if (referenceChild != null) {
                    nextFocusable = referenceChild;
                }
            }
        } else if (nextToBeFocused != null) {
            // getFocusReferenceTime later clamps this span to the visible range and takes its
            // midpoint.
            timeline.setFocusReferenceTime(nextToBeFocused.getStart(), nextToBeFocused.getEnd());
        }

        return nextFocusable;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Because the row takes focus before its children, gaining focus hands it straight on
            // to the child under the reference time, if one is laid out.
            focusReferenceTime();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Move the focus to a newly added item at the focus reference time.
        if (isFocused() && isInFocusReferenceTime(child)) {
            child.requestFocus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The row is realigned with the time line first, so the crop below is computed for the
        // final positions.
        resetScroll();
        layoutVisibleChildAreas();
    }

    private void focusReferenceTime() {
        View referenceChild = getFocusReferenceChild();
        if (referenceChild != null) {
            referenceChild.requestFocus();
        }
    }

    /**
     * Scans only laid-out children and returns the first whose span contains the time, or null.
     */
    private View getFocusReferenceChild() {
        long focusReferenceTime = timeline.getFocusReferenceTime();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isInFocusReferenceTime(child, focusReferenceTime)) {
                return child;
            }
        }

        return null;
    }

    private boolean isInFocusReferenceTime(View child) {
        return isInFocusReferenceTime(child, timeline.getFocusReferenceTime());
    }

    /**
     * The half-open test means a broadcast ending exactly at the time does not match, so
     * back-to-back broadcasts never both qualify.
     */
    private boolean isInFocusReferenceTime(View child, long time) {
        Broadcast broadcast = getBroadcastForChildView(child);
        return broadcast != null
                && broadcast.getStart() <= time
                && broadcast.getEnd() > time;
    }

    private Broadcast getBroadcastForChildView(View view) {
        if (view instanceof EpgProgramView) {
            return ((EpgProgramView) view).getBroadcast();
        }

        return null;
    }

    /**
     * In right-to-left layouts, FOCUS_RIGHT moves toward earlier broadcasts.
     */
    private boolean isDirectionStart(int direction) {
        int layoutDirection = getLayoutDirection();
        return layoutDirection == View.LAYOUT_DIRECTION_LTR
                ? direction == View.FOCUS_LEFT : direction == View.FOCUS_RIGHT;
    }

    private boolean isDirectionEnd(int direction) {
        int layoutDirection = getLayoutDirection();
        return layoutDirection == View.LAYOUT_DIRECTION_LTR
                ? direction == View.FOCUS_RIGHT : direction == View.FOCUS_LEFT;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Each scroll changes how much of the first children is hidden, so all crops are
        // recomputed.
        layoutVisibleChildAreas();
    }

    private Broadcast getBroadcastAtPosition(int position) {
        // The casts assume an ItemBridgeAdapter holding ChannelBroadcast items; any other item
        // type throws ClassCastException.
        ItemBridgeAdapter adapter = (ItemBridgeAdapter) getAdapter();
        if (adapter == null) {
            return null;
        }

        ChannelBroadcast channelBroadcast = (ChannelBroadcast) adapter.getItem(position);
        return channelBroadcast.getBroadcast();
    }

    /**
     * Linear search over all adapter items, not only laid-out ones; returns -1 when there is no
     * adapter or no broadcast covers the timestamp.
     */
    private int findBroadcastPositionAtTime(long timestamp) {
        ItemBridgeAdapter adapter = (ItemBridgeAdapter) getAdapter();
        if (adapter == null) {
            return -1;
        }

        for (int i = 0; i < adapter.getItemCount(); i++) {
            Broadcast itemBroadcast = ((ChannelBroadcast) adapter.getItem(i)).getBroadcast();

            if (itemBroadcast.getStart() <= timestamp
                    && itemBroadcast.getEnd() > timestamp) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Scrolls the row so that its left edge shows the time line's first visible time.
     */
    public void resetScroll() {
        LinearLayoutManager gridLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (gridLayoutManager == null) {
            return;
        }

        // Find first broadcast item.
        long timeRangeBegin = timeline.getFrom();
        int firstItemPosition = findBroadcastPositionAtTime(timeRangeBegin);
        if (firstItemPosition >= 0) {
            Broadcast broadcastItem = getBroadcastAtPosition(firstItemPosition);
            if (broadcastItem == null) {
                return;
            }

            // Default scroll that aligns the start of the timeline with the start of the broadcast item.
            long defaultScroll = Math.max(broadcastItem.getStart(), timeline.getWindowStart()) - timeRangeBegin;
            gridLayoutManager.scrollToPositionWithOffset(firstItemPosition,
                    timeline.convertMillisToPixel(defaultScroll));
        } else {
            // No broadcast covers the first visible time, so the row falls back to its first item.
            gridLayoutManager.scrollToPosition(0);
        }
    }

    private void layoutVisibleChildAreas() {
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            View view = getChildAt(i);
            layoutVisibleChildArea(view);
        }
    }

    private void layoutVisibleChildArea(View view) {
        // Only EpgProgramView children have a visible area to crop.
        if (view instanceof EpgProgramView) {
            ((EpgProgramView) view).layoutVisibleArea(timeline);
        }
    }
}
