/*
 * Shows now-and-next TV entries in a four-column grid, where each item is an android Pair drawn by
 * a single now-next card. The constructor registers that card by class for the A1 variant. The
 * bind adds horizontal and vertical item spacing and a top padding that changes with whether the
 * title is visible.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.nownext;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.leanback.widget.ClassPresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.nownext.TvNowNextCardPresenter;

/**
 * Presenter for the now next collection module A1.
 * This represent Tv broadcasts in a 4xN collection.
 *
 * The items of the collection are Pairs.
 */
public class NowNextACollectionModulePresenter extends CollectionModulePresenter {

    public NowNextACollectionModulePresenter(Context context, DataSourceLoader contentLoader) {
        super(context, contentLoader);

        // Selection is by item class alone, so only Pair items map to the now-next card in this
        // module.
        variantCardPresenterMap.put(ModuleVariant.A1, new ClassPresenterSelector()
                .addClassPresenter(Pair.class, new TvNowNextCardPresenter(context)));
    }

    /**
     * Four cards per row.
     */
    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    public void onBindHolder(CollectionModulePresenter.ViewHolder holder, ModuleData moduleData) {
        // The shared bind runs first, so the spacing and padding set below are the values left on
        // the grid.
        super.onBindHolder(holder, moduleData);

        holder.collectionView.mGridView.setHorizontalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.now_next_collection_item_horizontal_spacing)
        );

        holder.collectionView.mGridView.setVerticalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.now_next_collection_item_vertical_spacing)
        );

        // The top padding of the grid depends on whether the title is visible.
        int hPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_horizontal_padding);
        int vPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);

        // With the title shown, the top padding comes from the now-next specific dimension.
        // Without it, the top uses the same vertical padding as the bottom. The sides stay equal
        // in both cases.
        if (holder.collectionView.mTitle.getVisibility() == View.VISIBLE) {
            holder.collectionView.mGridView.setPadding(
                    hPadding,
                    context.getResources().getDimensionPixelOffset(R.dimen.now_next_collection_grid_view_top_padding),
                    hPadding,
                    vPadding);
        } else {
            holder.collectionView.mGridView.setPadding(
                    hPadding,
                    vPadding,
                    hPadding,
                    vPadding);
        }
    }
}
