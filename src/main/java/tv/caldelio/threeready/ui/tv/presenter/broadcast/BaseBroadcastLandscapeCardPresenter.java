/*
 * Presents broadcasts as landscape cards with a title, details line, cover, channel logo, play
 * button, markers, progress bar and icon strip. onCreateViewHolder inflates the card and colours
 * its texts from LayoutConfig. Binding lets the base class fill the card and then refreshes the
 * highlight progress bar, while unbinding cancels the cover load. Focus switches between a quiet
 * default look and a focused look with a marquee title, visible details and, for broadcasts not in
 * the future, a play button. Covers load through Glide at fixed sizes, and a locked picture
 * replaces the broadcast when parental control blocks it.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

/**
 * Abstract presenter for landscape broadcasts.
 *
 */

public abstract class BaseBroadcastLandscapeCardPresenter<TItem extends Broadcast> extends BaseBroadcastCardPresenter<BaseBroadcastLandscapeCardPresenter.ViewHolder, TItem> {

    /**
     * The value returned by getMaxRecyclerViewCount, the same for every subclass.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    public BaseBroadcastLandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the card is not
        // added to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.broadcast_landscape_card, parent, false);
        // Fetched from the Components registry on each call, so a holder keeps the colours that
        // were current when it was created.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.titleView.setTextColor(layoutConfig.getFontColor());
        viewHolder.detailView.setTextColor(layoutConfig.getTransparentFontColor());
        return viewHolder;
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, TItem item) {
        super.onBindHolder(moduleData, holder, item);

        // Runs on every bind, so a recycled card that last showed a live broadcast is updated when
        // the new item is not on now.
        manageProgressBar(holder, item);
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, ViewHolder holder) {
        super.onUnbindHolder(moduleData, holder);

        // Cancels any pending or finished cover request on this ImageView, so a recycled card
        // cannot later receive the previous item's picture.
        Glide.with(context).clear(holder.getCoverView());
    }

    @Override
    public void onDefaultState(ModuleData data, ViewHolder holder, TItem item) {
        super.onDefaultState(data, holder, item);

        TextView titleView = holder.getTitleView();

        // The title is placed to the start of the icon container only when icons are shown, which
        // keeps the two from overlapping. The cast assumes the title sits in a RelativeLayout.
        if (holder.getIconContainer() != null && !holder.getIconContainer().areBroadcastIconsHidden()) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.addRule(RelativeLayout.START_OF, holder.getIconContainer().getId());
            titleView.setLayoutParams(titleLayoutParams);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // focus toggles it.
        holder.getPlayButtonView().setVisibility(View.INVISIBLE);

        if (holder.getTitleView() != null){
            // A TextView only scrolls its marquee while selected, so deselecting stops the scroll.
            // END ellipsize then cuts a long title with an ellipsis.
            holder.getTitleView().setSelected(false);
            holder.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        }

        if (holder.getInfoTextView() != null) {
            // The details line is shown only while the card is focused.
            holder.getInfoTextView().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onFocusedState(ModuleData data, ViewHolder holder, TItem item) {
        super.onFocusedState(data, holder, item);

        //No play button for upcoming broadcasts.
        if (!item.isFuture()) {
            // onDefaultState hid the button, so a future broadcast keeps it invisible even while
            // focused.
            holder.getPlayButtonView().setVisibility(View.VISIBLE);
        }

        if (holder.getTitleView() != null){
            // Selection together with MARQUEE makes an overflowing title scroll while the card has
            // focus; onDefaultState undoes both.
            holder.getTitleView().setSelected(true);
            holder.getTitleView().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        if (holder.getInfoTextView() != null) {
            holder.getInfoTextView().setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void updateCoverImage(ViewHolder viewHolder, TItem broadcast) {
        // Clearing first cancels a request still running for an earlier item, so its result cannot
        // overwrite this one.
        Glide.with(context).clear(viewHolder.getCoverView());

        // Load picture with media.
        if (!broadcast.isEpisode()) {
            // This is the path for non-episodes. If parentalControlManager blocks the broadcast,
            // the locked drawable is loaded in place of the broadcast model. The placeholder shows
            // while loading, for a null model and on error. RGB_565 uses 2 bytes per pixel instead
            // of 4, and override decodes the image to the cover width and height before the centre
            // crop. The LANDSCAPE shape selector is passed as a custom option.
            Glide.with(context)
                    .load(parentalControlManager.isBlocked(broadcast) ? R.drawable.locked_cover_landscape : broadcast)
                    .apply(new RequestOptions()
                            .placeholder(viewHolder.getPlaceHolderLandscapeDrawable())
                            .fallback(viewHolder.getPlaceHolderLandscapeDrawable())
                            .error(viewHolder.getPlaceHolderLandscapeDrawable()))
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                                .override(getCoverWidth(broadcast), getCoverHeight(broadcast))
                            .centerCrop())
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.LANDSCAPE)
                    .into(viewHolder.getCoverView());
        } else {
            // Episodes reset alpha to fully opaque because BackgroundCoverListener lowers it to
            // 0.5; the non-episode path leaves alpha as it is.
            viewHolder.getCoverView().setAlpha(1f);
            // Load normal episode card.
            Glide.with(context)
                    .load(parentalControlManager.isBlocked(broadcast) ? R.drawable.locked_cover_landscape : broadcast)
                    .apply(new RequestOptions()
                            .placeholder(viewHolder.getPlaceHolderLandscapeDrawable())
                            .fallback(viewHolder.getPlaceHolderLandscapeDrawable())
                            .error(viewHolder.getPlaceHolderLandscapeDrawable()))
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                                .override(getCoverWidth(broadcast), getCoverHeight(broadcast))
                            .centerCrop())
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CARD_TV_EPISODE)
                    .into(viewHolder.getCoverView());
        }
    }

    /**
     * Bind small parts of the card data.
     * E.g. Update only the progress bar.
     *
     * @param viewHolder Card view holder object contains all the views.
     * @param contentItem The broadcast information for the card.
     */
    protected void manageProgressBar(ViewHolder viewHolder, Broadcast contentItem) {
        // If the highlight layout is absent, nothing is updated. Otherwise it is told only whether
        // the broadcast is airing now.
        if (viewHolder.getHighlightLayout() != null) {
            viewHolder.getHighlightLayout().manageProgressBar(contentItem.isNow());
        }
    }

    /**
     * Get the card width according to the card item.
     *
     * @param item The item that the card contains.
     */
    @Override
    public int getCardWidth(Broadcast item) {
        // The item is ignored: every card has the same focused width, and getCoverWidth returns
        // the same dimension.
        return context.getResources().getDimensionPixelSize(R.dimen.landscape_card_width_focused);
    }

    /**
     * Get the card height according to the card item.
     *
     * @param item The item that the card contains.
     */
    @Override
    public int getCardHeight(Broadcast item) {
        // This is also fixed for every item. The cover uses a different resource,
        // a1_landscape_cover_height, so the cover and card heights can differ.
        return context.getResources().getDimensionPixelSize(R.dimen.landscape_card_height_focused);
    }

    @Override
    protected int getCoverWidth(Broadcast item) {
        return context.getResources().getDimensionPixelSize(R.dimen.landscape_card_width_focused);
    }

    @Override
    protected int getCoverHeight(Broadcast item) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_height);
    }

    @Override
    protected long getAnimationDuration() {
        // Zero here, against 2000 in the portrait presenter.
        return 0;
    }

    @Override
    protected int getItemAlignmentOffset() {
        return 0;
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    /**
     * A Glide listener that dims the cover to half opacity once a drawable is ready, then hands
     * off to VisibilityListener, which is built from the holder's root view.
     */
    private static final class BackgroundCoverListener extends VisibilityListener<Drawable> {
        private final ViewHolder viewHolder;

        public BackgroundCoverListener(ViewHolder viewHolder) {
            super(viewHolder.view);
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            viewHolder.getCoverView().setAlpha(0.5f);
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide carry on with its normal failure handling, so the error
            // drawable is still shown.
            return false;
        }
    }

    /**
     * Holds the card's views, which ButterKnife.bind fills in the constructor. Several getters
     * override the base holder's, so shared presenter code reaches these views.
     */
    public static class ViewHolder extends BaseBroadcastCardPresenter.ViewHolder {

        @BindView(R.id.broadcast_highlight_layout)
        HighlightLayout highlightLayout;

        @BindView(R.id.landscape_card_title)
        FontTextView titleView;

        @BindView(R.id.landscape_card_details)
        TextView detailView;

        @BindView(R.id.landscape_card_cover)
        ImageView coverView;

        @BindView(R.id.landscape_card_logo_gradient)
        ImageView logoGradient;

        @BindView(R.id.landscape_card_provider_logo)
        ImageView channelLogoView;

        @BindView(R.id.landscape_card_play_button_view)
        View playButtonView;

        @BindView(R.id.landscape_card_marker)
        ContentMarkersView markerView;

        @BindView(R.id.landscape_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R.id.landscape_card_label)
        View labelView;

        @BindView(R.id.landscape_card_icon_container)
        BroadcastOrderedIconsContainer orderedIconsContainer;

        public ViewHolder(View view) {
            super(view);
            // Binding runs right after super, so the fields are set before any code outside the
            // constructor calls a getter.
            ButterKnife.bind(this, view);
        }

        @Override
        public HighlightLayout getHighlightLayout() {
            return highlightLayout;
        }

        public View getLabelView() {
            return labelView;
        }

        public View getPlayButtonView() {
            return playButtonView;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public TextView getInfoTextView() {
            // The details line serves as the info text that focus shows and hides.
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
    }
}
