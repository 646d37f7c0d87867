/*
 * Configures the base grid collection presenter for channel collections. The constructor maps the
 * A1 variant to a card presenter for TvChannel items and reads a window alignment percentage.
 * Binding runs the base binding first and then replaces its spacing and padding with
 * channel-specific values. The fixed count of six columns feeds the base class's paging and key
 * navigation arithmetic.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.channel;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.ClassPresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelA1CardPresenter;

/**
 * Channel collection module presenter for the A1 variant.
 * Channel Collection == 6 columns.
 *
 */

public class TvChannelACollectionModulePresenter extends CollectionModulePresenter {
    /**
     * Read once from resources in the constructor and applied on every bind as the grid's window
     * alignment offset percentage.
     */
    private final float singleStripeScrollAlignmentPercentageOffset;

    public TvChannelACollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // Only the A1 variant gets a selector here, so a module of any other variant finds no
        // entry when the base class builds its adapter.
        variantCardPresenterMap.put(ModuleVariant.A1,
                new ClassPresenterSelector()
                        .addClassPresenter(TvChannel.class, new TvChannelA1CardPresenter(context)));
        singleStripeScrollAlignmentPercentageOffset = ResourcesCompat.getFloat(context.getResources(), R.dimen.app_single_stripe_alignment_percentage_offset);
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData item) {
        // The base binding must run first because it sets spacing and padding that the lines below
        // overwrite.
        super.onBindHolder(holder, item);
        holder.collectionView.mGridView.setWindowAlignmentOffsetPercent(singleStripeScrollAlignmentPercentageOffset);
        holder.collectionView.mGridView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.channel_collection_item_spacing));
        holder.collectionView.mGridView.setHorizontalSpacing(context.getResources().getDimensionPixelOffset(R.dimen.channel_collection_item_spacing));

        int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.channel_collection_horizontal_padding);
        int verticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);

        // A visible title gets its own top padding resource; without a title the grid uses the
        // same vertical padding at top and bottom.
        if (holder.collectionView.mTitle.getVisibility() == View.VISIBLE) {
            holder.collectionView.mGridView.setPadding(
                    horizontalPadding,
                    context.getResources().getDimensionPixelOffset(R.dimen.channel_c_collection_grid_view_top_padding),
                    horizontalPadding,
                    verticalPadding
            );
        } else {
            holder.collectionView.mGridView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    @Override
    protected int getColumnCount() {
        return 6;
    }
}
