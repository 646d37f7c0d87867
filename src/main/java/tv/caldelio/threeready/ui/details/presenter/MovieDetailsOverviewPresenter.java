/*
 * Lays out the movie details overview. It inflates the details overlay, fills the title, markers
 * row, content marker and a one-line info row, then loads entitlements and like state in the
 * background to build a bookmark and the action buttons. updateButtonsData starts from each bind,
 * and its main-thread result feeds updateButtons and updateContentMarker; a failure still
 * refreshes the content marker. The hideWatchAction flag, set at construction, swaps the play
 * button for a running-in-background button while the item is already playing.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

/**
 * Movie details view layout.
 */
public class MovieDetailsOverviewPresenter extends BaseDetailsOverviewPresenter<MovieDetailsOverviewPresenter.ViewHolder, VodItem> {

    static final String TAG = LogTag.makeTag(MovieDetailsOverviewPresenter.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);
    private final FlavoredBaseDetailsOverviewPresenter.IDetailLoaded callbackDetail;
    /**
     * When true and the item is currently playing, updateButtons shows the running-in-background
     * button instead of play.
     */
    private boolean hideWatchAction;

    public MovieDetailsOverviewPresenter(Context context, FlavoredBaseDetailsOverviewPresenter.IDetailLoaded callback, boolean hideWatchAction) {
        super(context);
        this.callbackDetail = callback;
        this.hideWatchAction = hideWatchAction;
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodItem contentItem) {
        super.onBindHolder(holder, contentItem);
        // Runs after the base bind, so the background button load starts with the holder's views
        // already filled.
        updateButtonsData(holder, contentItem);
    }

    @Override
    protected FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_details_overlay, parent, false));
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // Awards and rental hours use the layout font color with ALPHA_70 transparency applied,
        // set once when the holder is created.
        holder.awards.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));
        holder.hoursRent.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));
        return holder;
    }

    @Override
    protected <TContentItem extends ContentItem> void updateTitle(ViewHolder holder, TContentItem contentItem) {
        // An empty or null title leaves the view's previous text unchanged instead of blanking it.
        if (!TextUtils.isEmpty(contentItem.getTitle())) {
            holder.titleView.setText(contentItem.getTitle());
        }
    }

    @Override
    protected void updateMarkersRow(ViewHolder holder, VodItem contentItem) {
        // The parental rating is always passed on; the Dolby icon is added only when the playback
        // manager reports it available.
        holder.vodOrderedIconsContainer.showParentalRating(contentItem.getParentalRating());

        boolean isDolbyAvailable = playbackDetailsManager.isDolbyAvailable(contentItem);

        Log.d(TAG, "Is dolby available : " + isDolbyAvailable);

        if (isDolbyAvailable) {
            holder.vodOrderedIconsContainer.showDolby();
        }
    }

    @Override
    protected void updateContentMarker(MovieDetailsOverviewPresenter.ViewHolder holder, VodItem contentItem) {
        holder.contentMarker.showMarkers(contentItem, ContentMarkers.TypeFilter.Details);
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, VodItem contentItem) {
        SpannableStringBuilder description = new SpannableStringBuilder();
        // gap holds what goes before the next part: nothing at first, one space after countries,
        // three spaces after the year. Duration does not change it, so genres reuse the gap that
        // came before the duration.
        String gap = "";
        String separator = " ";

        // Only the first two countries are joined; for example US, FR, DE gives "US, FR".
        String countries = TextUtils.join(", ", contentItem.getProductionCountries()
                .stream()
                .limit(2)
                .toArray());
        if (!TextUtils.isEmpty(countries)) {
            description.append(countries);
            gap = separator;
        }

        String releaseYear = contentItem.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            description.append(gap).append(releaseYear);
            gap = "   ";
        }

        // A zero or negative duration is skipped. Example: countries US and FR, year 2010, a
        // duration and genre Drama give "US, FR 2010   <duration>   Drama".
        if (contentItem.getDuration() > 0) {
            String localeTime = LocaleTimeUtils.getDuration(contentItem.getDuration(), Components.get(Translator.class));
            if (!TextUtils.isEmpty(localeTime)) {
                description.append(gap).append(localeTime);
            }
        }

        String genres = TextUtils.join(", ", contentItem.getGenres()
                .stream()
                .limit(2)
                .toArray());
        if (!TextUtils.isEmpty(genres)) {
            description.append(gap).append(genres);
        }

        // If nothing was appended, the info row's text and visibility stay as they were.
        if (!TextUtils.isEmpty(description)) {
            holder.infoRow.setText(description);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateButtons(ViewHolder holder, VodItem contentItem, boolean isLiked) {
        List actions = new ArrayList<>();
        ActionButtonFactory buttonFactory = new ActionButtonFactory();

        // The first button is either running-in-background or play, which uses the holder's
        // bookmark. Purchase and trailer follow, each only when the factory returns one, so the
        // list holds zero to three actions.
        if (hideWatchAction && playbackDetailsManager.isContentItemPlaying(contentItem)) {
            buttonFactory.makeRunningInBackgroundButton()
                    .ifPresent(actions::add);
        } else {
            buttonFactory.makePlayButton(contentItem, holder.bookmark)
                    .ifPresent(actions::add);
        }

        buttonFactory.makePurchaseButton(contentItem)
                .ifPresent(actions::add);

        buttonFactory.makeTrailerButton(contentItem)
                .ifPresent(actions::add);

        // Actions are set before focus is requested, so focus can go to the newly built buttons.
        setActions(holder, actions);
        requestFocusForActions(holder, actions);
    }

    /**
     * Fetches all data which needs to be shown after the content has been selected.
     *
     * @param holder    Holder containing the views to update.
     * @param contentItem Content item details to show.
     */
    @Override
    void updateButtonsData(ViewHolder holder, VodItem contentItem) {
        // Cancel previous update request.
        RxUtils.disposeSilently(holder.updateButtonsDisposable);

        // Entitlement failures fall back to an empty list and like-state failures to false, so
        // combineLatest still emits once both sources have a value. The combiner refreshes the
        // item's variants before the main-thread step reads them.
        holder.updateButtonsDisposable = Observable.combineLatest(
                vodHandler.getEntitlement(contentItem.getId())
                        .onErrorReturn((throwable -> {
                            Log.e(TAG, "Failed to get entitlement for movie [" + contentItem + "]", throwable);
                            return Collections.emptyList();
                        })),
                accountHandler.isContentItemLiked(contentItem)
                        .onErrorReturn((throwable -> {
                            Log.e(TAG, "Could not get like state for vod [" + contentItem + "]", throwable);
                            return false;
                        })),
                (entitlements, isLiked) -> {
                    contentItem.updateVariants(entitlements);
                    return new Pair<>(contentItem, isLiked);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The variant returned for true supplies the bookmark for both the progress
                    // indicator and the play button; with none the bookmark is cleared, so
                    // updateButtons does not reuse an old one.
                    VodVariant variant = contentItem.getVariant(true);
                    if (variant != null) {
                        holder.bookmark = new Bookmark<>(contentItem, contentItem.getDuration(), variant.getBookmark());
                    } else {
                        holder.bookmark = null;
                    }
                    holder.displayProgressIndicator(holder.bookmark);
                    // data.first is the same item that was passed in, and data.second is the like
                    // state.
                    updateButtons(holder, data.first, data.second);
                    updateContentMarker(holder, data.first);

                }, throwable -> {
                    // On failure the buttons stay as they were, but the content marker is still
                    // shown.
                    updateContentMarker(holder, contentItem);
                    Log.e(TAG, "Failed to update buttons data for [" + contentItem + "]", throwable);
                });
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector(VodItem contentItem) {
        return PictureShapeSelector.DETAILS_MOVIE;
    }

    @Override
    public long getStableId(VodItem item) {
        // The id changes when the subscribed or rented flag changes. Because the int hash is
        // widened to long, distinct items can collide.
        return Objects.hash(item.getId(), item.isSubscribed(), item.isRented());
    }

    @Override
    protected void updateDataOnProgressChanged(ViewHolder holder, VodItem item) {

    }

    @Override
    protected String getActors(VodItem item) {
        return "";
    }

    @Override
    protected String getDirectors(VodItem item) {
        return "";
    }

    /**
     * Extends the base details holder with the awards, rental hours and icon container views,
     * which ButterKnife binds after the base constructor.
     */
    public static class ViewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder {
        @BindView(R.id.details_awards)
        FontTextView awards;
        @BindView(R.id.details_hours_rent)
        FontTextView hoursRent;
        @BindView(R.id.details_icon_container)
        VodOrderedIconsContainer vodOrderedIconsContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
