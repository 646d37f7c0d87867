/*
 * Presents content items as wide A1 landscape cards in a leanback row, on top of the shared
 * landscape card logic of its superclass. onCreateViewHolder inflates the card layout, binds its
 * child views into the nested ViewHolder and tints the label and texts with placeholder colors
 * from LayoutConfig. Focus changes arrive through onFocusedState and onDefaultState. Each first
 * lets the superclass update the card, then hands a new expand or collapse runnable to the base
 * animation code and adjusts bottom margins. Card and cover sizes come from fixed dimension
 * resources, so every item gets the same size.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.ContentItemCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Presenter class which handles landscape card view for VOD content.
 *
 * @param <TItem> Type of the Vod item.
 */

public class ContentA1LandscapeCardPresenter<TItem extends ContentItem> extends ContentItemLandscapeCardPresenter<ContentA1LandscapeCardPresenter.ViewHolder, TItem> {
    @Override
    protected int getItemAlignmentOffset() {
        // No extra alignment offset for this card type, unlike the portrait card, which reads one
        // from resources.
        return 0;
    }

    /**
     * Passed to collapse() from onDefaultState. It reverses the hovered state and label height set
     * by ExpandRunnable, and it also hides the detail text, which ExpandRunnable never touches.
     */
    private class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {

        private CollapseRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // The info view of this holder is detailView, as returned by getInfoTextView.
            viewHolder.getInfoTextView().setVisibility(View.GONE);
            viewHolder.view.setHovered(false);
            // The cast is needed because the base runnable keeps the holder as the base type, and
            // only this ViewHolder offers getLabelView.
            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.landscape_label_height_default_state);
        }
    }

    private class ExpandRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {

        private ExpandRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // Grows the label to the taller focused height and then marks the card as hovered.
            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_focused_state);
            viewHolder.view.setHovered(true);
        }
    }

    /**
     * Holds the card's child views, filled by ButterKnife.bind in the constructor. The getters
     * expose them to the shared presenter code under its generic names; for example, detailView
     * serves as the info text view.
     */
    protected static class ViewHolder extends ContentItemCardPresenter.ViewHolder {
        @BindView(R2.id.landscape_card_cover)
        ImageView coverView;
        @BindView(R2.id.landscape_card_provider_logo)
        ImageView providerLogoView;
        @BindView(R2.id.landscape_card_logo_gradient)
        View logoGradient;
        @BindView(R2.id.landscape_card_play_button_view)
        View playButtonView;
        @BindView(R2.id.landscape_card_marker)
        ContentMarkersView markerView;
        @BindView(R2.id.landscape_card_details)
        FontTextView detailView;
        @BindView(R2.id.landscape_card_title)
        FontTextView titleView;
        @BindView(R2.id.landscape_card_icon_container)
        VodOrderedIconsContainer orderedIconsContainer;
        @BindView(R2.id.landscape_card_label)
        View labelView;
        @BindView(R2.id.landscape_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Binding runs in the constructor, so every field is set before onCreateViewHolder
            // colors the label and texts.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public TextView getInfoTextView() {
            return detailView;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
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
        public View getPlayButtonView() {
            return playButtonView;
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
         * Not an override: within this file only the expand and collapse runnables read the label
         * view.
         */
        public View getLabelView() {
            return labelView;
        }
    }

    /**
     * Value reported by getMaxRecyclerViewCount.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    public ContentA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the row attaches the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.vod_a1_landscape_card, parent, false);

        // LayoutConfig is fetched from the Components registry each time a holder is created.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder viewHolder = new ViewHolder(view);

        // Label placeholder color
        viewHolder.labelView.setBackgroundColor(layoutConfig.getPlaceHolderColor());

        // The title takes the opaque placeholder font color, while the detail line takes the
        // transparent variant.
        viewHolder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        viewHolder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());

        return viewHolder;
    }

    @Override
    public int getCardWidth(ContentItem item) {
        // The item is ignored, so every card has the same width. getDimensionPixelSize rounds the
        // dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_card_width);
    }

    @Override
    public int getCardHeight(ContentItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_card_height);
    }

    @Override
    protected int getCoverHeight(ContentItem item) {
        // The cover has its own dimension resources, separate from the card's width and height.
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(ContentItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_width);
    }

    @Override
    public void onFocusedState(ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onFocusedState(moduleData, holder, item);
        // A fresh ExpandRunnable is created on each focus change, so no runnable state carries
        // over between focus events.
        expand(holder, new ExpandRunnable(holder));
        updateBottomMargin(holder.coverView, R.dimen.cover_bottom_margin_focused);
        // Only the focused state moves the title margin; onDefaultState resets just the cover
        // margin.
        updateBottomMargin(holder.titleView, R.dimen.landscape_a1_card_title_margin_bottom_focus);
    }

    @Override
    public void onDefaultState(ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onDefaultState(moduleData, holder, item);
        collapse(holder, new CollapseRunnable(holder));
        updateBottomMargin(holder.coverView, R.dimen.cover_bottom_margin);
    }

    /**
     * Keeps the current left, top and right margins and replaces only the bottom one with the
     * pixel size of dimenRes. The view's layout params must be RelativeLayout.LayoutParams, or the
     * cast throws ClassCastException. The params object is changed in place without calling
     * setLayoutParams, so the new margin shows when the view is next laid out.
     */
    private void updateBottomMargin(View view, int dimenRes) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, view.getResources().getDimensionPixelSize(dimenRes));
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }
}
