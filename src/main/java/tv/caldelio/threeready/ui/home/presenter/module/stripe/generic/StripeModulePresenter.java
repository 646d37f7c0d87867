/*
 * Base for single-row stripe modules: a titled StripeModuleView with a horizontal grid whose cards
 * come from a subclass selector and whose height comes from getStripeHeight. onCreateViewHolder
 * sets the parts that stay fixed for a holder: title font colour from the LayoutConfig in
 * Components, the caller's recycled view pool and the window alignment offset. onBindHolder sets
 * title text, icon, grid adapter, item spacing, height and bottom margin for the module shown.
 * onUnbindHolder detaches the grid adapter. The adapter is reused across binds only when the new
 * module config equals the one it was built with.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.DrawableUtils;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

public abstract class StripeModulePresenter extends BaseStripeModulePresenter<StripeModulePresenter.ViewHolder> {

    public StripeModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View view = LayoutInflater.from(context).inflate(R.layout.stripe_presenter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The font colour is read from the registered LayoutConfig once, when the holder is
        // created, not on each bind.
        holder.stripeView.title.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        holder.stripeView.setRecyclerViewPool(recycledViewPool);
        // The resource integer is passed to the grid as its window alignment offset percent.
        holder.stripeView.gridView.setWindowAlignmentOffsetPercent(context.getResources().getInteger(R.integer.stripe_window_alignment_offset));
        return holder;
    }

    @Override
    public void onBindHolder(StripeModulePresenter.ViewHolder holder, ModuleData data) {
        super.onBindHolder(holder, data, null);
        ModuleConfig config = data.getModuleConfig();
        // Tells the RecyclerView that changes to its content do not change the grid's own size.
        holder.stripeView.gridView.setHasFixedSize(true);
        invalidateStripeTitle(holder, data);
        setIconsForStripe(holder, config);
        updateAdapter(holder, data);

        // calculate spacing between list items
        Resources resources = context.getResources();
        int horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.stripe_module_grid_horizontal_spacing);
        holder.stripeView.gridView.setHorizontalSpacing(horizontalSpacing);

        holder.stripeView.setStripeHeight(getStripeHeight());

        int bottomMargin = getStripeBottomMargin();

        ((ViewGroup.MarginLayoutParams)holder.stripeView.getLayoutParams()).setMargins(0, 0, 0 , bottomMargin);
    }


    @Override
    public void onUnbindHolder(StripeModulePresenter.ViewHolder holder) {
        super.onUnbindHolder(holder);

        // With no adapter on the grid, the next bind's updateAdapter builds a new one instead of
        // reusing.
        holder.stripeView.gridView.setAdapter(null);
    }

    /**
     * Public and overridable, so a subclass can return a different gap below the stripe.
     */
    public int getStripeBottomMargin() {
        return context.getResources().getDimensionPixelOffset(R.dimen.stripe_module_bottom_margin);
    }

    private void invalidateStripeTitle(StripeModulePresenter.ViewHolder holder, ModuleData data) {
        holder.stripeView.title.setText(getTitle(data));
    }

    /**
     * An adapter already on the grid is cast to ModularItemBridgeAdapter and compared by module
     * config with Objects.equals, so two null configs also count as equal. Otherwise a new adapter
     * with stable ids, the subclass selector and the view's recycled pool is installed.
     */
    private void updateAdapter(StripeModulePresenter.ViewHolder holder, ModuleData data) {
        if (holder.stripeView.gridView.getAdapter() != null) {
            ModularItemBridgeAdapter moduleAdapter = (ModularItemBridgeAdapter) holder.stripeView.gridView.getAdapter();
            if (!Objects.equals(moduleAdapter.getModuleData().getModuleConfig(), data.getModuleConfig())) {
                // adapter can't be reused
            } else {
                // Same config: the adapter and its presenters stay, and only the items are
                // replaced, with no diff callback.
                moduleAdapter.getAdapter().setItems(data.getDataSource().getList(), null);
                return;
            }
        }

        ArrayObjectAdapter dataAdapter = new ArrayObjectAdapter();
        dataAdapter.setHasStableIds(true);
        dataAdapter.setItems(data.getDataSource().getList(), null);

        PresenterSelector selector = getCardPresenterSelector(data.getModuleConfig());

        RecyclerView.RecycledViewPool recycledViewPool = holder.stripeView.getRecyclerViewPool();
        ModularItemBridgeAdapter moduleAdapter = new ModularItemBridgeAdapter(data, dataAdapter, selector, recycledViewPool);
        holder.stripeView.gridView.setAdapter(moduleAdapter);
    }

    private void setIconsForStripe(StripeModulePresenter.ViewHolder holder, ModuleConfig moduleConfig) {

        // The icon is loaded only when its name is non-empty. When found, it spans from x 0 to the
        // icon width and from the top margin to the icon height, and is placed left of the title
        // with the configured padding; with an empty name, any left drawable is removed.
        if (!TextUtils.isEmpty(moduleConfig.getIcon())) {
            Drawable drawable = DrawableUtils.getDrawable(context, moduleConfig.getIcon());
            if (drawable != null) {

                drawable.setBounds(0, (int) (context.getResources().getDimension(R.dimen.stripe_icon_margin_top)),
                        (int) (context.getResources().getDimension(R.dimen.stripe_icon_width)),
                        (int) (context.getResources().getDimension(R.dimen.stripe_icon_height)));

                holder.stripeView.title.setCompoundDrawablePadding((int) (context.getResources().getDimension(R.dimen.stripe_icon_margin_right)));
                holder.stripeView.title.setCompoundDrawables(drawable, null, null, null);

            } else {
                holder.stripeView.title.setCompoundDrawablePadding(0);
            }
        } else {
            holder.stripeView.title.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Called whenever a new grid adapter is built, to pick the card presenters for the module
     * config.
     */
    protected abstract PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig);
    /**
     * Applied to the stripe view on every bind.
     */
    protected abstract int getStripeHeight();

    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.stripe_presenter_view)
        public StripeModuleView stripeView;

        /**
         * Root of the inflated layout, cast in the constructor, so the layout root must be a
         * ViewGroup.
         */
        public ViewGroup parentView;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            this.parentView = (ViewGroup) view;
        }
    }
}
