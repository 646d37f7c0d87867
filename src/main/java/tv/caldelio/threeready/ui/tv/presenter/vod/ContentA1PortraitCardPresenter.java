/*
 * Presents content items as A1 portrait cards on top of the shared portrait card presenter.
 * onCreateViewHolder inflates the layout named by getLayoutRes, binds its views into the nested
 * ViewHolder and applies placeholder text colors from LayoutConfig. On focus changes the
 * superclass runs first, and then the play button is shown or hidden. Unbinding a holder also
 * cancels its pending card animation, and a parental rating change refreshes the description. Card
 * size comes from dimension resources, and the cover always fills the whole card.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Presenter class for Portrait video on demand cards.
 *
 * @param <TItem> Type of the vod content.
 */

public class ContentA1PortraitCardPresenter<TItem extends ContentItem> extends ContentItemPortraitCardPresenter<ContentA1PortraitCardPresenter.ViewHolder, TItem> {
    @Override
    protected int getItemAlignmentOffset() {
        // Portrait cards shift their alignment by a resource offset. getDimensionPixelOffset
        // truncates the dimension to whole pixels instead of rounding.
        return context.getResources().getDimensionPixelOffset(R.dimen.base_vod_portrait_card_first_animation_item_alignment_offset);
    }

    /**
     * View holder class which holds the internal views.
     */
    protected static class ViewHolder extends ContentItemPortraitCardPresenter.PortraitCardViewHolder {
        @BindView(R2.id.portrait_card_cover)
        ImageView coverView;
        @BindView(R2.id.portrait_card_play_button)
        ImageView playButtonView;
        @BindView(R2.id.portrait_card_content_marker)
        ContentMarkersView markerView;
        @BindView(R2.id.portrait_card_icon_container)
        VodOrderedIconsContainer orderedIconsContainer;
        @BindView(R2.id.portrait_card_title)
        FontTextView titleView;
        @BindView(R2.id.portrait_card_description)
        FontTextView descriptionView;
        @BindView(R2.id.portrait_card_price)
        FontTextView priceView;
        @BindView(R2.id.portrait_card_detail)
        FontTextView detailView;
        @BindView(R2.id.portrait_card_detail_container)
        ViewGroup detailContainerView;
        @BindView(R2.id.portrait_card_provider_logo)
        ImageView providerLogoView;
        @BindView(R2.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;
        @BindView(R2.id.portrait_card_background)
        View cardBackground;
        /**
         * The only field that may stay null, because its lookup is optional; any caller of
         * getTitleGradientView must handle null.
         */
        @Nullable
        @BindView(R2.id.title_gradient)
        ImageView titleGradientView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fields are bound here, before onCreateViewHolder sets their text colors.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public TextView getInfoTextView() {
            return detailView;
        }

        @Override
        public ContentMarkersView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getProviderLogoView() {
            return providerLogoView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public VodOrderedIconsContainer getIconContainer() {
            return orderedIconsContainer;
        }

        /**
         * The detail container and description belong to the portrait holder contract; the
         * landscape holder has no equivalents.
         */
        @Override
        public ViewGroup getDetailContainer() {
            return detailContainerView;
        }

        @Override
        public TextView getDescriptionView() {
            return descriptionView;
        }

        /**
         * Not an override: the base portrait holder has no price accessor.
         */
        public TextView getPriceView() {
            return priceView;
        }

        @Override
        public ImageView getPlayButtonView() {
            return playButtonView;
        }

        public ImageView getTitleGradientView() {
            return titleGradientView;
        }
    }

    /**
     * Value reported by getMaxRecyclerViewCount.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    /**
     * Package-private, so only code in this package can create this presenter directly.
     */
    ContentA1PortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool uiRecyclerPool) {
        // The layout comes from getLayoutRes, which an override can replace. Any replacement
        // layout must still contain every required id, or binding fails.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder viewHolder = new ViewHolder(view);
        // The title gets the opaque placeholder color, while detail, description and price all
        // share the transparent one.
        viewHolder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        viewHolder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        viewHolder.descriptionView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        viewHolder.priceView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());

        return viewHolder;
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, ViewHolder holder) {
        super.onUnbindHolder(moduleData, holder);
        // Runs after the base unbind so that an animation runnable queued while the card was bound
        // is cancelled and does not act on the released holder.
        cancelAnimationRunnable(holder);
    }

    @Override
    protected void onParentalRatingChanged(ViewHolder holder, TItem item) {
        super.onParentalRatingChanged(holder, item);

        // Runs after the superclass has handled the new rating, so the description is rebuilt from
        // the updated state.
        updateDescription(holder, item);
    }

    @Override
    public void onFocusedState(ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onFocusedState(moduleData, holder, item);

        // The play button is visible only while the card is focused. onDefaultState sets it to
        // GONE, so it also takes no layout space.
        changePlayButtonVisibility(holder, View.VISIBLE);

    }

    @Override
    public void onDefaultState(ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onDefaultState(moduleData, holder, item);

        changePlayButtonVisibility(holder, View.GONE);
    }

    /**
     * Layout inflated for each new holder. An override can use another layout with the same ids.
     */
    protected int getLayoutRes() {
        return R.layout.vod_a1_portrait_card;
    }

    @Override
    public int getCardWidth(TItem item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a1_portrait_card_width);
    }

    @Override
    public int getCardHeight(TItem item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a1_portrait_card_height);
    }

    @Override
    protected int getCoverHeight(TItem item) {
        // The cover uses the card's own size. For example, with card dimensions of 200 by 300
        // pixels, the cover is also requested at 200 by 300.
        return getCardHeight(item);
    }

    @Override
    protected int getCoverWidth(TItem item) {
        return getCardWidth(item);
    }

    /**
     * Update the visibility of the playing button view.
     *
     * @param holder     ViewHolder which wraps the view elements of the card.
     * @param visibility Visibility state that has to be set on the view.
     */
    private void changePlayButtonVisibility(ViewHolder holder, int visibility) {
        // The null checks cover a null holder and a play button field already cleared by unbind.
        // Otherwise the required binding guarantees the view is present.
        if (holder != null && holder.getPlayButtonView() != null) {
            holder.getPlayButtonView().setVisibility(visibility);
        }
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Same limit of 50 as the landscape presenter.
        return MAX_RECYCLER_VIEW_COUNT;
    }

    @Override
    protected long getAnimationDuration() {
        // Fixed duration handed to the superclass for this card's animation; the base presenter
        // decides how it is applied.
        return 2000;
    }
}
