/*
 * Base presenter for grid collection modules. Creating a holder inflates the collection layout at
 * the parent's size and uses the caller's recycled view pool. Binding sets the title, adds a
 * selection listener that requests more pages from the DataSourceLoader, and adds a key
 * interceptor that keeps D-pad focus inside the grid; it then builds or refreshes the adapter.
 * Subclasses supply the column count and register per-variant card selectors in
 * variantCardPresenterMap, which is read when a new adapter is created. Unbinding drops the
 * adapter, so the next bind starts fresh.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.generic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.CollectionType;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.CollectionView;
import tv.caldelio.threeready.ui.home.presenter.module.BaseCollectionModulePresenter;

/**
 * Base module presenter for collection modules displayed as a grid.
 */
public abstract class CollectionModulePresenter extends BaseCollectionModulePresenter<CollectionModulePresenter.ViewHolder> {
    protected final Translator translator = Components.get(Translator.class);
    /**
     * Filled by subclass constructors; getCardPresenterSelector returns null for a variant with no
     * entry.
     */
    protected final Map<ModuleVariant, PresenterSelector> variantCardPresenterMap = new HashMap<>();

    public CollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool sharedPool) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_presenter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.collectionView.mTitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        // The module takes the full width and height of its parent, read at creation time.
        viewHolder.view.getLayoutParams().width = parent.getWidth();
        viewHolder.view.getLayoutParams().height = parent.getHeight();
        viewHolder.collectionView.mGridView.setRecycledViewPool(sharedPool);
        viewHolder.collectionView.mGridView.setItemAlignmentOffsetPercent(25);
        viewHolder.collectionView.mGridView.setHasFixedSize(false);
        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData item) {
        ModuleConfig moduleConfig = item.getModuleConfig();
        // A title shows only for COLLECTION modules with a non-empty title that are not the first
        // module; a positive total is appended, so 12 items gives the translated title followed by
        // " (12)".
        if (moduleConfig.getVariety() == ModuleVariety.COLLECTION
                && !TextUtils.isEmpty(moduleConfig.getTitle())
                && !dataSourceLoader.isFirstModule(moduleConfig)) {
            String title = moduleConfig.getTitle();
            int count = item.getDataSource().getTotalCount();
            holder.collectionView.setTitleVisibility(true);
            holder.collectionView.setTitle(translator.get(title) + (count > 0 ? " (" + count + ")" : ""));
        } else {
            holder.collectionView.setTitleVisibility(false);
        }

        holder.collectionView.mGridView.setOnChildSelectedListener(position -> {
            // With no adapter attached there is no loaded count to compare against.
            if (holder.collectionView.mGridView.getAdapter() == null) {
                return;
            }

            int columnCount = getColumnCount();

            // Index of the last cell in the selected row: with 6 columns, position 7 gives 6 * (1
            // + 1) - 1 = 11.
            int lastRowPos = columnCount * (1 + position / columnCount) - 1;
            int loadedCount = ((ModularItemBridgeAdapter) holder.collectionView.mGridView.getAdapter()).getAdapter().size();

            // A page is requested when the row end comes within the threshold of the loaded count.
            // With the default size of Integer.MAX_VALUE, loadedCount minus the threshold is
            // negative, so every selection requests a page unless a subclass overrides the size.
            // The subtraction cannot overflow because the count is never negative.
            if (lastRowPos > loadedCount - getThreshold(moduleConfig)) {
                // Close to the end of the loaded items, request the next page.
                Pair limit = getLimit(moduleConfig);
                dataSourceLoader.requestPage(item, limit);
            }
        });

        holder.collectionView.mGridView.setOnKeyInterceptListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return onKeyDown(event, holder);
            }

            return false;
        });

        // The layout values below are reapplied on every bind, so a subclass that calls super
        // first can overwrite them.
        updateAdapter(holder, item);
        holder.collectionView.mGridView.setNumColumns(getColumnCount());
        holder.collectionView.mGridView.setHorizontalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.collection_item_spacing));
        holder.collectionView.mGridView.setVerticalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.collection_item_spacing));

        int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_horizontal_padding);
        int verticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);
        holder.collectionView.mGridView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Clearing the adapter makes the next bind create a new one instead of reusing this
        // holder's adapter.
        holder.collectionView.mGridView.setAdapter(null);
    }

    @Override
    protected int getPageSize(ModuleConfig moduleConfig) {
        // Only PAGINATED modules use the pagination size; any other collection type gets
        // Integer.MAX_VALUE.
        if (CollectionType.PAGINATED.equals(moduleConfig.getCollectionType())) {
            return getPaginationSize();
        }

        return Integer.MAX_VALUE;
    }

    @Override
    protected int getThreshold(ModuleConfig moduleConfig) {
        return getPageSize(moduleConfig);
    }

    @Override
    protected int getItemCount(ModuleConfig moduleConfig) {
        ModuleData moduleData = dataSourceLoader.getContentData(moduleConfig);
        // A module whose content has not been loaded counts as empty.
        return moduleData == null ? 0 : moduleData.getDataSource().getList().size();
    }

    private void updateAdapter(ViewHolder holder, ModuleData item) {
        if (holder.collectionView.mGridView.getAdapter() != null) {
            ModularItemBridgeAdapter currentAdapter = (ModularItemBridgeAdapter) holder.collectionView.mGridView.getAdapter();
            // For the same module config, the existing adapter keeps its presenters and only its
            // items are replaced; the null DiffCallback replaces the whole list instead of diffing
            // it.
            if (Objects.equals(currentAdapter.getModuleData().getModuleConfig(), item.getModuleConfig())) {
                currentAdapter.getAdapter().setItems(item.getDataSource().getList(), null);
                return;
            }
        }

        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter();
        arrayObjectAdapter.setHasStableIds(true);
        arrayObjectAdapter.setItems(item.getDataSource().getList(), null);

        PresenterSelector presenterSelector = getCardPresenterSelector(item.getModuleConfig());

        ModularItemBridgeAdapter itemBridgeAdapter = new ModularItemBridgeAdapter(item, arrayObjectAdapter, presenterSelector);
        holder.collectionView.mGridView.setAdapter(itemBridgeAdapter);
    }

    /**
     * Returning true consumes the key. Right is blocked at the last column or the last item, and
     * left is blocked at the first column, so focus never leaves the grid sideways.
     */
    protected boolean onKeyDown(KeyEvent keyEvent, ViewHolder holder) {
        int position = holder.collectionView.mGridView.getChildAdapterPosition(holder.collectionView.mGridView.getFocusedChild());
        int column = position % getColumnCount();
        // Index of the last row, or 0 with no adapter attached; with 6 columns and 10 items it is
        // 9 / 6 = 1.
        int lastRow = holder.collectionView.mGridView.getAdapter() != null ? (holder.collectionView.mGridView.getAdapter().getItemCount() - 1) / getColumnCount() : 0;
        int row = position / getColumnCount();

        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && (column == getColumnCount() - 1
                || position == holder.collectionView.mGridView.getAdapter().getItemCount() - 1)) {
            return true;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && column == 0) {
            return true;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && row + 1 == lastRow
                && column > (holder.collectionView.mGridView.getAdapter().getItemCount() - 1) % getColumnCount()){
            // If focused in the second to last line after the last item then
            // focus the last item of the collection.
            holder.collectionView.mGridView.getFocusedChild().setActivated(false);
            // Moving down from the row above the last one, in a column past the last item, finds
            // no cell below. For example, with 6 columns and 10 items, focus at position 4 has
            // column 4 > 9 % 6 = 3, so after the old cell is deactivated, selection moves to item
            // 9.
            holder.collectionView.mGridView.setSelectedPosition(holder.collectionView.mGridView.getAdapter().getItemCount() - 1);
            holder.collectionView.mGridView.requestFocus();
            return true;
        }
        return false;
    }

    protected PresenterSelector getCardPresenterSelector(final ModuleConfig moduleConfig) {
        return variantCardPresenterMap.get(moduleConfig.getVariant());
    }

    /**
     * Drives the paging and key navigation arithmetic; it must not be zero, because positions are
     * divided by it.
     */
    protected abstract int getColumnCount();

    @Override
    protected int getPaginationSize() {
        // Subclasses can override this to give PAGINATED modules a finite page size.
        return Integer.MAX_VALUE;
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.custom_collection_presenter_view)
        public CollectionView collectionView;

        ViewGroup mParentView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding, which fills collectionView from the inflated layout.
            ButterKnife.bind(this, itemView);
            mParentView = (ViewGroup) itemView;
        }
    }

}
