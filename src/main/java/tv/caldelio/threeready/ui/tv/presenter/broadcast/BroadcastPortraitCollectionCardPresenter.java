/*
 * Presents a Broadcast as an image-only portrait card for collections: cover, logo gradient,
 * channel logo, content markers and progress bar, with no text views. onCreateViewHolder inflates
 * a fixed layout, binds the five views through ButterKnife and paints the cover background with
 * the placeholder colour from LayoutConfig. The holder returns null for the title, info,
 * description, detail container, icon and highlight accessors, so base code must handle null for
 * those. The card and cover share one fixed size taken from the a2 portrait dimension resources.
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
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BroadcastPortraitCollectionCardPresenter extends BaseBroadcastPortraitCardPresenter<BaseBroadcastPortraitCardPresenter.PortraitCardViewHolder, Broadcast> {

    public BroadcastPortraitCollectionCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The layout id is fixed here rather than taken from an overridable method, so subclasses
        // cannot swap it.
        View view = LayoutInflater.from(context).inflate(R.layout.collection_a2_portrait_card, viewGroup, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder viewHolder = new ViewHolder(view);
        // The placeholder colour goes on the cover's background, and the cover image is later
        // drawn over it; there is no separate background view.
        viewHolder.coverView.setBackgroundColor(layoutConfig.getPlaceHolderColor());
        return viewHolder;
    }

    /**
     * The cover spans the whole card, so its height and width are those of the card.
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
     * The width and height ignore the broadcast, so every collection card has the same size.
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
     * Inner holder that binds only the image and indicator views present in the collection layout.
     */
    public class ViewHolder extends PortraitCardViewHolder {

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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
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

        /**
         * This getter and the five below return null because the layout has no such views.
         */
        @Override
        public TextView getDescriptionView() {
            return null;
        }

        @Override
        public ViewGroup getDetailContainer() {
            return null;
        }

        @Override
        public HighlightLayout getHighlightLayout() {
            return null;
        }

        @Override
        public BroadcastOrderedIconsContainer getIconContainer() {
            return null;
        }

        @Override
        public TextView getInfoTextView() {
            return null;
        }

        @Override
        public TextView getTitleView() {
            return null;
        }
    }
}
