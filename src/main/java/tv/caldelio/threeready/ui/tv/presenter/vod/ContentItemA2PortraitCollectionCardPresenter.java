/*
 * Presents content items as fixed-size portrait cards in a collection row, inflating the A2
 * portrait layout and binding its views through the nested ViewHolder. Card and cover size both
 * come from the same two dimension resources, so every item is drawn at one size whatever its
 * data. The holder gives the portrait base presenter its cover, marker, provider logo, play button
 * and progress views. It returns null for the description, detail container, icon container and
 * info text, so updateDescription and the expand and collapse runnables of the base skip those
 * parts.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public abstract class ContentItemA2PortraitCollectionCardPresenter<TItem extends ContentItem> extends ContentItemPortraitCardPresenter<ContentItemPortraitCardPresenter.PortraitCardViewHolder, TItem> {

    /**
     * The fixed value reported by getMaxRecyclerViewCount for this card type.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    protected ContentItemA2PortraitCollectionCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_a2_portrait_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The cover background is filled with the configured placeholder colour at creation, so a
        // card shows that colour behind its cover until an image is drawn over it.
        viewHolder.coverView.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());
        return viewHolder;
    }

    @Override
    public int getCardWidth(TItem item) {
        // Ignores the item, so every card of this presenter has the same width in pixels, taken
        // from the dimension resource.
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_width);
    }

    @Override
    public int getCardHeight(TItem item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_height);
    }

    /**
     * The cover fills the whole card, so its height and width are read back from the card size and
     * change together with those dimension resources.
     */
    @Override
    protected int getCoverHeight(TItem item) {
        return getCardHeight(item);
    }

    @Override
    protected int getCoverWidth(TItem item) {
        return getCardWidth(item);
    }

    @Override
    protected int getItemAlignmentOffset() {
        // Uses the shared portrait alignment offset dimension, not one specific to A2 cards.
        return context.getResources().getDimensionPixelOffset(R.dimen.base_vod_portrait_card_first_animation_item_alignment_offset);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    protected class ViewHolder extends PortraitCardViewHolder {
        @BindView(R.id.portrait_card_cover)
        ImageView coverView;

        @BindView(R.id.portrait_card_content_marker)
        ContentMarkersView markerView;

        @BindView(R.id.portrait_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R.id.portrait_card_play_button)
        View playButtonView;

        @BindView(R.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        ColorDrawable placeHolderDrawable = new ColorDrawable();

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public ContentMarkersView getContentMarkerView() {
            return markerView;
        }

        /**
         * Builds a new TextView on each call that is never added to the card layout, so title text
         * set on it by callers is not shown.
         */
        @Override
        public TextView getTitleView() {
            return new TextView(context);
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
        public View getPlayButtonView() {
            return playButtonView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        /**
         * Returning null here makes updateDescription leave the card untouched, and the expand and
         * collapse runnables only toggle the hovered state.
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
        public BaseOrderedIconsContainer getIconContainer() {
            return null;
        }

        @Override
        public TextView getInfoTextView() {
            return null;
        }
    }
}
