/*
 * Lays out A1 app modules as a multi-column collection grid rather than a single stripe. It
 * registers card presenters for app entries and for the view-all item, and takes the column count
 * from app settings. It also sets the grid's spacing, scroll alignment and padding. The same
 * offset percentage goes to the inherited alignment helper when a holder is created and to the
 * grid's window alignment on every bind.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.AppCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllAppsCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;

/**
 * Class which handles all collection variant modules presenter.
 *
 */

public class AppACollectionModulePresenter extends CollectionModulePresenter {
    /**
     * Queried on every getColumnCount call rather than cached in a field.
     */
    private final AppSettings appSettings = Components.get(AppSettings.class);

    private final float singleStripeScrollAlignmentPercentageOffset;

    public AppACollectionModulePresenter(Context context, DataSourceLoader dataSourceController) {
        super(context, dataSourceController);
        // Only A1 gets a selector here: AppInfo items render as app cards and ModuleItem entries
        // as the view-all card.
        variantCardPresenterMap.put(ModuleVariant.A1, new ClassPresenterSelector()
                .addClassPresenter(AppInfo.class, new AppCardPresenter(context))
                .addClassPresenter(ModuleItem.class, new ViewAllAppsCardPresenter(context)));
        // Read once from resources as a float and reused for both holder alignment and grid window
        // alignment.
        singleStripeScrollAlignmentPercentageOffset = ResourcesCompat.getFloat(context.getResources(), R.dimen.app_single_stripe_alignment_percentage_offset);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool cardViewPool) {
        Presenter.ViewHolder holder = super.onCreateViewHolder(parent, cardViewPool);
        // Applied once per created holder; the bind step below sets the grid's own window
        // alignment again.
        setAlignmentOffsetPercent(holder, singleStripeScrollAlignmentPercentageOffset);
        return holder;
    }

    @Override
    protected int getColumnCount() {
        return appSettings.getAppsCollectionColumnsNumber();
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData item) {
        super.onBindHolder(holder, item);
        // Set after the superclass bind, so these are the spacing, alignment and padding left on
        // the grid.
        holder.collectionView.mGridView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.app_a1_stripe_card_spacing));
        // The low-edge window alignment pairs with the offset percent below to fix where the
        // focused card sits while scrolling.
        holder.collectionView.mGridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE);
        holder.collectionView.mGridView.setWindowAlignmentOffsetPercent(singleStripeScrollAlignmentPercentageOffset);
        // The same horizontal value is used for the left and right padding.
        int gridHorizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.app_a_collection_horizontal_padding);
        int gridVerticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.channel_c_collection_grid_view_top_padding);
        // Bottom padding is zero; only the top and the two sides are padded.
        holder.collectionView.mGridView.setPadding(gridHorizontalPadding, gridVerticalPadding, gridHorizontalPadding, 0);
    }
}
