package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSectionSeparatorDecorator;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparator;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;

/**
 * Horizontal zapper strip that draws each non-centred card shifted away from the alignment point,
 * so the centred card has room for its focus rendering.
 */
public class ChannelZapperGridView extends HorizontalGridView {
    private static final String TAG = "tv.caldelio.threeready.ui.miniepg.view.ChannelZapperGridView";

    /**
     * Added separators are determined by the provided separator provider.
     */
    StripeSectionSeparatorDecorator mSectionSeparatorDecorator;

    /**
     * Add to the selected items spacing for rendering focus.
     */
    private int mSelectedChildSpacing;

    /**
     * Provides the zapper separators.
     */
    protected StripeSeparatorProvider<StripeSeparator> mSeparatorProvider;

    /**
     * Adapter which displays the zapper items.
     */
    protected ItemBridgeAdapter mAdapter;

    /**
     * Every structural change to the adapter can move section boundaries, so separators are
     * recomputed on each one.
     */
    private final RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateSeparators();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateSeparators();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateSeparators();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateSeparators();
        }
    };

    public ChannelZapperGridView(Context context) {
        this(context, null);
    }

    public ChannelZapperGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelZapperGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The grid itself never takes focus; the enclosing zapper handles the DPAD keys and moves
        // the selection.
        setFocusable(false);
        setWindowAlignment(WINDOW_ALIGN_NO_EDGE);

        // Setup spacing.
        setItemSpacing(getResources().getDimensionPixelOffset(R.dimen.tv_channel_zapper_item_spacing));
        // Spacing used as the sideways draw offset of every non-centred child, and as the
        // separator shift.
        mSelectedChildSpacing = getResources().getDimensionPixelOffset(R.dimen.tv_channel_zapper_selected_item_spacing);

        // Add the separator decorator.
        int verticalOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.zapper_card_translation_y);
        // The decorator takes the same offset function as drawChild, so separators move together
        // with the shifted cards.
        addItemDecoration(mSectionSeparatorDecorator = new StripeSectionSeparatorDecorator(
                verticalOffset, this::getChildDrawTranslateOffset));
    }

    /**
     * Update the currently displayed separators.
     */
    private void updateSeparators() {
        // Without a provider the decorator keeps whatever separators it had before.
        if (mSeparatorProvider != null) {
            mSectionSeparatorDecorator.setSeparators(mSeparatorProvider.getSeparators());
        }
    }

    /**
     * Update the zapper list adapter.
     */
    public void setAdapter(ItemBridgeAdapter adapter, StripeSeparatorProvider<StripeSeparator> separatorProvider) {
        // Unregister from the old adapter first, or its changes would keep driving separator
        // updates for an adapter no longer shown.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        }
        mAdapter = adapter;
        mSeparatorProvider = separatorProvider;
        // The provider is stored before the adapter is set, so the updateSeparators call at the
        // end already uses the new one.
        super.setAdapter(adapter);
        mSectionSeparatorDecorator.setAdapter(adapter);
        // Null is accepted for detaching; no observer is registered then.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mAdapterDataObserver);
        }
        updateSeparators();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // New children copy the grid's activated state, so recycled cards match the current mode.
        child.setActivated(isActivated());
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Skip drawing the focused view since it's drawn separately.
        if (!shouldDrawChild(child)) {
            // Returning true skips this child; the centred child gets offset 0 here and is not
            // drawn by this method.
            return true;
        }
        // Draw item out of the grid to make room for selection
        canvas.save();
        canvas.translate(getChildDrawTranslateOffset(child), 0);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();

        return more;
    }

    /**
     * @param child The child which should be drawn.
     * @return True if the given child should be drawn.
     */
    protected boolean shouldDrawChild(View child) {
        // Only the child exactly at the alignment position gets offset 0, so that is the only one
        // skipped.
        return getChildDrawTranslateOffset(child) != 0;
    }

    /**
     * @return How much the child should be translated from left to right to drawn out of the layout to have space for focus.
     */
    public int getChildDrawTranslateOffset(View child) {
        return getChildDrawTranslateOffset(child, false);
    }

    /**
     * @return How much the child should be translated from left to right to drawn out of the layout to have space for focus.
     */
    public int getChildDrawTranslateOffset(View child, boolean selected) {
        // Compares the child's horizontal centre with the alignment position. Example: alignment
        // 300, child left 250, width 100, centre 300, d 0.
        int windowPos = getWindowAlignmentPosition();
        int childPos = child.getLeft() + (child.getWidth() / 2);
        int d = windowPos - childPos;
        // The centred child moves left only when asked for the selected offset; children right of
        // the alignment (d < 0) move right, those left of it move left.
        if (d == 0) {
            return selected ? - mSelectedChildSpacing : 0;
        } else if (d < 0) {
            return mSelectedChildSpacing;
        }
        return - mSelectedChildSpacing;
    }

    /**
     * @return The current window alignment position.
     */
    public int getWindowAlignmentPosition() {
        float offsetPercent = getWindowAlignmentOffsetPercent();
        // Percent is 0 to 100. Example: width 1000 at 50 percent gives 500, plus the fixed offset.
        int windowPos = Math.round(getWidth() * offsetPercent / 100);
        return windowPos + getWindowAlignmentOffset();
    }

    /**
     * @return The currently focused child view.
     */
    @Nullable
    public View getSelectedChild() {
        RecyclerView.ViewHolder selected = getSelectedViewHolder();
        if (selected != null) {
            return selected.itemView;
        }
        return null;
    }

    /**
     * @return The currently focused data holder.
     */
    @Nullable
    protected RecyclerView.ViewHolder getSelectedViewHolder() {
        int selectedIdx = getSelectedPosition();
        if (selectedIdx != NO_POSITION) {
            // Can still return null when the selected position has no laid-out view.
            return findViewHolderForAdapterPosition(selectedIdx);
        }
        return null;
    }

    /**
     * @return How much space is need to space between the cards to add expand the layout to render the focus animation.
     */
    public int getSelectedChildSpacing() {
        return mSelectedChildSpacing;
    }

    /**
     * Updates the selected child spacing.
     */
    public void setSelectedChildSpacing(int selectedChildSpacing) {
        mSelectedChildSpacing = selectedChildSpacing;
        // Invalidate because the spacing feeds drawChild offsets and separator positions.
        invalidate();
    }
}
