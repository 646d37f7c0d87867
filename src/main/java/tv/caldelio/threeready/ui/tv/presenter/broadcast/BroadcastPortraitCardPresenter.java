/*
 * Presents a Broadcast as a fixed-size portrait card with title, detail text, description, cover,
 * channel logo, content markers, progress bar and icon row. onCreateViewHolder inflates the layout
 * from getLayoutRes and binds the views through ButterKnife. It then colours the text and
 * background with placeholder colours taken from the LayoutConfig component. The base presenter
 * reaches these views only through the holder's getters. The card size and the cover size come
 * from the same dimension resources whatever the broadcast.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Presenter to show a broadcast portrait card.
 */
public class BroadcastPortraitCardPresenter extends BaseBroadcastPortraitCardPresenter<BaseBroadcastPortraitCardPresenter.PortraitCardViewHolder, Broadcast> {

    /**
     * The context passed here is the one this class later uses for inflation and resource lookups.
     */
    public BroadcastPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The view is inflated against the row's parent so the root's XML layout params resolve,
        // but it is not attached, because the caller adds it.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), viewGroup, false);
        // The layout configuration is fetched each time a holder is created, not cached on the
        // presenter.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder viewHolder = new ViewHolder(view);
        // Placeholder colours are applied once per holder at creation, not on every bind.
        viewHolder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        viewHolder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        viewHolder.cardDescription.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        viewHolder.cardBackground.setBackgroundColor(layoutConfig.getPlaceHolderColor());
        return viewHolder;
    }

    /**
     * Subclasses may swap the layout, but it must still contain every id bound by ViewHolder, or
     * binding throws.
     */
    protected int getLayoutRes() {
        return R.layout.broadcast_portrait_card;
    }

    /**
     * The cover fills the whole card, so the cover size is the card size: both read the a2
     * portrait dimensions.
     */
    @Override
    protected int getCoverHeight(Broadcast broadcast) {
        return getCardHeight(broadcast);
    }

    @Override
    protected int getCoverWidth(Broadcast broadcast) {
        return getCardWidth(broadcast);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.base_vod_portrait_card_first_animation_item_alignment_offset);
    }

    /**
     * The broadcast argument is ignored, so every card has the same width; the same holds for
     * getCardHeight.
     */
    @Override
    public int getCardWidth(Broadcast broadcast) {
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_card_width);
    }

    @Override
    public int getCardHeight(Broadcast broadcast) {
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_card_height);
    }

    /**
     * Inner, non-static holder that maps its bound views onto the accessors the base presenter
     * calls.
     */
    public class ViewHolder extends PortraitCardViewHolder {

        @BindView(R.id.portrait_card_title)
        FontTextView titleView;

        @BindView(R.id.portrait_card_detail)
        TextView detailView;

        @BindView(R.id.portrait_card_cover)
        ImageView coverView;

        @BindView(R.id.portrait_card_provider_logo_gradient)
        ImageView logoGradient;

        @BindView(R.id.portrait_card_provider_logo)
        ImageView channelLogoView;

        @BindView(R.id.portrait_card_content_marker)
        ContentMarkersView markerView;

        @BindView(R.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R.id.portrait_card_icon_container)
        BroadcastOrderedIconsContainer orderedIconsContainer;

        @BindView(R.id.portrait_card_detail_container)
        ViewGroup detailContainer;

        @BindView(R.id.portrait_card_description)
        FontTextView cardDescription;

        @BindView(R.id.portrait_card_background)
        View cardBackground;

        public ViewHolder(View view) {
            super(view);
            // Binding runs after super, so the fields are filled only once the constructor
            // returns; code in the super constructor would still see them null.
            ButterKnife.bind(this, view);
        }

        @Override
        public ViewGroup getDetailContainer() {
            return detailContainer;
        }

        @Override
        public TextView getDescriptionView() {
            return cardDescription;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        /**
         * The base "info text" slot is served by the detail view.
         */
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
        public ImageView getLogoGradient() {
            return logoGradient;
        }

        @Override
        public ImageView getChannelLogoView() {
            return channelLogoView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public BroadcastOrderedIconsContainer getIconContainer() {
            return orderedIconsContainer;
        }

        /**
         * This card has no highlight layout, so callers get null here.
         */
        @Override
        public HighlightLayout getHighlightLayout() {
            return null;
        }
    }
}
