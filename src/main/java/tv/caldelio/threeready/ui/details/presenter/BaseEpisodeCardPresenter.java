package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Base presenter for episode cards on the series details page.
 */
public abstract class BaseEpisodeCardPresenter<THolder extends BaseEpisodeCardPresenter.ViewHolder, TContentItem extends ContentItem>
        extends BaseCardPresenter<THolder, TContentItem> {

    /**
     * The translator supplies text for the season and episode title.
     */
    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    protected BaseEpisodeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(THolder viewHolder, TContentItem episode) {
        super.onBindHolder(viewHolder, episode);

        updateCoverImage(viewHolder, episode);
        updateTitle(viewHolder, episode);
        updateBookmark(viewHolder, episode);
    }

    @Override
    public void onUnbindHolder(THolder viewHolder) {
        super.onUnbindHolder(viewHolder);
        // Clear glide.
        Glide.with(context).clear(viewHolder.coverView);
        // Also disposes the holder's bookmark request and hides the progress bar.
        viewHolder.resetBookmark();
    }

    @Override
    protected void onParentalRatingChanged(THolder holder, TContentItem item) {
        super.onParentalRatingChanged(holder, item);

        // A parental rating change can alter both the picture and the title text, so both are
        // rebound.
        updateCoverImage(holder, item);
        updateTitle(holder, item);
    }

    /**
     * Load the cover assets into the image view.
     *
     * @param viewHolder ViewHolder that contains the image view.
     * @param episode    {@link ContentItem} item which fields are to be displayed in the holder
     */
    protected void updateCoverImage(THolder viewHolder, TContentItem episode) {
        // Cancels any earlier load into this view before a new one starts.
        Glide.with(context).clear(viewHolder.coverView);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(episode)
                .apply(new RequestOptions()
                        .placeholder(viewHolder.getPlaceHolderLandscapeCardDrawable())
                        .fallback(viewHolder.getPlaceHolderLandscapeCardDrawable())
                        .error(viewHolder.getPlaceHolderLandscapeCardDrawable()))
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(getCardWidth(episode), getCardHeight(episode))
                        .optionalCenterInside())
                .transition(new DrawableTransitionOptions().dontTransition())
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector());

        requestBuilder.into(viewHolder.coverView);
    }

    /**
     * Return picture shape selector which is used to decide normally
     * which part of image should be covered or displayed.
     */
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.DEFAULT;
    }

    /**
     * Abstract method for displaying bookmark bar under the item
     *
     * @param holder  ViewHolder object which contains the holder view.
     * @param episode Asset data of episode.
     */
    protected abstract void updateBookmark(THolder holder, TContentItem episode);

    /**
     * Bind title view.
     */
    protected void updateTitle(THolder holder, TContentItem episode) {
        // An empty string is the fallback passed in for when there is no title.
        holder.titleView.setText(episode.getEpisodeTitleWithSeasonEpisode(translator, ""));
    }

    /**
     * Show the parental rating icon of the episode.
     *
     * @param holder  ViewHolder object which contains the holder view.
     * @param episode Asset data of episode.
     */
    protected void updateParentalControlIcon(THolder holder, TContentItem episode) {
        holder.orderedIconsContainer.showParentalRating(episode.getParentalRating());
    }

    /**
     * Update the content markers when the playback changes.
     *
     * @param holder      ViewHolder object which contains the holder view.
     * @param contentItem Asset data.
     */
    @Override
    protected void onPlaybackChanged(THolder holder, TContentItem contentItem) {
        // Markers depend on focus, so the card's current focus state is passed along.
        updateMarkers(holder.markersView, contentItem, holder.view.isFocused());
    }

    /**
     * Update the content marker depending the given content item.
     */
    protected abstract void updateMarkers(ContentMarkersView markersView, TContentItem contentItem, boolean isFocusedItem);

    /**
     * Get card width in pixels for the given episode.
     *
     * @return Width in pixels.
     */
    @Override
    public int getCardWidth(TContentItem episode) {
        return context.getResources().getDimensionPixelSize(R.dimen.episode_card_width);
    }

    /**
     * Get card height in pixels for the given episode.
     *
     * @return Height in pixels.
     */
    @Override
    public int getCardHeight(TContentItem episode) {
        return context.getResources().getDimensionPixelSize(R.dimen.episode_card_height);
    }

    @Override
    public long getStableId(TContentItem contentItem) {
        // The stable id is the hash of the content id alone, so two items with the same id share
        // one id, and different ids can collide.
        return Objects.hash(contentItem.getId());
    }

    /**
     * View holder class for the episode card presenter.
     */
    public static class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R.id.episode_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R.id.card_icons_container)
        BaseOrderedIconsContainer orderedIconsContainer;

        @BindView(R.id.episode_card_cover)
        ImageView coverView;

        @BindView(R.id.episode_card_title)
        FontTextView titleView;

        @BindView(R.id.play_icon)
        View playIcon;

        @BindView(R.id.episode_card_marker)
        ContentMarkersView markersView;

        Bookmark bookmark;
        Disposable bookmarkDisposable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Keeps the bookmark even when it is not playable; only a playable one shows the progress
         * bar.
         */
        void displayProgressIndicator(Bookmark bookmark, ProgressIndicatorView.ProgressIndicatorListener listener) {
            this.bookmark = bookmark;
            if (bookmark != null && bookmark.isPlayable()) {
                progressIndicatorView.setProgressData(this.bookmark);
                // When progress completes the bar hides itself before the optional listener is
                // called; the listener may be null.
                progressIndicatorView.setProgressListener(() -> {
                    progressIndicatorView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onProgressCompleted();
                    }
                });
                progressIndicatorView.setVisibility(View.VISIBLE);
            } else {
                progressIndicatorView.setVisibility(View.GONE);
            }
        }

        void resetBookmark() {
            bookmark = null;
            progressIndicatorView.setVisibility(View.GONE);
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }
}
