/*
 * Renders one horizontal stripe on the subscription screen from a SubscriptionContentItem holding
 * a title, a height and a list of mixed content. onCreateViewHolder inflates the stripe layout and
 * hands the shared RecycledViewPool to the holder, which styles the title and sets grid spacing
 * and alignment once. Each bind sets the title and height and builds a fresh adapter over the
 * item's content. In that adapter, InterfacePresenterSelector picks the channel card presenter for
 * TvChannel entries and the VOD card presenter for VodItem entries. Unbinding detaches the adapter
 * from the grid.
 */
package tv.caldelio.threeready.ui.account.presenter;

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

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.model.SubscriptionContentItem;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

/**
 * Presenter for subscription content stripes.
 */
public class SubscriptionContentStripePresenter extends BasePresenter<SubscriptionContentStripePresenter.ViewHolder, SubscriptionContentItem<Object>> {

    /**
     * Built once per stripe presenter and shared by every adapter its holders create. Card
     * presenters are chosen by the runtime class of each content element, and only TvChannel and
     * VodItem are registered here.
     */
    final PresenterSelector cardPresenterSelector = new InterfacePresenterSelector()
            .addClassPresenter(TvChannel.class, new SubscriptionChannelCardPresenter(context))
            .addClassPresenter(VodItem.class, new SubscriptionVodCardPresenter(context));

    public SubscriptionContentStripePresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscrption_content_stripe, parent, false);
        return new ViewHolder(layout, recycledViewPool);
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, SubscriptionContentItem<Object> item) {
        viewHolder.onBind(item);
    }

    @Override
    public void onUnbindHolder(ViewHolder cardViewHolder) {
        super.onUnbindHolder(cardViewHolder);
        // Detaching the adapter lets the grid drop its card views and the old row's content before
        // this holder is reused for another stripe.
        cardViewHolder.stripeView.gridView.setAdapter(null);
    }

    public class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.stripe_presenter_view)
        public StripeModuleView stripeView;

        public ViewHolder(View view, RecyclerView.RecycledViewPool recycledViewPool) {
            super(view);
            ButterKnife.bind(this, view);

            // The pool comes from the caller so card views can be recycled across every stripe
            // sharing it. It must be stored before setupGridData, which reads it back from
            // stripeView for each new adapter.
            stripeView.setRecyclerViewPool(recycledViewPool);
            setupViewStyle();
            setSpacingBetweenCards();
            setStartPadding();
        }

        private void setupViewStyle() {
            stripeView.title.setTextColor(Components.get(LayoutConfig.class).getFontColor());
            // Title color and bold font are applied once per holder, since they do not vary
            // between rows.
            stripeView.title.setFontType(FontType.BOLD);
        }

        /**
         * Set the list cards spacing in the stripe
         */
        private void setSpacingBetweenCards() {
            // Spacing comes from a dimension resource converted to whole pixels and is set on the
            // grid once per holder.
            int spacing = view.getResources().getDimensionPixelOffset(R.dimen.stripe_module_grid_horizontal_spacing);
            stripeView.gridView.setHorizontalSpacing(spacing);
        }


        private void setStartPadding() {
            // The resource integer is a percent of the grid width at which the focused card is
            // aligned, e.g. a value of 10 on a 1920 px wide grid places it about 192 px from the
            // start edge.
            int windowAlignmentOffsetPercent = view.getResources().getInteger(R.integer.stripe_window_alignment_offset);
            stripeView.gridView.setWindowAlignmentOffsetPercent(windowAlignmentOffsetPercent);
        }

        /**
         * Set stripe's grid view content data and card presenter
         * @param row containing the stripe's data to display
         */
        private void onBind(SubscriptionContentItem<Object> row) {
            setStripeTitle(row);
            setupGridData(row);
        }

        private void setStripeTitle(SubscriptionContentItem<Object> stripe) {
            stripeView.title.setText(stripe.getTitle());
            // Height comes from each item, so stripes in the same list can differ in height even
            // though their cards use fixed dimensions.
            stripeView.setStripeHeight(stripe.getStripeHeight());
        }

        private void setupGridData(SubscriptionContentItem<Object> row) {
            // A new ArrayObjectAdapter is built on every bind, so the grid never keeps content
            // from the previously bound row; addAll at index 0 inserts the content list's elements
            // into the empty adapter.
            ArrayObjectAdapter gridArrayAdapter = new ArrayObjectAdapter();
            gridArrayAdapter.addAll(0, row.getContent());
            RecyclerView.RecycledViewPool recyclerViewPool = stripeView.getRecyclerViewPool();
            // The adapter combines the content, the class-based card presenter selector and the
            // shared pool, so card views from one stripe can be reused in another.
            ItemBridgeAdapter adapter = new ItemBridgeAdapter(gridArrayAdapter, cardPresenterSelector, recyclerViewPool);
            stripeView.gridView.setAdapter(adapter);
        }
    }
}
