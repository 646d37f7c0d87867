/*
 * Shows a cast module as a labeled horizontal stripe of cast cards. A holder is inflated once,
 * with a shared recycled view pool and its item spacing set. Each bind applies the label layout,
 * the margins and the grid sizing. It then either refreshes the items of the existing adapter or
 * builds a new adapter and label provider. Unbinding detaches the adapter and the label provider
 * from the stripe.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.generic.model.CastRole;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;
import tv.caldelio.threeready.ui.generic.presenter.CastCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

/**
 * Presenter to support stripe of cast
 */
public class PersonStripePresenter extends BaseStripeModulePresenter<PersonStripePresenter.ViewHolder> {

    public PersonStripePresenter(Context context, DataSourceLoader contentLoader) {
        super(context, contentLoader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View v = LayoutInflater.from(context).inflate(R.layout.cast_stripe, parent, false);
        PersonStripePresenter.ViewHolder holder = new PersonStripePresenter.ViewHolder(v);
        // Using the pool passed in lets stripes created with the same pool reuse one another's
        // card views.
        holder.labeledStripeView.setRecyclerViewPool(recycledViewPool);
        holder.labeledStripeView.setItemSpacing((int) context.getResources().getDimension(R.dimen.person_stripe_item_spacing));
        return holder;
    }

    @Override
    public void onBindHolder(PersonStripePresenter.ViewHolder viewHolder, ModuleData moduleData) {
        viewHolder.view.setZ(getZIndex());
        // Label layout
        viewHolder.labeledStripeView.setLabelLayout(R.layout.cast_stripe_label_view);

        // Module layout adjustments
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.labeledStripeView.getLayoutParams();
        params.bottomMargin = (int) context.getResources().getDimension(R.dimen.cast_stripe_bottom_margin);
        params.leftMargin = (int) context.getResources().getDimension(R.dimen.cast_stripe_left_margin);

        HorizontalGridView gridView = viewHolder.labeledStripeView.getGridView();
        gridView.setRowHeight((int) context.getResources().getDimension(R.dimen.cast_grid_row_height));
        ViewGroup.MarginLayoutParams gridParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        gridParams.topMargin = (int) context.getResources().getDimension(R.dimen.cast_grid_top_margin);

        updateAdapter(viewHolder, moduleData);
    }

    @Override
    public void onUnbindHolder(PersonStripePresenter.ViewHolder viewHolder) {
        super.onUnbindHolder(viewHolder);

        // Runs after the base cleanup and clears both the adapter and the label provider, so the
        // stripe no longer holds the old module's items.
        viewHolder.labeledStripeView.setAdapter(null, null);
    }

    /**
     * @return The title of the stripe.
     */
    private String getTitle(CastRole roleType){
        // Only ACTOR and DIRECTOR map to a translation key, and any other role falls through to an
        // empty title. A null role throws NullPointerException at the switch.
        switch (roleType){
            case ACTOR:
                return translator.get("SCREEN_TAB_NAVIGATION_CHARACTERS_ACTORS");
            case DIRECTOR:
                return translator.get("SCREEN_TAB_NAVIGATION_CHARACTERS_DIRECTORS");
        }
        return "";
    }

    /**
     * Reuses the current adapter when its module config equals the new one, replacing only its
     * items. When no adapter is set, or the configs differ, it builds a new item adapter and
     * bridge. Objects.equals treats two null configs as equal.
     */
    private void updateAdapter(PersonStripePresenter.ViewHolder holder, ModuleData moduleData) {
        if (holder.labeledStripeView.getAdapter() != null) {
            ModularItemBridgeAdapter adapter = (ModularItemBridgeAdapter) holder.labeledStripeView.getAdapter();

            if (Objects.equals(adapter.getModuleData().getModuleConfig(), moduleData.getModuleConfig())) {
                // With a null diff callback the whole item list is replaced and a full change is
                // notified, instead of a computed diff.
                adapter.getAdapter().setItems(moduleData.getDataSource().getList(), null);
                return;
            }
        }

        ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter();
        // Stable ids let the grid keep track of cards across the item replacements done on later
        // binds.
        itemAdapter.setHasStableIds(true);
        itemAdapter.setItems(moduleData.getDataSource().getList(), null);
        ModularItemBridgeAdapter bridgeAdapter = new ModularItemBridgeAdapter(moduleData, itemAdapter, new CastCardPresenter(context));
        holder.labeledStripeView.setAdapter(bridgeAdapter, createLabelProvider(moduleData));
    }

    private StripeSeparatorProvider<StripeLabel> createLabelProvider(ModuleData moduleData) {
        // The lambda delays translation until the stripe asks for labels, and it returns a new
        // single-label list on each call.
        return () -> {
            List<StripeLabel> labels = new ArrayList<>();
            String title = translator.get(moduleData.getModuleConfig().getTitle());
            labels.add(new StripeLabel(0, 1, title, null));
            return labels;
        };
    }

    /**
     * Holds the one bound stripe view, which ButterKnife fills from the layout by id in the
     * constructor. If the view is missing, construction fails.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.cast_labeled_stripe_view)
        LabeledStripeView labeledStripeView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
