/*
 * Shows a horizontal leanback grid inside a frame layout and draws text labels over it, each
 * naming a range of consecutive adapter positions. A separator provider supplies the StripeLabel
 * ranges. Adapter changes reload that snapshot and remove all LabelView children; new ones are
 * inflated lazily for whichever grid children are attached. Scroll, layout, child attach/detach
 * and window-focus events all lead to invalidateLabelViews, which sets each label's left padding
 * to sit over its first visible item and fades it in or out. Focus entering the grid activates the
 * view and tints separator drawables, and focus leaving the grid deactivates it.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSectionSeparatorDecorator;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * View to display a grid with labels.
 * The labels will be updated based on the 'labelProvider'.
 */
public class LabeledStripeView extends FrameLayout {
    /**
     * Tag used for the debug log written when label views are cleared.
     */
    private static String TAG = LogTag.makeTag(LabeledStripeView.class);

    /**
     * Created only in onFinishInflate, and only if labels already holds entries at that moment;
     * every use checks it for null.
     */
    StripeSectionSeparatorDecorator sectionSeparatorDecorator;

    /**
     * Layout inflated once per label; its root must be a LabelView because getLabelViewForPosition
     * casts the inflated view to that type.
     */
    private int labelLayout = R.layout.stripe_label_view;
    /**
     * Read from the hide_selected attribute; when true, a label whose start position equals the
     * grid's selected position is kept invisible.
     */
    private boolean hideSelected;
    private ItemBridgeAdapter adapter;
    /**
     * Must be non-null whenever updateLabels runs, including from the data observer, because its
     * separators are read without a check.
     */
    private StripeSeparatorProvider<StripeLabel> labelProvider;

    /**
     * Snapshot of the provider's separators in provider order; getLabelForPosition returns the
     * first range that contains a position.
     */
    private final List<StripeLabel> labels = new ArrayList<>();

    /**
     * LabelViews currently added as children, in creation order; isLabelOverlapsByNextLabel treats
     * the next entry in this list as the neighbouring label.
     */
    private final List<LabelView> labelViewList = new ArrayList<>();

    @BindView(R.id.labeled_stripe_grid)
    HorizontalGridView gridView;

    /**
     * Registered only on the current adapter. Inserts, moves and removals always rebuild the
     * labels, while a full change rebuilds only if the separators differ. Item range changes are
     * not overridden, so content-only updates keep the existing labels.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Skipping the rebuild when the separators are equal avoids removing and re-inflating
            // every LabelView after a plain data refresh.
            if (!ArrayUtils.isEqualCollection(labels, labelProvider.getSeparators())) {
                updateLabels();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateLabels();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateLabels();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateLabels();
        }
    };
    /**
     * Right padding given to every label that is shown; resources are available here because field
     * initialisers run after the superclass constructor.
     */
    private final int labelRightPadding = (int) getResources().getDimension(R.dimen.details_label_space);

    public LabeledStripeView(Context context) {
        this(context, null);
    }

    public LabeledStripeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledStripeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * hide_selected is read only when attributes are supplied; otherwise it stays false.
     */
    public LabeledStripeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabeledStripeView,
                    0, 0);

            try {
                hideSelected = attributes.getBoolean(R.styleable.LabeledStripeView_hide_selected, false);
            } finally {
                // Recycling in finally returns the TypedArray even if reading the attribute
                // throws.
                attributes.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binds gridView from the inflated children; it must come before any gridView use below.
        ButterKnife.bind(this, this);

        gridView.setGravity(Gravity.CENTER_VERTICAL);

        // Scrolling moves items under the fixed labels, so positions are recomputed at once rather
        // than posted.
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                invalidateLabelViews();
            }
        });

        // Posting defers the recompute until the current layout pass has finished and child bounds
        // are final.
        gridView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> postInvalidateLabelViews());

        gridView.setOnChildLaidOutListener((parent, view, position, id) -> postInvalidateLabelViews());

        gridView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A newly attached or recycled child takes the stripe's activated state so it
                // matches the current focus state.
                view.setActivated(isActivated());
                invalidateLabelViews();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                invalidateLabelViews();
            }
        });

        if(!labels.isEmpty()) {
            sectionSeparatorDecorator = new StripeSectionSeparatorDecorator();
            gridView.addItemDecoration(sectionSeparatorDecorator);
        }
    }

    public void setRecyclerViewPool(final RecyclerView.RecycledViewPool recycledViewPool) {
        gridView.setRecycledViewPool(recycledViewPool);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Any focus entering a child activates the stripe, and the setActivated override also
        // retints the separators.
        setActivated(true);
        super.requestChildFocus(child, focused);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = super.focusSearch(focused, direction);
        // indexOfChild returns -1 when the next focus target is not a direct child of the grid,
        // including when it is null, so the stripe and its children are deactivated.
        if (gridView.indexOfChild(nextFocus) == -1) {
            // Focus leaves the grid: deactivate this view and its children.
            dispatchSetActivated(false);
            setActivated(false);
        }

        return nextFocus;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Every separator drawable is tinted with the activated or the default colour, so all
        // labels switch together.
        int separatorColorRes = activated ? R.color.label_stripe_view_separator_activated : R.color.label_stripe_view_separator_default;
        int separatorColor = getResources().getColor(separatorColorRes, null);

        for (StripeLabel item : labels) {
            if (item.getSeparatorDrawable() != null) {
                item.getSeparatorDrawable().setTint(separatorColor);
            }
        }
    }

    public void setStripeHeight(final int height) {
        // Changes the existing layout params in place, so the view must already have params; no
        // layout is requested here.
        getLayoutParams().height = height;
    }

    public void addOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        gridView.setOnChildViewHolderSelectedListener(listener);
    }

    public ItemBridgeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter
     * triggers label rebuilds. The provider is stored before updateLabels runs because
     * updateLabels reads it. Passing a null adapter clears the grid but leaves the label snapshot
     * and the views as they were.
     */
    public void setAdapter(ItemBridgeAdapter adapter, StripeSeparatorProvider<StripeLabel> provider) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        this.adapter = adapter;
        this.labelProvider = provider;
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        gridView.setAdapter(adapter);

        if(sectionSeparatorDecorator != null) {
            sectionSeparatorDecorator.setAdapter(adapter);
        }

        if (adapter != null) {
            updateLabels();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Child bounds may have changed while the window lacked focus, so labels are recomputed
        // when it returns.
        if (hasWindowFocus) {
            invalidateLabelViews();
        }
    }

    /**
     * @param windowAlignmentOffsetPercent The offset percent for the scroll window
     *                                     alignment in x-axis and y-axis.
     */
    public void setWindowAlignmentOffsetPercent(float windowAlignmentOffsetPercent) {
        gridView.setWindowAlignmentOffsetPercent(windowAlignmentOffsetPercent);
    }

    /**
     * @param windowAlignment The desired {@link androidx.leanback.widget.BaseGridView.WindowAlignment}
     *                        of the view in both x-axis and y-axis.
     */
    public void setWindowAlignment(int windowAlignment) {
        gridView.setWindowAlignment(windowAlignment);
    }

    /**
     * Sets the offset in pixels of scroll window alignment point
     *
     * @param windowAlignOffset The alignment offset in pixels.
     */
    public void setWindowAlignmentOffset(int windowAlignOffset) {
        gridView.setWindowAlignmentOffset(windowAlignOffset);
    }

    public void setItemSpacing(int itemSpacing) {
        gridView.setItemSpacing(itemSpacing);
    }

    public void setRowHeight(int rowHeight) {
        gridView.setRowHeight(rowHeight);
    }

    public void setGridPadding(int padLeft, int padTop, int padRight, int padBottom) {
        gridView.setPadding(padLeft, padTop, padRight, padBottom);
    }

    public void setLabelLayout(int labelLayout) {
        this.labelLayout = labelLayout;
    }

    public HorizontalGridView getGridView(){
        return gridView;
    }

    /**
     * Old views are removed first because their ranges belong to the old labels. The snapshot is
     * refreshed next, then handed to the decorator. The recompute is posted so that new views are
     * inflated after the grid has laid out the new data.
     */
    private void updateLabels(){
        clearLabelViews();

        labels.clear();
        labels.addAll(labelProvider.getSeparators());

        if(sectionSeparatorDecorator != null) {
            sectionSeparatorDecorator.setSeparators(labels);
        }
        postInvalidateLabelViews();
    }

    private void clearLabelViews() {
        for (LabelView view : labelViewList) {
            removeView(view);
        }
        labelViewList.clear();

        Log.d(TAG, "Clear label views.");
    }

    private void postInvalidateLabelViews() {
        post(this::invalidateLabelViews);
    }

    /**
     * For each attached grid child, finds or creates the LabelView covering its adapter position
     * and repositions it. Labels with no attached child are not touched here; in circular mode
     * clearHiddenLabels handles them.
     */
    public void invalidateLabelViews() {
        if (adapter == null) {
            return;
        }

        int childCount = getGridView().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getGridView().getChildAt(i);
            if (child == null) {
                continue;
            }
            RecyclerView.ViewHolder holder = getGridView().getChildViewHolder(child);
            if (holder == null) {
                continue;
            }
            LabelView labelView = getLabelViewForPosition(holder.getAdapterPosition());
            if(labelView != null) {
                invalidateLabel(labelView);
            }
        }

        // Clear not visible labels
        clearHiddenLabels();
    }

    /**
     * Overlapped when this label's width reaches the next label's left padding, which
     * invalidateLabel sets to that label's left edge. For example, a width of 180 against a next
     * padding of 150 counts as overlapped. Only a visible next label counts, and the last label is
     * never overlapped.
     */
    private boolean isLabelOverlapsByNextLabel(LabelView labelView){
        boolean isOverlapped = false;
        int currentLabelIndex = labelViewList.indexOf(labelView);
        if (currentLabelIndex >= 0 && currentLabelIndex != labelViewList.size() - 1) {
            LabelView next = labelViewList.get(currentLabelIndex + 1);

            if (next.getVisibility() == View.VISIBLE) {
                isOverlapped = labelView.getWidth() >= next.getPaddingLeft();
            }
        }
        return isOverlapped;
    }

    /**
     * Activates only the label at index, in creation order, and deactivates the others; an
     * out-of-range index deactivates all of them.
     */
    public void setSelectedLabel(int index) {
        for (int i = 0; i < labelViewList.size(); i++) {
            labelViewList.get(i).setActivated(i == index);
        }
    }

    private void clearHiddenLabels() {
        // In circular mode, labels created for earlier cycles would otherwise build up as the grid
        // scrolls. Each label is re-evaluated and the invisible ones are removed, but only when
        // this view is not in a layout pass.
        if (adapter.isCircular() && !isInLayout()) {
            // When the grid view is in circular mode
            // the removed labels need to be cleared from the label view list
            List<LabelView> shownLabels = new ArrayList<>();
            for (LabelView labelView : labelViewList) {
                invalidateLabel(labelView);
                if (labelView.getVisibility() == View.VISIBLE) {
                    shownLabels.add(labelView);
                } else {
                    removeView(labelView);
                }
            }
            labelViewList.clear();
            labelViewList.addAll(shownLabels);
        }
    }

    @Nullable
    private LabelView getLabelViewForPosition(int position) {
        /* Find already inflated Label View for this position */
        for (LabelView item : labelViewList) {
            // Ranges are half-open: startPosition is included and endPosition is not.
            if (item.startPosition <= position && item.endPosition > position) {
                return item;
            }
        }

        /* Find label below this position.*/
        StripeLabel label = getLabelForPosition(position);
        if (label == null) {
            return null;
        }

        LabelView labelView = (LabelView) LayoutInflater.from(getContext())
                .inflate(labelLayout, this, false);
        labelView.setTextColor(Components.get(LayoutConfig.class).getFontColor());

        labelView.setText(label.getTitle());
        labelView.setCompoundDrawablesWithIntrinsicBounds(label.getLeftDrawable(), null, null, null);

        // Number of items in one cycle of the wrapped adapter, used to shift label ranges into the
        // cycle that contains the position.
        int itemsPerCycle = adapter.getAdapter().size();

        if (labels.size() > 1 && itemsPerCycle > 0) {
            // Store the start and end position of the label. The label should be visible if any of its items are.
            // Labels should be circular too.
            int fullCycles = position / itemsPerCycle; // How many full cycle we are in.

            labelView.startPosition = label.getStartPosition() + fullCycles * itemsPerCycle;
            labelView.endPosition = label.getEndPosition() + fullCycles * itemsPerCycle;
        } else {
            // Single label or empty adapter: the label covers all items.
            labelView.startPosition = 0;
            // The range from 0 to the item count covers every position, so one label spans the
            // whole grid.
            labelView.endPosition = adapter.getItemCount();
        }

        // Added to this frame on top of the grid, not inside the grid.
        labelViewList.add(labelView);
        addView(labelView);

        return labelView;
    }

    @Nullable
    private StripeLabel getLabelForPosition(int position) {
        // Maps a circular position back into a single cycle before matching it against the label
        // ranges.
        int normalizedPosition = adapter.getNormalizedPosition(position);

        for (StripeLabel item : labels) {
            if (item.getStartPosition() <= normalizedPosition && item.getEndPosition() > normalizedPosition ) {
                return item;
            }
        }
        return null;
    }

    /**
     * Example: in a view 1920 wide, with the first visible item's left edge at 400 and the last
     * item's right edge at 900, right is 1020. Then 400 < 900, so the label is shown with a left
     * padding of 400.
     */
    private void invalidateLabel(LabelView labelView){
        if (shouldLabelBeVisible(labelView)) {
            int left = getVisibleLabelLeft(labelView);
            int right = getVisibleLabelRight(labelView);

            // Display the label only if there is room between its visible bounds.
            if (left < getWidth() - right) {
                labelView.setSmoothVisibility(View.VISIBLE);
                labelView.setPadding(
                        left,
                        labelView.getPaddingTop(),
                        labelRightPadding,
                        labelView.getPaddingBottom()
                );
            } else {
                labelView.setSmoothVisibility(View.INVISIBLE);
            }
        } else {
            labelView.setSmoothVisibility(View.INVISIBLE);
        }
        // Requests a new layout so the changed padding is measured and drawn.
        labelView.requestLayout();
    }

    /**
     * @return True if the label should be visible. False otherwise.
     */
    private boolean shouldLabelBeVisible(LabelView view) {
        // Compares only the label's start position, so the label is hidden only while its first
        // item is the selected one.
        if (hideSelected && view.startPosition == getGridView().getSelectedPosition()) {
            return false;
        }

        return getFirstVisibleChildForLabel(view) != null && !isLabelOverlapsByNextLabel(view);
    }

    @Nullable
    private View getFirstVisibleChildForLabel(LabelView view) {
        // Label should be visible if any of its items are.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View child = gridView.getChildAt(i);

            if (child == null) {
                continue;
            }

            // Skips children lying entirely outside this view's horizontal bounds.
            if (child.getLeft() >= getWidth() || child.getRight() <= 0) {
                continue;
            }

            if (isChildInLabel(child, view)) {
                return child;
            }
        }
        return null;
    }

    @Nullable
    private View getLastVisibleViewForLabel(LabelView view) {
        // Scans from the end without checking whether the child is on screen, so it may return a
        // child past the right edge.
        for (int i = gridView.getChildCount() - 1; i >= 0; i--) {
            View child = gridView.getChildAt(i);

            if (child == null) {
                continue;
            }

            if (isChildInLabel(child, view)) {
                return child;
            }
        }
        return null;
    }

    private int getVisibleLabelLeft(LabelView view){
        View firstVisibleView = getFirstVisibleChildForLabel(view);

        // Adding gridView.getLeft() converts the child's position from grid coordinates into this
        // view's coordinates; the result is never less than the grid's start padding.
        return firstVisibleView == null ?
                gridView.getPaddingStart() + gridView.getLeft()
                : Math.max(gridView.getPaddingStart(), firstVisibleView.getLeft() + gridView.getLeft());

    }

    private int getVisibleLabelRight(LabelView view) {
        if (adapter == null) {
            return 0;
        }

        View lastVisibleLabelView = getLastVisibleViewForLabel(view);
        LabelView lastLabelView = (labelViewList != null) ? labelViewList.get(labelViewList.size() - 1) : null;
        if (lastVisibleLabelView == null) {
            return getWidth() - gridView.getPaddingEnd();
        }

        // In a non-circular adapter, the last created label's right bound is just the grid's end
        // padding, so it may extend almost to the view's right edge.
        if (lastLabelView != null && lastLabelView.equals(view) && !adapter.isCircular()) {
            return gridView.getPaddingEnd();
        }

        // Distance from the last item's right edge to this view's right edge, capped at the width
        // minus the end padding.
        return Math.min( getWidth() - gridView.getPaddingEnd(),
                getWidth() - (lastVisibleLabelView.getRight() + gridView.getLeft()));
    }

    /**
     * @return True if the given view is part of the label view section. False otherwise.
     */
    private boolean isChildInLabel(View view, LabelView label) {
        RecyclerView.ViewHolder holder = gridView.getChildViewHolder(view);
        if (holder == null) {
            return false;
        }

        int position = holder.getAdapterPosition();
        // Uses the same half-open range test as getLabelViewForPosition.
        return label.startPosition <= position && label.endPosition > position;
    }

    /**
     * View presenter for a section label/separator.
     */
    public static class LabelView extends FontTextView {
        /**
         * Adapter position range this label covers, shifted by whole cycles in circular mode; set
         * by getLabelViewForPosition.
         */
        int startPosition, endPosition;

        private Map<Integer, Animation> animationMap;

        public LabelView(Context context) {
            super(context);
            initAnimation();
        }

        public LabelView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initAnimation();
        }

        public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initAnimation();
        }

        public void setSmoothVisibility(int visibility) {
            // Returning early for an unchanged visibility keeps repeated invalidations from
            // restarting the fade.
            if (visibility == getVisibility()) {
                return;
            }
            // The animation is chosen by the target visibility: fade in for VISIBLE, fade out for
            // INVISIBLE.
            Animation animation = animationMap.get(visibility);
            startAnimation(animation);

            super.setVisibility(visibility);
        }

        /**
         * Both fades are loaded once per label view and reused on every visibility change.
         */
        private void initAnimation() {
            animationMap = new HashMap<>();
            animationMap.put(VISIBLE, AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_300));
            animationMap.put(INVISIBLE, AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_300));
        }
    }
}
