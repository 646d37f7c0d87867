/*
 * Presents the details overview of a TV series broadcast: the channel logo, bookmark progress,
 * parental, replay and Dolby markers, an info row, cast lists and the watch button. On each bind
 * it compares the broadcast's channel id with the last one bound. A changed, non-empty id starts a
 * bookmark load that also fills the logo and buttons. Otherwise only the bookmark and buttons
 * refresh, and an empty id hides the channel visuals. Bookmark loads run on the io scheduler and
 * deliver on the main thread. Their disposables live on the holder so a newer load can cancel an
 * older one.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.MetadataContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.ChannelLogoListener;

/**
 * Core UI implementation of FlavoredBaseDetailsOverviewPresenter
 */
public class TvSeriesDetailsOverviewPresenter extends SeriesDetailsOverviewPresenter<TvSeriesDetailsOverviewPresenter.ViewHolder, Broadcast, Series<Broadcast>> {
    /**
     * Tag used when logging the failed bookmark load in updateChannelInfo.
     */
    private static final String TAG = LogTag.makeTag(TvSeriesDetailsOverviewPresenter.class);

    /**
     * Services are fetched from the component registry once, when the presenter is built.
     */
    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final BroadcastPlayOptionFactory broadcastPlayOptionFactory = Components.get(BroadcastPlayOptionFactory.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    /**
     * Channel id of the last bound broadcast, shared by the presenter rather than per holder;
     * onBindHolder compares against it and onUnbindHolder resets it to null.
     */
    private String channelId;
    /**
     * When true, a broadcast that is already playing gets the running-in-background button instead
     * of the watch button.
     */
    private boolean hideWatchAction;

    public TvSeriesDetailsOverviewPresenter(Context context, Series<Broadcast> series, boolean hideWatchAction) {
        super(context, series);
        this.series = series;
        this.hideWatchAction = hideWatchAction;
    }

    /**
     * Inflates the overlay and sets up the subtitle switcher: each child it needs comes from the
     * factory as a FontTextView in the configured font colour and detail font. Subtitle changes
     * fade out and in.
     */
    @Override
    protected FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_series_details_overlay, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.subtitle.setFactory(() -> {
            FontTextView subtitle = (FontTextView) LayoutInflater.from(context)
                    .inflate(R.layout.details_overlay_subtitle, holder.subtitle, false);
            subtitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
            subtitle.setFontType(FontType.DETAIL_REGULAR);
            return subtitle;
        });
        holder.subtitle.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        holder.subtitle.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        holder.channelName.setTextColor(layoutConfig.getFontColor());

        return holder;
    }

    /**
     * Example: with channelId null, binding a broadcast on channel "c1" takes the full
     * updateChannelInfo path. Binding another "c1" broadcast takes updateBookmark only. A
     * broadcast with an empty id runs updateBookmark and then hides the logo and info row.
     */
    @Override
    public void onBindHolder(ViewHolder holder, Broadcast data) {
        super.onBindHolder(holder, data);
        updateContentMarker(holder, data);
        boolean isValidId = !TextUtils.isEmpty(data.getChannelId());
        boolean isNewId = !TextUtils.equals(channelId, data.getChannelId());
        // The id is stored before branching, so the next bind compares against this broadcast
        // whichever path runs.
        channelId = data.getChannelId();
        if (isNewId && isValidId) {
            updateChannelInfo(holder, data);
        } else {
            updateBookmark(holder, data);
            if (!isValidId) {
                hideChannelInfo(holder);
            }
        }

        scheduleProgressUpdateRunnable(holder, data);
        scheduleCUUpdateRunnable(holder, data);
    }

    /**
     * Cancels the timers and the channel bookmark load and clears the logo request. channelId is
     * reset so the next bind of any broadcast reloads channel info.
     */
    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        cancelProgressUpdate(holder);
        cancelCUUpdate(holder);
        RxUtils.disposeSilently(holder.bookmarkDisposable);
        Glide.with(context).clear(holder.providerLogo);
        channelId = null;
    }

    /**
     * Remove the bookmark disposable and hide channel info.
     */
    private void hideChannelInfo(ViewHolder holder) {
        // Disposing first stops a pending channel load from showing a logo after it has been
        // hidden.
        RxUtils.disposeSilently(holder.bookmarkDisposable);
        holder.hideChannelVisuals();
    }

    /**
     * Update view data with a new broadcast item.
     *
     * @param broadcast to set the view data from.
     */
    private void updateChannelInfo(ViewHolder holder, Broadcast broadcast) {
        // Only the latest channel load may update this holder, so any earlier one is disposed
        // before subscribing.
        RxUtils.disposeSilently(holder.bookmarkDisposable);
        holder.bookmarkDisposable = tvHandler.getBookmarkForBroadcast(broadcast, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> {
                            holder.displayProgressIndicator(bookmark);
                            updateChannelVisuals(holder, broadcast);
                            updateButtonsData(holder, broadcast);
                        }
                        , e -> {
                            Log.e(TAG, "Failed to get TvChannel by id[" + channelId + "]", e);
                            updateBookmark(holder, broadcast);
                        });
    }

    private void updateChannelVisuals(ViewHolder holder, Broadcast broadcast){
        TvChannel channel = BroadcastUtils.getChannelFromBroadcast(broadcast);
        // Without a channel the logo request is skipped and the logo view keeps whatever it had.
        if (channel == null) {
            return;
        }

        // The logo is loaded by channel id into the fixed channel-logo size. The listener is given
        // the logo view, the channel name view and the channel.
        Glide.with(context)
                .load(new TvChannelReference(channel.getId()))
                .fitCenter()
                .override(context.getResources().getDimensionPixelSize(R.dimen.channel_logo_width),
                        context.getResources().getDimensionPixelSize(R.dimen.channel_logo_height))
                .listener(new ChannelLogoListener(holder.providerLogo, holder.channelName, channel))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(holder.providerLogo);
    }

    @Override
    protected void updateMarkersRow(ViewHolder holder, Broadcast broadcast) {
        // The parental rating is always shown. The replay icon needs a channel, and Dolby is shown
        // only when this very broadcast is playing and Dolby is available.
        holder.broadcastOrderedIconsContainer.showParentalRating(broadcast.getParentalRating());

        if (BroadcastUtils.getChannelFromBroadcast(broadcast) != null) {
            holder.broadcastOrderedIconsContainer.showReplayableIcon(broadcast);
        } else {
            holder.broadcastOrderedIconsContainer.hideReplayableIcons();
        }

        boolean isPlaybackDolby = playbackDetailsManager.isBroadcastPlaying(broadcast) && playbackDetailsManager.isDolbyAvailable();
        if (isPlaybackDolby) {
            holder.broadcastOrderedIconsContainer.showDolby();
        } else {
            holder.broadcastOrderedIconsContainer.hideDolby();
        }
    }

    @Override
    protected void updateContentMarker(ViewHolder holder, Broadcast broadcast){
        holder.contentMarker.showMarkers(broadcast, ContentMarkers.TypeFilter.Details);
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, Broadcast broadcast) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String infoDividers = ", ";
        String dividers = "";

        String releaseYear = broadcast.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            text.append(dividers).append(releaseYear);
            dividers = infoDividers;
        }

        String date = LocaleTimeUtils.getDate(broadcast.getStart(), broadcast.getEnd(),
                Components.get(Translator.class), Components.get(LocaleSettings.class));
        if (!TextUtils.isEmpty(date)) {
            text.append(dividers).append(date);
            dividers = infoDividers;
        }

        // Only the first two genres are used. getGenres must not return null, since stream is
        // called on it directly.
        String genre = TextUtils.join(", ", broadcast.getGenres()
                .stream()
                .limit(2)
                .toArray());
        if (!TextUtils.isEmpty(genre)) {
            text.append(dividers).append(genre);
            dividers = infoDividers;
        }
        double imdbRating = 0d;
        // The IMDb rating comes from the series, not the broadcast, and only when the series is a
        // MetadataContentItem; a rating of 0 or less is left out.
        if (series instanceof MetadataContentItem) {
            imdbRating = ((MetadataContentItem) series).getImdbRating();
        }
        if (imdbRating > 0) {
            text.append(dividers);
            addImdbRating(text, imdbRating, R.drawable.ic_imdb_12sp);
        }

        // When nothing was appended, the row's text and visibility are left as they were.
        if (!TextUtils.isEmpty(text)) {
            holder.infoRow.setText(text);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts from an empty list, so a broadcast with no channel or no play options ends up with no
     * actions set. A playing broadcast with hideWatchAction set gets the background button only if
     * the factory supplies one. Otherwise the watch button's label is the translated play text, a
     * space, and the title with season and episode.
     */
    @Override
    protected void updateButtons(ViewHolder holder, Broadcast broadcast, boolean isLiked) {
        List<ActionModel> actions = new ArrayList<>();
        TvChannel channel = BroadcastUtils.getChannelFromBroadcast(broadcast);
        if (broadcast != null && channel != null) {
            List<BroadcastPlayOption> playOptions = broadcastPlayOptionFactory.generatePlayOptions(broadcast, channel);
            if (!playOptions.isEmpty()) {
                if (hideWatchAction && playbackDetailsManager.isContentItemPlaying(broadcast)) {
                    new ActionButtonFactory().makeRunningInBackgroundButton().ifPresent(actions::add);
                } else {
                    actions.add(new ButtonActionModel(0, 0, Components.get(Translator.class).get("SCREEN_DETAIL_PLAY_BUTTON")
                                    + " " + broadcast.getTitleWithSeasonEpisode(Components.get(Translator.class), "", " "),
                            DetailPageButtonOrder.Watch, () -> navigator.watchAsset(
                            broadcast, () -> handlePlayback(playOptions))));
                }
            }
        }

        setActions(holder, actions);
        requestFocusForActions(holder, actions);
    }

    @Override
    void updateButtonsData(ViewHolder holder, Broadcast broadcast) {
        updateButtons(holder, broadcast, false);
    }

    @Override
    public long getStableId(Broadcast broadcast) {
        // Objects.hash of a single value is 31 plus its hash code, so an id hashing to 100 gives
        // 131 and a null id gives 31.
        return Objects.hash(broadcast.getId());
    }

    @Override
    public void updateButtonsAtPlaybackChanged(ViewHolder holder, Broadcast data) {
        updateButtons(holder, data, false);
    }

    /**
     * Update view data with a new bookmark.
     *
     * @param broadcast to set the view data from.
     */
    private void updateBookmark(ViewHolder holder, Broadcast broadcast) {
        // The holder's bookmark is reset to a fresh empty Bookmark before the real one arrives
        // from the query.
        holder.resetBookmark();

        holder.bookmark = new Bookmark<>();

        // Disposing the previous subscription keeps an older, slower result from overwriting the
        // progress and buttons of the current broadcast.
        RxUtils.disposeSilently(holder.updateButtonsDisposable);
        holder.updateButtonsDisposable = tvHandler
                .getBookmarkForBroadcast(broadcast, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> {
                    holder.displayProgressIndicator(bookmark);
                    updateButtons(holder, broadcast, false);
                });
    }

    /**
     * Called only from the watch button, whose options list is never empty. One option clears open
     * dialogs and opens the player directly; two or more open the choice dialog.
     */
    private void handlePlayback(List<BroadcastPlayOption> playOptions) {
        if (playOptions.size() == 1) {
            navigator.clearAllDialogs();
            navigator.showPlayer(playOptions.get(0));
        } else {
            navigator.showPlayOptionsDialog(playOptions);
        }
    }

    /**
     * On a progress change the bookmark, buttons, content markers and marker row are refreshed,
     * but not the logo.
     */
    @Override
    protected void updateDataOnProgressChanged(ViewHolder holder, Broadcast data) {
        updateBookmark(holder, data);
        updateContentMarker(holder, data);
        updateMarkersRow(holder, data);
    }

    @Override
    protected String getActors(Broadcast broadcast) {
        if (broadcast instanceof ChannelBroadcast
                && ((ChannelBroadcast) broadcast).getBroadcast() instanceof CompleteBroadcast) {
            CompleteBroadcast completeBroadcast = (CompleteBroadcast) ((ChannelBroadcast) broadcast).getBroadcast();
            List<String> actors = completeBroadcast.getActors();
            if (actors != null && !actors.isEmpty()) {
                return TextUtils.join(", ", actors);
            }
        }

        return "";
    }

    @Override
    protected String getDirectors(Broadcast broadcast) {
        if (broadcast instanceof ChannelBroadcast
                && ((ChannelBroadcast) broadcast).getBroadcast() instanceof CompleteBroadcast) {
            CompleteBroadcast completeBroadcast = (CompleteBroadcast) ((ChannelBroadcast) broadcast).getBroadcast();
            List<String> directors = completeBroadcast.getDirectors();
            if (directors != null && !directors.isEmpty()) {
                return TextUtils.join(", ", directors);
            }
        }

        return "";
    }

    public static class ViewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder {
        @BindView(R.id.channel_name)
        FontTextView channelName;
        @BindView(R.id.details_icon_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;
        @BindView(R.id.details_provider_logo)
        ImageView providerLogo;

        /**
         * Starts as an empty disposable, so disposing it before the first channel load is
         * harmless.
         */
        Disposable bookmarkDisposable = Disposables.empty();
        Bookmark<Broadcast> bookmark;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Hides the logo and the info row; the channel name view is not touched here.
         */
        public void hideChannelVisuals() {
            providerLogo.setVisibility(View.GONE);
            infoRow.setVisibility(View.GONE);
        }
    }
}
