package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.view.ResizableCardView;
import tv.caldelio.threeready.ui.miniepg.presenter.TvProgramGuideCardPresenter;

/**
 * Vertical grid for the program guide that keeps the selected flag on exactly one item view,
 * tracked in mSelectedHolder.
 */
public class ProgramGuideGridView extends VerticalGridView {
    static final String TAG = LogTag.makeTag(ProgramGuideGridView.class);

    protected RecyclerView.ViewHolder mSelectedHolder;

    /**
     * Registered only while attached to a window and removed on detach, so a detached grid no
     * longer updates selection.
     */
    OnChildViewHolderSelectedListener mOnChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            ProgramGuideGridView.this.onChildViewHolderSelected(child, position);
        }
    };

    public ProgramGuideGridView(Context context) {
        this(context, null);
    }

    public ProgramGuideGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramGuideGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // WINDOW_ALIGN_NO_EDGE keeps the selected item aligned to the window key line even at the
        // first and last items, rather than snapping to the edges.
        setWindowAlignment(WINDOW_ALIGN_NO_EDGE);
        setItemSpacing(getResources().getDimensionPixelSize(R.dimen.tv_program_guide_item_spacing));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        // Recycled or newly added children take the grid's activated state, so they match children
        // that were already on screen.
        child.setActivated(isActivated());

        RecyclerView.ViewHolder viewHolder = getChildViewHolder(child);
        // Only while idle: during a scroll the selected position moves and the view at it is still
        // in transit, so forcing the state there would mark the wrong card.
        if (getScrollState() == SCROLL_STATE_IDLE
                && viewHolder != null
                && viewHolder.getAdapterPosition() == getSelectedPosition()
                && viewHolder.itemView instanceof ResizableCardView) {
            child.setSelected(true);
            // The view is added already focused, so the focused look is applied directly instead
            // of being animated in.
            forceFocusedHolderState(viewHolder);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener);
    }

    /**
     * @return TV Program guide child card view.
     */
    protected RecyclerView.ViewHolder getSelectedViewHolder() {
        return mSelectedHolder;
    }

    /**
     * Finds the first visible view in the grid view.
     *
     * @return
     *      The adapter position of the first fully visible child or -1 if there is no visible
     */
    public int findFirstFullyVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            // A child counts as fully visible only when both edges lie inside the grid, with 0 and
            // getHeight() inclusive.
            if (childView.getTop() >= 0 && childView.getBottom() <= getHeight()) {
                RecyclerView.ViewHolder viewHolder = getChildViewHolder(childView);
                // Stops at the first match even when it has no holder, returning -1 rather than
                // checking later children.
                return viewHolder != null ? viewHolder.getAdapterPosition() : NO_POSITION;
            }
        }

        return NO_POSITION;
    }

    /**
     * Finds the last visible view in the grid view.
     *
     * @return
     *      The adapter position of the last last child visible or -1 if there is no visible
     */
    public int findLastFullyVisiblePosition() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);

            // Unlike the forward search, the top must be strictly greater than 0, so a child
            // touching the top edge is not counted here.
            if (childView.getTop() > 0 && childView.getBottom() <= getHeight()) {
                RecyclerView.ViewHolder viewHolder = getChildViewHolder(childView);
                return viewHolder != null ? viewHolder.getAdapterPosition() : NO_POSITION;
            }
        }

        return NO_POSITION;
    }

    /**
     * Handle changes of the selected view.
     *
     * @param holder        The view holder of the view which selected by calling this method.
     * @param newPosition   The Position of the view which selected by calling this method.
     */
    protected void onChildViewHolderSelected(RecyclerView.ViewHolder holder, int newPosition) {
        Log.d(TAG, "Selected position changed : " + newPosition);

        // Clears the previous view first, so that when the same holder is selected again it ends
        // up selected rather than cleared.
        if (mSelectedHolder != null) {
            mSelectedHolder.itemView.setSelected(false);
        }

        mSelectedHolder = holder;

        // A null holder clears the selection and leaves no view selected.
        if (mSelectedHolder != null) {
            mSelectedHolder.itemView.setSelected(true);
        }
    }

    /**
     * @return The currently selected Card view.
     */
    protected View getSelectedChild() {
        RecyclerView.ViewHolder holder = getSelectedViewHolder();
        return holder != null ? holder.itemView : null;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);

        RecyclerView.ViewHolder viewHolder = getChildViewHolder(child);
        // Same conditions as onViewAdded, but only the selected flag is set and the focused state
        // is not forced.
        if (getScrollState() == SCROLL_STATE_IDLE
                && viewHolder != null
                && viewHolder.getAdapterPosition() == getSelectedPosition()
                && viewHolder.itemView instanceof ResizableCardView) {
            child.setSelected(true);
        }
    }

    /**
     * Forces the focused animator state, instead of triggering focused animation
     * if the ViewHolder has the correct Presenter.
     *
     * @param holder Holder to force the focused state on.
     */
    private void forceFocusedHolderState(RecyclerView.ViewHolder holder) {
        // Assumes every holder comes from ItemBridgeAdapter; a holder of another type throws
        // ClassCastException here.
        ItemBridgeAdapter.PresenterViewHolder presenterViewHolder = (ItemBridgeAdapter.PresenterViewHolder) holder;
        if (presenterViewHolder.getViewHolder() instanceof TvProgramGuideCardPresenter.ViewHolder) {
            ((TvProgramGuideCardPresenter.ViewHolder) presenterViewHolder.getViewHolder()).forceFocusedAnimatorState();
        }
    }
}
