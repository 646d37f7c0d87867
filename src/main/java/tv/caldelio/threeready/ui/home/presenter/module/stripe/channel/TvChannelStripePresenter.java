/*
 * Builds the TV channel stripe rows, choosing card presenters by the module's design variant and
 * tuning the row view's spacing, padding, focus alignment and height. The constructor fills a
 * variant-to-selector map once. The framework then calls getCardPresenterSelector with each
 * module's config, which only looks up the config's variant in that map. onCreateViewHolder lets
 * the parent build the holder and then adjusts its stripeView.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.channel;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllChannelsMultipleRowPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.MultipleRowStripeModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelA1CardPresenter;

/**
 * Presenter class used to display tv channels inside a stripe.
 */
public class TvChannelStripePresenter extends MultipleRowStripeModulePresenter {

    /**
     * Written only in the constructor and read afterwards. Because it is keyed by ModuleVariant, a
     * second put for the same variant would replace the first selector.
     */
    private final Map<ModuleVariant, PresenterSelector> variantCardPresenterMap = new HashMap<>();

    public TvChannelStripePresenter(Context context, DataSourceLoader loader) {
        super(context, loader);

        // Represent a TV channel stripe with A1 like variant design.
        PresenterSelector a1stripe = new ClassPresenterSelector()
                .addClassPresenter(TvChannel.class, new TvChannelA1CardPresenter(context))
                .addClassPresenter(ViewAllModuleItem.class, new ViewAllChannelsMultipleRowPresenter(context));
        // A1 is the only variant registered. Inside its selector, ClassPresenterSelector chooses
        // by item class, so TvChannel items get channel cards and ViewAllModuleItem gets the
        // view-all card.
        variantCardPresenterMap.put(ModuleVariant.A1, a1stripe);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool pool) {
        // The cast depends on the parent returning its own ViewHolder type. The stripeView
        // settings below change the holder that the parent already built.
        MultipleRowStripeModulePresenter.ViewHolder viewHolder = (MultipleRowStripeModulePresenter.ViewHolder) super.onCreateViewHolder(parent, pool);

        // Set stripe spacing.
        viewHolder.stripeView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.channel_stripe_item_spacing));

        // Set stripe padding.
        int left = context.getResources().getDimensionPixelSize(R.dimen.stripe_title_left_margin);
        int bottom = context.getResources().getDimensionPixelSize(R.dimen.channel_stripe_bottom_margin);
        // The left margin is used on both sides, so the horizontal padding is symmetric. There is
        // no top padding, and the bottom padding comes from a separate channel dimension.
        viewHolder.stripeView.setRowPadding(left, 0, left, bottom);

        // Set focus alignment
        viewHolder.stripeView.setWindowAlignmentOffsetPercent(context.getResources().getInteger(R.integer.tv_channel_stripe_window_alignment_percent));

        // Height should be wrap content.
        viewHolder.stripeView.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        return viewHolder;
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // Returns null for any variant other than A1, because no other key is ever put in the map.
        return variantCardPresenterMap.get(moduleConfig.getVariant());
    }
}
