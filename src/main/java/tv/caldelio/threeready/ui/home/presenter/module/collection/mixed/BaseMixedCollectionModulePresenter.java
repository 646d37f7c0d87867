/*
 * Lays out mixed collection modules as a four-column grid, adding item spacing and padding on top
 * of the shared collection bind. Subclasses register their own card presenters and inherit both
 * the column count and the title-dependent padding.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.mixed;

import android.content.Context;
import android.view.View;

import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;

/**
 * Base class for mixed collection module. It extends the common collection module presenter.
 */

public abstract class BaseMixedCollectionModulePresenter extends CollectionModulePresenter {

    BaseMixedCollectionModulePresenter(Context context, DataSourceLoader contentLoader) {
        super(context, contentLoader);
    }

    /**
     * Runs the shared bind first and then sets spacing and padding, so these values are the ones
     * left on the grid after each bind.
     */
    @Override
    public void onBindHolder(CollectionModulePresenter.ViewHolder holder, ModuleData moduleData) {
        super.onBindHolder(holder, moduleData);

        holder.collectionView.mGridView.setHorizontalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.mixed_collection_item_horizontal_spacing)
        );

        // The top padding of the grid depends on whether the title is visible.
        int hPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_horizontal_padding);
        int vPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);

        // Visibility is read after the shared bind, so this check sees the title state that bind
        // left behind. Only the top edge differs between the branches; the sides and bottom always
        // use the common collection paddings.
        if (holder.collectionView.mTitle.getVisibility() == View.VISIBLE) {
            holder.collectionView.mGridView.setPadding(
                    hPadding,
                    context.getResources().getDimensionPixelOffset(R.dimen.mixed_collection_grid_view_top_padding),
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

    /**
     * Four columns; the A1 subclass derives its threshold and page size from this value.
     */
    @Override
    protected int getColumnCount() {
        return 4;
    }
}
