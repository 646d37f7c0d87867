/*
 * Base presenter for content item cards: on bind it also updates the parental rating icon, and the
 * play button is visible only in the focused state. A click goes to the base class first, then to
 * the unblock dialog if parental control blocks the item, otherwise to the movie or series details
 * page. Bookmark progress for a VodItem comes at once from the item itself, while for a Broadcast
 * it is fetched asynchronously through TvHandler. The info row joins production countries, release
 * year, duration and the first genre.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

/**
 * Base presenter for items of the content page.
 *
 */
public abstract class ContentItemCardPresenter<THolder extends ContentItemCardPresenter.ViewHolder, TItem extends ContentItem>
        extends BaseContentCardPresenter<THolder, TItem> {

    private static final String TAG = LogTag.makeTag(ContentItemCardPresenter.class);

    /**
     * Resolved once when each presenter instance is constructed, so TvHandler must be registered
     * with Components before any such presenter is created.
     */
    private final TvHandler mTvHandler = Components.get(TvHandler.class);

    public ContentItemCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(@Nullable ModuleData module, THolder holder, TItem item) {
        super.onBindHolder(module, holder, item);

        updateParentalRatingIcon(holder, item);
    }

    @Override
    public void onFocusedState(@Nullable ModuleData module, THolder holder, TItem item) {
        super.onFocusedState(module, holder, item);

        holder.getPlayButtonView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onDefaultState(@Nullable ModuleData module, THolder holder, TItem item) {
        super.onDefaultState(module, holder, item);
        holder.getPlayButtonView().setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onClicked(@Nullable ModuleData module, THolder holder, TItem item) {
        // True from the base means the click is already handled, so the parental check and the
        // navigation below are skipped.
        if (super.onClicked(module, holder, item)) {
            return true;
        }

        // Check if the content is blocked or not.
        if (parentalControlManager.isBlocked(item)) {
            // Show unblock dialog
            navigator.showParentalControlUnblockDialog(item);
            // True marks the click as consumed by the dialog; the details path below returns false
            // even though it has navigated.
            return true;
        }

        // Open details page.
        openDetailPage(item);
        return false;
    }

    /**
     * Open the details of the selected content item.
     * @param item The selected content item.
     */
    protected void openDetailPage(TItem item) {
        // An episode opens its series details and passes both the series id and its own id; any
        // other item opens as a movie by its own id.
        if (item.isEpisode()) {
            navigator.showVodSeriesDetails(item.getSeriesId(), item.getId());
        } else {
            navigator.showVodMovieDetails(item.getId());
        }
    }

    @Override
    protected void updateBookmark(THolder holder, TItem item) {
        // Reset comes before the type checks, so an item that is neither a Broadcast nor a VodItem
        // is left in the reset state.
        holder.resetBookmark();
        Observable<? extends Bookmark> bookmarkObservable = null;
        if (item instanceof Broadcast) {
            bookmarkObservable = mTvHandler.getBookmarkForBroadcast((Broadcast) item, false);
        } else if (item instanceof VodItem) {
            VodItem vodItem = (VodItem) item;
            // A bookmark of zero or less means there is no progress to show. A positive value is
            // shown right away as a Bookmark built from the item, its duration and that position,
            // with no subscription.
            if (vodItem.getBookmarkInMillis() > 0) {
                displayProgressIndicator(holder, new Bookmark(item, item.getDuration(), vodItem.getBookmarkInMillis()));
            }
            // Returning here covers every VodItem, whether or not progress was shown, so only
            // broadcasts reach the subscription below.
            return;
        }

        if (bookmarkObservable != null) {
            // The lookup runs on the io scheduler and is observed on the main thread, because
            // displayProgressIndicator touches views. The Disposable is kept on the holder. On
            // error the failure is logged and the indicator receives null.
            holder.bookmarkDisposable = bookmarkObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            bookmark -> displayProgressIndicator(holder, bookmark),
                            ex -> {
                                Log.e(TAG, "Could not get bookmark for item [" + item + "]", ex);
                                displayProgressIndicator(holder, null);
                            }
                    );
        }
    }

    @Override
    protected void updateInfoRow(THolder holder, TItem item) {
        // A blocked item shows no metadata: the row is hidden and nothing is built.
        if (parentalControlManager.isBlocked(item)) {
            holder.getInfoTextView().setVisibility(View.GONE);
            return;
        }

        StringBuilder info = new StringBuilder();
        // The separator grows as parts are added: nothing before the first part, one space after
        // countries, three spaces after the year. Countries "DE, AT", year "2019", a duration D
        // and genre "Drama" give "DE, AT 2019   D   Drama". Without a year the result is "DE, AT D
        // Drama".
        String separator = "";
        String countries = TextUtils.join(", ", item.getProductionCountries());
        if (!TextUtils.isEmpty(countries)) {
            info.append(countries);
            separator = " ";
        }

        String releaseYear = item.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            info.append(separator);
            info.append(releaseYear);
            separator = "   ";
        }

        String duration = LocaleTimeUtils.getDuration(item.getDuration(), translator);
        if (!TextUtils.isEmpty(duration)) {
            info.append(separator);
            info.append(duration);
        }

        // Only the first genre is used, so the join adds no comma, and an empty genre list gives
        // an empty string that is not appended.
        String genres = TextUtils.join(", ", item.getGenres().stream().limit(1).toArray());
        if (!TextUtils.isEmpty(genres)) {
            info.append(separator);
            info.append(genres);
        }

        // Visibility is set back to VISIBLE because an earlier blocked item may have left this
        // recycled holder's row GONE.
        if (holder.getInfoTextView() != null) {
            holder.getInfoTextView().setVisibility(View.VISIBLE);
            holder.getInfoTextView().setText(info.toString());
        }
    }

    protected void updateParentalRatingIcon(THolder holder, TItem item) {
        if (holder.getIconContainer() == null) {
            return;
        }

        // The icon shows only while the card's view has focus and the rating is defined; otherwise
        // it is hidden, so binding an unfocused card clears any icon from a previous item.
        if (holder.view.isFocused() && item.getParentalRating() != ParentalRating.Undefined) {
            holder.getIconContainer().showParentalRating(item.getParentalRating());
        } else {
            holder.getIconContainer().hideParentalRating();
        }
    }

    @Override
    public void onUnbindHolder(@Nullable ModuleData module, THolder holder) {
        super.onUnbindHolder(module, holder);

        if (holder.getIconContainer() != null) {
            // Clearing all icons on unbind means a recycled holder starts with none shown.
            holder.getIconContainer().hideAll();
        }
    }

    @Override
    protected void updateContentMarkers(THolder holder, TItem item) {
        // The EpisodeCard marker filter is used for every content item type this presenter shows.
        holder.getContentMarkerView().showMarkers(item, ContentMarkers.TypeFilter.EpisodeCard);
    }

    /**
     * getIconContainer may return null, which the presenter checks. getPlayButtonView is
     * dereferenced without a check on focus and default state, so it must return a view.
     */
    public static abstract class ViewHolder extends BaseContentCardPresenter.ViewHolder {

        protected ViewHolder(View view) {
            super(view);
        }

        @Override
        public abstract TextView getInfoTextView();

        @Override
        public abstract ContentMarkersView getContentMarkerView();

        public abstract BaseOrderedIconsContainer getIconContainer();

        public abstract ImageView getProviderLogoView();

        public abstract View getPlayButtonView();
    }
}
