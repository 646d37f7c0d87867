/*
 * Shows the details overlay for a VOD item that belongs to a series. It builds on
 * `SeriesDetailsOverviewPresenter` and overrides the info row, the icon row, the content markers
 * and the action buttons. On each bind it loads three things in the background through
 * `VodHandler` and the account handler: entitlements, the series' last-played bookmark and the
 * like state. It stores the bookmark on the holder, updates the item's variants, then rebuilds the
 * buttons and markers on the main thread. The `series` field feeds both the bookmark lookup and
 * the IMDb rating, and `hideWatchAction` swaps the play button for a running-in-background button
 * while the item is playing.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.MetadataContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

/** Series Details Overlay presenter  for vod series.
 */
public class VodSeriesDetailsOverviewPresenter extends SeriesDetailsOverviewPresenter<VodSeriesDetailsOverviewPresenter.ViewHolder, VodItem, Series<VodItem>> {
    private static final String TAG = LogTag.makeTag(VodSeriesDetailsOverviewPresenter.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);

    /**
     * When true and the item is already playing, `updateButtons` offers the running-in-background
     * action in place of play.
     */
    private boolean hideWatchAction;

    public VodSeriesDetailsOverviewPresenter(Context context, Series<VodItem> vodSeries, boolean hideWatchAction) {
        super(context, vodSeries);
        this.series = vodSeries;
        this.hideWatchAction = hideWatchAction;
    }

    @Override
    public void updateSeries(Series<VodItem> series) {
        // Replaces the series used by later bookmark lookups and by the rating in the info row;
        // views already bound are not refreshed here.
        this.series = series;
    }

    @Override
    protected FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_series_details_overlay, parent, false);

        ViewHolder holder = new ViewHolder(view);
        // The subtitle switcher creates its child text views through this factory. Each child gets
        // the configured font colour and the `DETAIL_REGULAR` font.
        holder.subtitle.setFactory(() -> {
            FontTextView textView = (FontTextView) LayoutInflater.from(context).inflate(R.layout.details_overlay_subtitle, holder.subtitle, false);
            textView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
            textView.setFontType(FontType.DETAIL_REGULAR);
            return textView;
        });
        // These animations make subtitle changes fade the old text out and the new text in.
        holder.subtitle.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        holder.subtitle.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));

        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodItem vod) {
        super.onBindHolder(holder, vod);

        // Starts the asynchronous load of entitlements, bookmark and like state; the buttons are
        // rebuilt when it completes.
        updateButtonsData(holder, vod);
        // The provider logo is hidden on every bind of this presenter.
        holder.providerLogo.setVisibility(View.GONE);
    }

    @Override
    public long getStableId(VodItem vodItem) {
        // Built from id, subscribed and rented flags only, so the stable id changes when
        // subscription or rental state changes, but not when other fields do.
        return Objects.hash(vodItem.getId(), vodItem.isSubscribed(), vodItem.isRented());
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Disposes the holder's products subscription when the holder is unbound.
        RxUtils.disposeSilently(holder.productsDisposable);
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, VodItem vod) {
        SpannableStringBuilder infoRow = new SpannableStringBuilder();
        String separator = "";

        // Add at most 2 production countries
        String countries = TextUtils.join(", ", vod.getProductionCountries().stream()
                .limit(2)
                .toArray());
        if(!TextUtils.isEmpty(countries)) {
            infoRow.append(countries);
            // Countries and year are joined by one space, and the year is followed by three
            // spaces, giving "A, B year   genres". Without a year, genres follow the countries
            // after a single space.
            separator = " ";
        }

        // Add release years
        String year = vod.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            infoRow.append(separator).append(year);
            separator = "   ";
        }

        // Add at most 2 genres
        String genres = TextUtils.join(", ", vod.getGenres().stream()
                .limit(2)
                .toArray());
        if(!TextUtils.isEmpty(genres)) {
            infoRow.append(separator).append(genres);
        }

        // Add rating
        double rating = series instanceof MetadataContentItem ? ((MetadataContentItem) series).getImdbRating() : 0;
        if(rating > 0) {
            infoRow.append(separator);
            // The rating is appended after whatever separator was last set, then drawn with the
            // small IMDb icon.
            addImdbRating(infoRow, rating, R.drawable.ic_imdb_12sp);
        }

        // The row is set and made visible only when at least one part was appended.
        if(!TextUtils.isEmpty(infoRow)) {
            holder.infoRow.setText(infoRow);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateMarkersRow(ViewHolder holder, VodItem vod) {
        holder.vodOrderedIconsContainer.showParentalRating(vod.getParentalRating());
        // Dolby is checked for the item alone here, unlike the play-options presenter, which also
        // passes a variant.
        boolean dolbyAvailable = playbackDetailsManager.isDolbyAvailable(vod);
        Log.d(TAG, "Is dolby available : " + dolbyAvailable);
        if (dolbyAvailable) {
            holder.vodOrderedIconsContainer.showDolby();
        }
    }

    @Override
    protected void updateContentMarker(ViewHolder holder, VodItem vod) {
        holder.contentMarker.showMarkers(vod, ContentMarkers.TypeFilter.Details);
    }

    @Override
    protected void updateButtons(ViewHolder holder, VodItem vod, boolean isLiked) {
        List actions = new ArrayList<>();
        ActionButtonFactory factory = new ActionButtonFactory();

        // Only one of the two primary buttons is added. Purchase and trailer follow in that order,
        // each only when the factory returns a value.
        if (hideWatchAction && playbackDetailsManager.isContentItemPlaying(vod)) {
            factory.makeRunningInBackgroundButton().ifPresent(actions::add);
        } else {
            factory.makePlayButton(vod, holder.bookmark).ifPresent(actions::add);
        }

        factory.makePurchaseButton(vod).ifPresent(actions::add);
        factory.makeTrailerButton(vod).ifPresent(actions::add);

        this.setActions(holder, actions);
        // Focus is requested after the actions are set, so it targets the rebuilt button list.
        requestFocusForActions(holder, actions);
    }

    /**
     * Cancels any earlier request first, so a late result cannot overwrite a newer bind. Each
     * source falls back on error, an empty entitlement list, no bookmark or not liked, so one failing
     * source does not block the other two. combineLatest still waits until each source emits once,
     * and re-emits on every later change. Work runs on io; the UI updates on the main thread.
     */
    @Override
    void updateButtonsData(ViewHolder holder, VodItem vod) {
        RxUtils.disposeSilently(holder.updateButtonsDisposable);
        holder.updateButtonsDisposable = Observable.combineLatest(
                vodHandler.getEntitlement(vod.getId())
                        .onErrorReturn(throwable -> {
                            Log.e(TAG, "Failed to get entitlement episode in series ["+series+"]", throwable);
                            return Collections.emptyList();
                        }),
                vodHandler.getLastPlayedVodEpisodeBookmark(series)
                        .map(Optional::of)
                        .onErrorReturn(throwable -> {
                            Log.e(TAG, "Failed to get bookmark for last played episode in series ["+series+"]", throwable);
                            return Optional.empty();
                        }),
                accountHandler.isContentItemLiked(vod)
                        .onErrorReturn(throwable -> {
                            Log.e(TAG, "Could not get like state for vod ["+vod+"]", throwable);
                            return false;
                        }),
                (variants, bookmark, liked) -> {
                    // The bookmark is stored on the holder inside the combiner, so the subscriber
                    // below and `updateButtons` read the value from this same emission.
                    holder.bookmark = bookmark.orElse(null);
                    // The entitlement list is written into the bound item itself, so `pair.first`
                    // is the same object with its variants refreshed.
                    vod.updateVariants(variants);
                    return new Pair<>(vod, liked);
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    holder.displayProgressIndicator(holder.bookmark);
                    updateButtons(holder, pair.first, pair.second);
                    updateContentMarker(holder, pair.first);
                },
                throwable -> {
                    updateContentMarker(holder, vod);
                    Log.e(TAG, "Failed to update buttons data for [" + vod + "]", throwable);
                });
    }

    @Override
    public void updateButtonsAtPlaybackChanged(ViewHolder holder, VodItem vod) {
        super.updateButtonsAtPlaybackChanged(holder, vod);

        // After the parent's handling, all three sources are reloaded so the buttons reflect the
        // new playback state.
        updateButtonsData(holder, vod);
    }

    @Override
    protected String getActors(VodItem vod) {
        // Hide cast
        return "";
    }

    @Override
    protected String getDirectors(VodItem vod) {
        // Hide director
        return "";
    }

    @Override
    protected void updateDataOnProgressChanged(ViewHolder holder, VodItem vod) {
        // Keep buttons and contentMarkers data unchanged
    }

    /**
     * Adds the icon container, provider logo and a products subscription to the parent holder. The
     * subscription is disposed in `onUnbindHolder`.
     */
    public static class ViewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder {

        @BindView(R.id.details_icon_container)
        VodOrderedIconsContainer vodOrderedIconsContainer;

        @BindView(R.id.details_provider_logo)
        ImageView providerLogo;

        /**
         * A holder-scoped subscription, kept so it can be disposed when the holder is unbound.
         */
        Disposable productsDisposable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
