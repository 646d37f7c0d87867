/*
 * Shows a titled stripe of cards split across two horizontal Leanback rows, with arrow-key
 * handling that keeps both rows scrolling together. MultiRowAdapterWrapper splits a flat item
 * collection into the two row adapters and pads the second row with placeholder items. The view
 * wraps the caller's presenter selector so those placeholders render as empty cards.
 * setPresenterSelector and setModuleData must be called before setAdapterWrapper, which builds
 * both row adapters, hides the second row when it is empty and sets the title. dispatchKeyEvent,
 * focusSearch and requestChildFocus share the focus state of both rows and the press time that
 * chooses smooth or instant scrolling.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.ViewAllEmptyPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllMultipleRowPresenter;

public class MultipleRowStripeView extends RelativeLayout {

    /**
     * Collections with fewer items than this and an odd count get one plain placeholder in
     * splitItems instead of the gap-based view-all filling.
     */
    private static final int CHANNEL_NUMBER_THRESHOLD = 20;
    /**
     * Collections of at most this many items are shown in a single row, and DOWN is then left
     * unhandled.
     */
    private static final int CHANNEL_NUMBER_IN_ONE_ROW = 6;
    /**
     * While a press is at most this many milliseconds old the rows scroll smoothly; once a key has
     * been held longer, each repeat scrolls instantly.
     */
    private static final int FAST_SCROLL_MILLIS_THRESHOLD = 500;

    /**
     * Turns the module title from the config into display text in initialize.
     */
    private final Translator translator = Components.get(Translator.class);

    @BindView(R.id.stripe_module_title)
    public FontTextView titleView;

    private ModuleData moduleData;

    @BindView(R.id.stripe_module_first_row)
    HorizontalGridView firstRowView;
    @BindView(R.id.stripe_module_second_row)
    HorizontalGridView secondRowView;

    /**
     * Time of the first DOWN event of the current key press, or zero between presses; repeated
     * DOWN events while a key is held keep the first value.
     */
    private long mFirstEventPressedTime;

    /**
     * These two presenters render the placeholder items added by MultiRowAdapterWrapper; both use
     * the card height, and the view-all one has its own width.
     */
    private ViewAllEmptyPresenter viewAllEmptyPresenter;
    private EmptyPresenter emptyPresenter;
    /**
     * Caller's selector wrapped with placeholder mappings; null until setPresenterSelector, and
     * initialize builds no row adapters while it is null.
     */
    private PresenterSelector presenterSelector;

    /**
     * Marker object that fills a gap in the second row; hasPlaceholderItem treats any instance,
     * including a ViewAllPlaceholder, as a trailing placeholder.
     */
    private static class PlaceholderItem {
    }

    /**
     * Placeholder drawn by viewAllEmptyPresenter, added when splitItems balances rows of unequal
     * length.
     */
    private static class ViewAllPlaceholder extends PlaceholderItem {
    }

    public MultipleRowStripeView(Context context) {
        this(context, null);
    }

    public MultipleRowStripeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleRowStripeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates the layout into this view and builds both placeholder presenters before any adapter
     * exists, so setPresenterSelector can map to them; the configured stripe bottom spacing is
     * applied as bottom padding.
     */
    public MultipleRowStripeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.multiple_row_view, this, true);

        emptyPresenter = new EmptyPresenter(getContext().getResources().getDimensionPixelOffset(R.dimen.tv_channel_card_width),
                getContext().getResources().getDimensionPixelOffset(R.dimen.tv_channel_card_height));

        viewAllEmptyPresenter = new ViewAllEmptyPresenter(getContext().getResources().getDimensionPixelOffset(R.dimen.view_all_multiple_row_placeholder_width),
                getContext().getResources().getDimensionPixelOffset(R.dimen.tv_channel_card_height));

        setPadding(getPaddingStart(), getPaddingTop(), getPaddingEnd(), (int) context.getResources().getDimension(R.dimen.tv_channel_multiple_row_stripe_bottom_margin));
    }

    /**
     * Binds the title and row fields; the framework calls this only when the view is inflated from
     * XML, and every other method relies on those fields. The title starts dimmed with ALPHA_70
     * and is raised to full opacity when a child gains focus.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        titleView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        titleView.setAlpha(ConfigConstants.ALPHA_70);

        // the second row is focused only programmatically
        secondRowView.setFocusable(false);
    }

    /**
     * Sharing one pool lets both rows, and any other stripe given the same pool, reuse each
     * other's card views.
     */
    public void setRecyclerViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        firstRowView.setRecycledViewPool(recycledViewPool);
        secondRowView.setRecycledViewPool(recycledViewPool);
    }

    /**
     * When focus lands on a card, the title goes to full opacity and the focused row is drawn
     * above its sibling. If the focused card's top lies above the window (negative y) and the
     * second row is shown, focus is handed to the second row before the parent records the change.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        int[] location = new int[2];
        focused.getLocationInWindow(location);
        titleView.setAlpha(1f);

        bringChildToFront(child);
        if (location[1] < 0 && secondRowView.getVisibility() == VISIBLE) {
            secondRowView.requestFocus();
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * After the normal search, the stripe is deactivated and its title dimmed when UP leads to a
     * view that is not a direct card of the first row, or DOWN leads outside both rows; any other
     * move, including LEFT and RIGHT, keeps it activated.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);

        // row is deactivated if focus leaves the rows
        if ((direction == FOCUS_UP && firstRowView.indexOfChild(view) == -1)
                || (direction == FOCUS_DOWN
                && secondRowView.indexOfChild(view) == -1
                && firstRowView.indexOfChild(view) == -1)) {
            setActivated(false);
            titleView.setAlpha(ConfigConstants.ALPHA_70);
        } else {
            setActivated(true);
        }

        return view;
    }

    /**
     * ClassPresenterSelector matches the item's class first and then its superclasses, so a
     * ViewAllPlaceholder gets its own presenter, other PlaceholderItems get the empty one, and
     * every other item falls through to the given selector.
     */
    public void setPresenterSelector(PresenterSelector presenterSelector) {
        this.presenterSelector = new ClassPresenterSelector()
                .addClassPresenter(ViewAllPlaceholder.class, viewAllEmptyPresenter)
                .addClassPresenter(PlaceholderItem.class, emptyPresenter)
                .addClassPresenterSelector(Object.class, presenterSelector);
    }

    public void setModuleData(ModuleData moduleData) {
        this.moduleData = moduleData;
    }

    /**
     * Rebuilds both rows at once; moduleData must already be set because initialize reads the
     * title from it.
     */
    public void setAdapterWrapper(MultiRowAdapterWrapper adapterWrapper) {
        this.adapterWrapper = adapterWrapper;
        initialize();
    }

    public MultiRowAdapterWrapper getAdapterWrapper() {
        return adapterWrapper;
    }

    /**
     * Source of both row adapters; key handling and hasPlaceholderItem dereference it, so it must
     * be set before the stripe receives keys.
     */
    private MultiRowAdapterWrapper adapterWrapper;

    /**
     * Both rows get a bridge adapter over the wrapper's split items with the same module data and
     * selector; without a selector the rows keep their old adapters, but the title is still
     * updated.
     */
    private void initialize() {
        if (adapterWrapper != null && presenterSelector != null) {
            ArrayObjectAdapter firstRowAdapter = adapterWrapper.getFirstRowAdapter();
            ArrayObjectAdapter secondRowAdapter = adapterWrapper.getSecondRowAdapter();

            firstRowView.setAdapter(new ModularItemBridgeAdapter(moduleData, firstRowAdapter, presenterSelector));

            ModularItemBridgeAdapter bridgeAdapter = new ModularItemBridgeAdapter(moduleData, secondRowAdapter, presenterSelector);
            secondRowView.setAdapter(bridgeAdapter);

            updateVisibilitySecondRow(bridgeAdapter);
        }

        titleView.setText(translator.get(moduleData.getModuleConfig().getTitle()));
    }

    /**
     * An empty second row, as produced for single-row collections, is removed from layout and the
     * first row takes the single-row height with no top padding; otherwise the second row is shown
     * with top and bottom row padding.
     */
    private void updateVisibilitySecondRow(ModularItemBridgeAdapter bridgeAdapter) {
        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.stripe_title_left_margin);
        int rowTopPadding = getResources().getDimensionPixelOffset(R.dimen.channel_stripe_top_padding);
        int rowBottomPadding = getResources().getDimensionPixelOffset(R.dimen.channel_stripe_bottom_padding);
        if (bridgeAdapter.getAdapter().size() == 0) {
            secondRowView.setVisibility(View.GONE);

            firstRowView.setRowHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.tv_channel_c_single_row_height));
            firstRowView.setPadding(horizontalMargin, 0, horizontalMargin, rowBottomPadding);
        } else {
            secondRowView.setVisibility(View.VISIBLE);
            secondRowView.setPadding(horizontalMargin, rowTopPadding, horizontalMargin, rowBottomPadding);
        }
    }

    /**
     * Window alignment offset of both rows.
     *
     * @param alignmentOffsetPercent percent of the offset
     */
    public void setWindowAlignmentOffsetPercent(int alignmentOffsetPercent) {
        this.firstRowView.setWindowAlignmentOffsetPercent(alignmentOffsetPercent);
        this.secondRowView.setWindowAlignmentOffsetPercent(alignmentOffsetPercent);
    }

    /**
     * Height of the HorizontalGridView rows.
     *
     * @param height int
     */
    public void setRowHeight(int height) {
        this.firstRowView.setRowHeight(height);
        this.secondRowView.setRowHeight(height);
    }

    /**
     * Padding of the HorizontalGridView rows.
     *
     * @param top    The first row's top padding
     * @param bottom The bottom padding of both rows
     */
    public void setRowPadding(int left, int top, int right, int bottom) {
        this.firstRowView.setPadding(left, top, right, bottom);
        // The top argument only applies to the first row; the second row's top padding is its
        // horizontal spacing, giving the same gap between rows as between cards.
        this.secondRowView.setPadding(left, this.secondRowView.getHorizontalSpacing(), right, bottom);
    }


    /**
     * Horizontal space between items in both rows.
     *
     * @param space The pixels of margin that will be added around each item on all four sides.
     */
    public void setItemSpacing(int space) {
        // setItemSpacing also sets the horizontal spacing, so the second row's top padding set
        // below becomes the new spacing value.
        this.firstRowView.setItemSpacing(space);
        this.secondRowView.setItemSpacing(space);
        // The second row's left and right padding keep their current values, and its bottom
        // padding is set to zero.
        this.secondRowView.setPadding(this.secondRowView.getPaddingLeft(), this.secondRowView.getHorizontalSpacing(), this.secondRowView.getPaddingRight(), 0);
    }

    /**
     * When the user press a button the event type of DOWN will be delivered first and
     * when the user release the button a corresponding event type of UP will be delivered.
     *
     * @param event The KeyEvent object that defines the button action.
     * @return true if the event was consumed
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only DOWN events are handled here; any other action ends the press, resets the press
        // time and is passed on normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Key repeats while held arrive as further DOWN events, so only the first of a press
            // sets the time.
            if (mFirstEventPressedTime == 0) {
                mFirstEventPressedTime = System.currentTimeMillis();
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (secondRowView.getFocusedChild() != null) {
                        // when the user press UP button on the second row
                        // the focus should be moved to the first row.
                        int position = secondRowView.getSelectedPosition();
                        requestFocusForPosition(firstRowView, position);
                        return true;
                    }
                    // Returning false skips the children and leaves UP to the framework's own
                    // focus search.
                    return false;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (adapterWrapper.isSingleRow()) {
                        // row with at most 'CHANNEL_NUMBER_IN_ONE_ROW' items
                        // down key is not handled.
                        return false;
                    }
                    // Configured stripe size, computed with the API page size, used to tell when
                    // the rows are already filled.
                    int stripeSize = moduleData.getModuleConfig().getSize(Components.get(ApiConfig.class).getPageSize());
                    if (firstRowView.getFocusedChild() != null
                            && secondRowView.getVisibility() == View.VISIBLE) {
                        // With a trailing placeholder the second row's last slot holds no real
                        // card, so DOWN from the first row's last card must target an earlier
                        // slot.
                        if (hasPlaceholderItem()
                                && firstRowView.getSelectedPosition() == getFirstRowItemCount() - 1) {
                            // when the user press DOWN button on the last item of first row
                            // item should be focused on second row too or DOWN event ignored.
                            if (getFirstRowItemCount() == 1
                                    || (getSecondRowItemCount() > stripeSize / 2 && stripeSize % 2 == 0)) {
                                // single item on first row
                                // or when we have already filled up the rows in an horizontal scroll
                                // we skip the rest of the events.
                                return false;
                            }

                            // Example: 7 items give 4 first-row cards and 3 cards plus a
                            // placeholder below; DOWN on first-row index 3 keeps that selection (4
                            // - 1) and focuses second-row index 2, the last real card.
                            int selectedPosition = getSecondRowItemCount() - 1;
                            firstRowView.setSelectedPosition(selectedPosition);
                            requestFocusForPosition(secondRowView, firstRowView.getSelectedPosition() - 1);
                            return true;
                        } else {
                            // DOWN is pressed on the first row.
                            // The focus should be set on the second row.
                            requestFocusForPosition(secondRowView, firstRowView.getSelectedPosition());
                            return true;
                        }
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT from the last first-row card above a trailing placeholder steps back
                    // one card in the first row and moves the second row's selection to the same
                    // index; otherwise both rows scroll back one position together.
                    if (hasPlaceholderItem() && firstRowView.getFocusedChild() != null
                            && firstRowView.getSelectedPosition() == getFirstRowItemCount() - 1) {
                        // when the user press left on the last item of the first row
                        // the focus moves to the previous item of the first row.
                        secondRowView.setSelectedPosition(getFirstRowItemCount() - 2);
                        requestFocusForPosition(firstRowView, getFirstRowItemCount() - 2);
                    } else if (System.currentTimeMillis() - FAST_SCROLL_MILLIS_THRESHOLD <= mFirstEventPressedTime) {
                        smoothScrollToPosition(firstRowView, firstRowView.getSelectedPosition() - 1);
                        smoothScrollToPosition(secondRowView, secondRowView.getSelectedPosition() - 1);
                    } else {
                        scrollToPosition(firstRowView, firstRowView.getSelectedPosition() - 1);
                        scrollToPosition(secondRowView, secondRowView.getSelectedPosition() - 1);
                    }
                    // LEFT is always consumed, so child views never see it and no default focus
                    // search runs.
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT from the second row's last real card, the one before its trailing
                    // placeholder, jumps up to the first row's last card, but only when that card
                    // is drawn by ViewAllMultipleRowPresenter; otherwise the key does nothing.
                    if (hasPlaceholderItem() && secondRowView.getFocusedChild() != null
                            && secondRowView.getSelectedPosition() == getSecondRowItemCount() - 2) {
                        Object item = adapterWrapper.getFirstRowAdapter().get(getFirstRowItemCount() - 1);
                        if (presenterSelector.getPresenter(item) instanceof ViewAllMultipleRowPresenter) {
                            // focus the view all item on the first row
                            secondRowView.setSelectedPosition(getFirstRowItemCount() - 1);
                            requestFocusForPosition(firstRowView, getFirstRowItemCount() - 1);
                        }
                    } else if (firstRowView.getSelectedPosition() != getFirstRowItemCount() - 1
                            || secondRowView.getSelectedPosition() != getSecondRowItemCount() - 1) {
                        if (System.currentTimeMillis() - FAST_SCROLL_MILLIS_THRESHOLD <= mFirstEventPressedTime) {
                            smoothScrollToPosition(firstRowView, firstRowView.getSelectedPosition() + 1);
                            smoothScrollToPosition(secondRowView, secondRowView.getSelectedPosition() + 1);
                        } else {
                            scrollToPosition(firstRowView, firstRowView.getSelectedPosition() + 1);
                            scrollToPosition(secondRowView, secondRowView.getSelectedPosition() + 1);
                        }
                    }
                    // RIGHT is always consumed as well.
                    return true;
            }
        } else {
            mFirstEventPressedTime = 0;
        }
        // Non-arrow DOWN events and all other actions reach the children here.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Scrolls the row to the position without animation.
     */
    private void scrollToPosition(HorizontalGridView gridView, int position) {
        // Scrolls instantly through the layout manager; requireNonNull throws if the row has none.
        RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
        Objects.requireNonNull(layoutManager).scrollToPosition(position);
    }

    /**
     * Animated scroll used early in a press.
     */
    private void smoothScrollToPosition(HorizontalGridView gridView, int position) {
        gridView.smoothScrollToPosition(position);
    }

    /**
     * @param gridView extends HorizontalGridView
     * @param position index to set as item on focus.
     */
    private void requestFocusForPosition(HorizontalGridView gridView, int position) {
        RecyclerView.ViewHolder viewHolder = gridView.findViewHolderForAdapterPosition(position);
        Objects.requireNonNull(viewHolder).itemView.requestFocus();
    }

    /**
     * Counts the bound adapter's items, placeholders included; zero before initialize sets an
     * adapter.
     */
    private int getFirstRowItemCount() {
        if (firstRowView.getAdapter() != null) {
            return firstRowView.getAdapter().getItemCount();
        } else {
            return 0;
        }
    }

    /**
     * Same count for the second row, including any trailing placeholders.
     */
    private int getSecondRowItemCount() {
        if (secondRowView.getAdapter() != null) {
            return secondRowView.getAdapter().getItemCount();
        } else {
            return 0;
        }
    }

    /**
     * The two adapter objects are created once and refilled on each setItems call, so rows already
     * bound to them show the new split.
     */
    public static class MultiRowAdapterWrapper {
        private ArrayObjectAdapter mFirstRowAdapter = new ArrayObjectAdapter();
        private ArrayObjectAdapter mSecondRowAdapter = new ArrayObjectAdapter();
        /**
         * Collection as last given; null until setItems, which getItemCount reports as zero.
         */
        private Collection mItemList;

        public void setItems(Collection itemList) {
            this.mItemList = itemList;

            splitItems();
        }

        /**
         * Single row doesn't need second row,
         * because there are not enough item to show from the data source.
         *
         * @return boolean
         */
        public boolean isSingleRow() {
            return getItemCount() <= CHANNEL_NUMBER_IN_ONE_ROW;
        }

        /**
         * Copying into a new list turns a null collection into an empty one.
         */
        private void splitItems() {
            ArrayList itemList = new ArrayList();
            if (mItemList != null) {
                itemList.addAll(mItemList);
            }

            if (isSingleRow()) {
                mFirstRowAdapter.setItems(itemList, null);
                mSecondRowAdapter.clear();
            } else {
                ArrayList firstRowItems = new ArrayList();
                ArrayList secondRowItems = new ArrayList();

                // Example: items A to G, none a ModuleItem, give A, C, E, G on the first row and
                // B, D, F on the second; a ModuleItem at an odd index stays on the first row
                // instead.
                for (int i = 0; itemList.size() > i; i++) {
                    // odd items go to the second row,
                    // except ModuleItems which stay on the first row.
                    if (i % 2 != 0 && !(itemList.get(i) instanceof ModuleItem)) {
                        secondRowItems.add(itemList.get(i));
                    } else {
                        firstRowItems.add(itemList.get(i));
                    }
                }

                // Under 20 items with an odd count, one plain placeholder is added, so the 7-item
                // example ends with two rows of four. Otherwise the difference in row lengths
                // decides: one gets a view-all placeholder, two a plain one then a view-all one,
                // any other none. Example: 21 items give 11 and 10, so the second row ends with a
                // view-all placeholder.
                if (mItemList.size() < CHANNEL_NUMBER_THRESHOLD && mItemList.size() % 2 != 0) {
                    secondRowItems.add(new PlaceholderItem());
                } else {
                    // fill second row with placeholders if needed
                    switch (firstRowItems.size() - secondRowItems.size()) {
                        case 1:
                            secondRowItems.add(new ViewAllPlaceholder());
                            break;
                        case 2:
                            secondRowItems.add(new PlaceholderItem());
                            secondRowItems.add(new ViewAllPlaceholder());
                    }
                }

                mFirstRowAdapter.setItems(firstRowItems, null);
                mSecondRowAdapter.setItems(secondRowItems, null);
            }
        }

        ArrayObjectAdapter getFirstRowAdapter() {
            return mFirstRowAdapter;
        }

        ArrayObjectAdapter getSecondRowAdapter() {
            return mSecondRowAdapter;
        }

        public int getItemCount() {
            if (mItemList == null) {
                return 0;
            }
            return mItemList.size();
        }
    }

    /**
     * @return true if adapter's second row contains placeholder
     */
    public boolean hasPlaceholderItem() {
        ArrayObjectAdapter secondRowAdapter = adapterWrapper.getSecondRowAdapter();
        if (secondRowAdapter != null && secondRowAdapter.size() > 0) {
            return secondRowAdapter.get(secondRowAdapter.size() - 1) instanceof PlaceholderItem;
        }
        return false;
    }
}
