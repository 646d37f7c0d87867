/*
 * Base for stripe modules shown as several rows in one MultipleRowStripeView, with subclasses
 * choosing card presenters through getCardPresenterSelector. onCreateViewHolder inflates the
 * layout and hands the view the caller's recycled view pool. onBindHolder passes the module data
 * and selector to the view. It then either refills the view's existing adapter wrapper with the
 * module's list or, when the view has no wrapper yet, creates one with that list and installs it.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.DrawableUtils;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.MultipleRowStripeView;

public abstract class MultipleRowStripeModulePresenter
        extends BaseStripeModulePresenter<MultipleRowStripeModulePresenter.ViewHolder> {

    public MultipleRowStripeModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.multiple_row_stripe)
        public MultipleRowStripeView stripeView;
        /**
         * Root of the inflated layout. The constructor casts it, so the layout root must be a
         * ViewGroup.
         */
        ViewGroup parentView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.parentView = (ViewGroup) view;
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View view = LayoutInflater.from(context).inflate(R.layout.multiple_row_stripe_module, parent, false);
        MultipleRowStripeModulePresenter.ViewHolder holder = new MultipleRowStripeModulePresenter.ViewHolder(view);
        // The view's lists draw recycled views from the pool supplied by the caller.
        holder.stripeView.setRecyclerViewPool(recycledViewPool);
        return holder;
    }

    @Override
    public void onBindHolder(MultipleRowStripeModulePresenter.ViewHolder holder, ModuleData data) {
        ModuleConfig config = data.getModuleConfig();

        holder.stripeView.setModuleData(data);
        // The selector is set on every bind, before the items are refilled, so a reused holder
        // picks up the new module's card presenters.
        holder.stripeView.setPresenterSelector(getCardPresenterSelector(config));

        updateAdapter(holder, data);
    }

    private void updateAdapter(MultipleRowStripeModulePresenter.ViewHolder holder, ModuleData data) {
        // A wrapper already on the view is kept, and only its items are replaced with the module's
        // list.
        if (holder.stripeView.getAdapterWrapper() != null) {
            holder.stripeView.getAdapterWrapper().setItems(data.getDataSource().getList());
        } else {
            ModuleConfig config = data.getModuleConfig();
            holder.stripeView.setPresenterSelector(getCardPresenterSelector(config));
            // No wrapper yet: the items go into a new wrapper before it is attached to the view.
            MultipleRowStripeView.MultiRowAdapterWrapper multiRowAdapterWrapper = new MultipleRowStripeView.MultiRowAdapterWrapper();
            multiRowAdapterWrapper.setItems(data.getDataSource().getList());
            holder.stripeView.setAdapterWrapper(multiRowAdapterWrapper);
        }
    }


    private void setIconsForStripe(MultipleRowStripeModulePresenter.ViewHolder holder, ModuleConfig moduleConfig) {

        if (!TextUtils.isEmpty(moduleConfig.getIcon())) {
            Drawable drawable = DrawableUtils.getDrawable(context, moduleConfig.getIcon());
            if (drawable != null) {

                drawable.setBounds(0, (int) (context.getResources().getDimension(R.dimen.stripe_icon_margin_top)),
                        (int) (context.getResources().getDimension(R.dimen.stripe_icon_width)),
                        (int) (context.getResources().getDimension(R.dimen.stripe_icon_height)));

                holder.stripeView.titleView.setCompoundDrawablePadding((int) (context.getResources().getDimension(R.dimen.stripe_icon_margin_right)));
                holder.stripeView.titleView.setCompoundDrawables(drawable, null, null, null);

            } else {
                holder.stripeView.titleView.setCompoundDrawablePadding(0);
            }
        } else {
            holder.stripeView.titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Maps a module config to the presenters for its cards; it is called on every bind.
     */
    protected abstract PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig);

}
