/*
 * Base for app stripe modules: it inflates a labeled stripe layout, sizes and pads its grid, and
 * keeps the stripe's adapter filled with the module data source's list. Subclasses supply the card
 * presenter selector for a module config and the label provider that splits the stripe into titled
 * sections. A bind either refreshes the items of an adapter whose module config equals the new one
 * or builds a fresh bridge adapter. Unbinding detaches the adapter so the holder can be rebound to
 * another module.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

/**
 * Presenter used by apps modules
 * Handles creation of the stripe view and extracting of apps list data from the module data source.
 *
 */

public abstract class AppStripeModulePresenter extends BaseStripeModulePresenter<AppStripeModulePresenter.ViewHolder> {
    private static final String TAG = "tv.caldelio.threeready.ui.home.presenter.module.stripe.app.AppStripeModulePresenter";

    /**
     * Shared with subclasses for looking up display text such as section titles.
     */
    protected final Translator mTranslator = Components.get(Translator.class);

    /**
     * CTOR
     * @param context Context to create views in.
     */
    public AppStripeModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool cardViewPool) {
        // Inflated without attaching to parent; the caller adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.app_stripe_module, parent, false);

        ViewHolder holder = new ViewHolder(v);
        // Card views are recycled through the pool the caller hands in.
        holder.stripeView.setRecyclerViewPool(cardViewPool);
        setAlignmentOffsetPercent(holder, APP_SCROLL_ALIGNMENT_PERCENTAGE_OFFSET);
        holder.stripeView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.app_a1_stripe_card_spacing));
        // getStripeHeight can be overridden, so subclasses change the height without touching this
        // method.
        holder.stripeView.setStripeHeight(getStripeHeight());
        ((ViewGroup.MarginLayoutParams) holder.stripeView.getLayoutParams()).setMargins(0, 0, 0,
                context.getResources().getDimensionPixelOffset(R.dimen.stripe_module_bottom_margin));
        int gridHorizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.app_a1_stripe_horizontal_padding);
        // Top padding is the title padding plus the app stripe top padding; left and right use the
        // same value.
        holder.stripeView.setGridPadding(
                gridHorizontalPadding,
                context.getResources().getDimensionPixelOffset(R.dimen.stripe_module_title_grid_padding)
                + context.getResources().getDimensionPixelOffset(R.dimen.app_a_stripe_top_padding),
                gridHorizontalPadding,
                context.getResources().getDimensionPixelOffset(R.dimen.app_stripe_bottom_padding)
        );
        return holder;
    }

    /**
     * Partial bind: runs the superclass handling of the payloads, then refreshes the adapter the
     * same way a full bind does.
     */
    @Override
    public void onBindHolder(ViewHolder holder, ModuleData item, List payloads) {
        super.onBindHolder(holder, item, payloads);
        updateAdapter(holder, item);
    }

    /**
     * A full bind does not call the superclass; it only updates the adapter.
     */
    @Override
    public void onBindHolder(ViewHolder holder, ModuleData moduleData) {
        updateAdapter(holder, moduleData);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Detaching both the adapter and the label provider keeps a recycled holder from showing
        // the previous module's items.
        holder.stripeView.setAdapter(null, null);
    }

    /**
     * Reuses the existing bridge adapter when its module config equals the new one, swapping in
     * only the new list. Otherwise it builds a new item adapter, presenter selector and label
     * provider. For example, rebinding the same module after its data source reloads takes the
     * short path, while binding to another module's config replaces everything.
     */
    private void updateAdapter(ViewHolder holder, ModuleData moduleData) {
        if (holder.stripeView.getAdapter() != null) {
            // The cast holds because updateAdapter is the only place in this class that sets a
            // non-null adapter, and it always sets a ModularItemBridgeAdapter.
            ModularItemBridgeAdapter bridgeAdapter = (ModularItemBridgeAdapter) holder.stripeView.getAdapter();
            if (Objects.equals(bridgeAdapter.getModuleData().getModuleConfig(), moduleData.getModuleConfig())) {
                // A null diff callback makes setItems replace the whole list and notify a full
                // change.
                bridgeAdapter.getAdapter().setItems(moduleData.getDataSource().getList(), null);
                return;
            }
        }

        ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter();
        // Set while the adapter has no observers; leanback rejects this change once the bridge
        // adapter has registered on it.
        itemAdapter.setHasStableIds(true);
        itemAdapter.setItems(moduleData.getDataSource().getList(), null);

        PresenterSelector cardPresentersByVariant = getCardPresenterSelector(moduleData.getModuleConfig());
        ModularItemBridgeAdapter adapter = new ModularItemBridgeAdapter(moduleData, itemAdapter, cardPresentersByVariant);
        holder.stripeView.setAdapter(adapter, getLabelProvider(moduleData, adapter));
    }

    protected int getStripeHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.app_stripe_height);
    }

    /**
     * Provide the mapping between the app variant and the presenter that should display the card.
     */
    protected abstract PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig);

    /**
     * Gets the stripe label provider for the given adapter in the given module data.
     * @param moduleData The module to represent.
     * @param adapter The bridge adapter to extract element context from.
     */
    protected abstract StripeSeparatorProvider<StripeLabel> getLabelProvider(ModuleData moduleData, ModularItemBridgeAdapter adapter);

    /**
     * Holds the stripe view bound by ButterKnife and the root view typed as a ViewGroup.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.app_stripe_module_grid)
        LabeledStripeView stripeView;

        /**
         * The cast in the constructor assumes the layout root is a ViewGroup.
         */
        ViewGroup parentView;

        public ViewHolder(View view) {
            super(view);

            // Must run before stripeView is read; onCreateViewHolder uses it right after
            // constructing the holder.
            ButterKnife.bind(this, view);
            parentView = (ViewGroup) view;
        }
    }
}
