package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.ui.generic.view.ResizableCardView;

/**
 * Custom grid view with vertical scrolling and dynamic sized layouts resizing.
 *
 * Provides a convenient way to standardize space under within the grid view items.
 */
public class CollectionGridView extends VerticalGridView {
    /**
     * Kept in step with setNumColumns so getRowIndex can turn an item distance into a row
     * distance; stays 1 until columns are set.
     */
    private int columnCount = 1;
    private OnChildSelectedListener onChildSelectedListener;

    private final ItemDecoration itemDecoration = new ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reduce the item offsets by the max padding of the card views.
            if (view instanceof ResizableCardView) {
                ResizableCardView cardView = (ResizableCardView) view;
                // The same max padding is removed on every child.
                int maxHorizontalPadding = cardView.getMaxHorizontalPadding();
                // Negative offsets pull neighbours into the card's reserved padding, so cards sit
                // visually edge to edge while still having room to grow; non-resizable children
                // keep the default offsets.
                outRect.left -= maxHorizontalPadding;
                outRect.right -= maxHorizontalPadding;

                int maxVerticalPadding = cardView.getMaxVerticalPadding();
                outRect.top -= maxVerticalPadding;
                outRect.bottom -= maxVerticalPadding;
            }
        }
    };

    public CollectionGridView(Context context) {
        super(context);
        init();
    }

    public CollectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollectionGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added once after inflation; a view built only in code never gets this decoration.
        addItemDecoration(itemDecoration);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Set an activated listener to be able to have separate focused and active listeners.
        View.OnFocusChangeListener chainedListener = child.getOnFocusChangeListener();
        // Wraps any listener already set so it still runs, and ties the activated state to focus.
        child.setOnFocusChangeListener(new OnChildFocusChangeListener(chainedListener));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach so the listener is registered at most once per
        // attachment.
        addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
    }

    /**
     * Set listener for the selected item changes in the grid.
     */
    public void setOnChildSelectedListener(OnChildSelectedListener onChildSelectedListener) {
        this.onChildSelectedListener = onChildSelectedListener;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.columnCount = numColumns;
    }

    /**
     * Get the zero based index of the selected row, relative to the first completely visible item.
     */
    public int getRowIndex() {
        // May be NO_POSITION when no child fits fully inside the grid, and the result then is not
        // a real row.
        int firstVisible = findFirstCompletelyVisibleItemPosition();
        int selected = getSelectedPosition();
        // Integer division maps an item offset to a row offset, e.g. selected 9, first visible 3
        // and 4 columns gives 6 / 4 = 1.
        return (selected - firstVisible) / columnCount;
    }

    /**
     * Find the adapter position of the first completely visible item.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Strict comparisons exclude a child touching the top or bottom edge, so a child at y
            // 0 does not count as completely visible.
            if(view.getY() > 0 && view.getY() + view.getHeight() < getHeight()) {
                ViewHolder viewHolder = getChildViewHolder(view);
                // Returns the first child in child order that qualifies, not necessarily the
                // lowest adapter position.
                return viewHolder != null ? viewHolder.getAdapterPosition() : RecyclerView.NO_POSITION;
            }
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * Change listener for the grid child.
     */
    private static final class OnChildFocusChangeListener implements View.OnFocusChangeListener {
        private View.OnFocusChangeListener listener;

        public OnChildFocusChangeListener(View.OnFocusChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Runs before the chained listener so it already sees the updated activated state.
            view.setActivated(hasFocus);
            if (listener != null) {
                listener.onFocusChange(view, hasFocus);
            }
        }
    }

    /**
     * Handles leanback 'onChildViewHolderSelected' events to report selection changes as event.
     */
    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        // Starts at 0, so a first selection at position 0 is not reported.
        private int prevPosition;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            // Repeated selection events for the same position are dropped; prevPosition is updated
            // even with no listener set.
            if (onChildSelectedListener != null && position != prevPosition) {
                onChildSelectedListener.onChildSelected(position);
            }
            prevPosition = position;
        }
    };

    /**
     * Interface used to listen to item selected events in the vertical grid view.
     */
    public interface OnChildSelectedListener {
        void onChildSelected(int position);
    }
}
