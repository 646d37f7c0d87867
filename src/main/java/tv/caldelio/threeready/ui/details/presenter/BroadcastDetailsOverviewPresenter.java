/*
 * Fills and refreshes the broadcast details panel: channel logo and name, title and episode
 * subtitle, info row, markers, recording icons and action buttons. Binding first resolves the
 * channel, loading it by id in the background when none was passed in, then refreshes the channel
 * visuals, bookmark and like data, recording status and content markers. Each asynchronous result
 * is handled on the main thread and ends in updateButtons, which rebuilds the whole button list
 * from the channel, the play options and any recording status. Unbinding disposes the holder's
 * subscriptions and cancels the progress and CU updates scheduled on bind.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.utils.ChannelLogoListener;

/**
 * Presenter for Broadcast details.
 */
public class BroadcastDetailsOverviewPresenter extends BaseDetailsOverviewPresenter<BroadcastDetailsOverviewPresenter.ViewHolder, Broadcast> {
    static final String TAG = LogTag.makeTag(BroadcastDetailsOverviewPresenter.class);

    /**
     * The services are looked up once for each presenter instance, when the presenter is created.
     */
    private final TvHandler mTvHandler = Components.get(TvHandler.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final BroadcastPlayOptionFactory broadcastPlayOptionFactory = Components.get(BroadcastPlayOptionFactory.class);

    private boolean openedForRecording;
    private boolean fromContinueWatching;
    private boolean hideWatchAction;
    /**
     * Set after the first recording status arrives, so callbackDetail.loadPage runs once per
     * presenter and not once per bind or status emission.
     */
    private boolean isPageLoaded;

    /**
     * May be null at construction; onBindHolder then fills it from the broadcast's channel id. It
     * is shared by every holder this presenter binds, and updateButtons reads it to choose between
     * the entitled and the fallback button sets.
     */
    private TvChannel channel;
    private FlavoredBaseDetailsOverviewPresenter.IDetailLoaded callbackDetail;

    public BroadcastDetailsOverviewPresenter(Context context, boolean openedForRecording, boolean fromContinueWatching, TvChannel channel, boolean hideWatchAction, FlavoredBaseDetailsOverviewPresenter.IDetailLoaded callbackDetail) {
        super(context);
        this.context = context;
        this.openedForRecording = openedForRecording;
        this.fromContinueWatching = fromContinueWatching;
        this.hideWatchAction = hideWatchAction;
        this.callbackDetail = callbackDetail;
        this.channel = channel;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching to the parent; the channel name gets the configured font
        // color once here rather than on every bind.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.broadcast_details_overlay, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.channelName.setTextColor(layoutConfig.getFontColor());
        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, Broadcast broadcast) {
        super.onBindHolder(holder, broadcast);

        // The channel is fetched only when none is cached and the broadcast names a channel id;
        // otherwise binding completes at once with the cached value, which may be null.
        if (channel == null && broadcast.getChannelId() != null) {
            // Disposing an earlier lookup for this holder keeps a late result from a previous bind
            // from binding this holder a second time.
            RxUtils.disposeSilently(holder.channelDisposable);
            holder.channelDisposable = mTvHandler.getChannelById(broadcast.getChannelId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(channel -> {
                        // Caching the channel on the presenter lets later binds skip the lookup.
                        this.channel = channel;
                        completeBindHolder(holder, broadcast, channel);
                    }, throwable -> {
                        Log.d(TAG, "Failed to retrieve channel by id[" + broadcast.getChannelId() + "]", throwable);
                        // A failed lookup still binds the rest of the panel; with no channel
                        // cached, the logo is skipped and updateButtons takes the non-entitled
                        // branch.
                        completeBindHolder(holder, broadcast, null);
                    });
        } else {
            completeBindHolder(holder, broadcast, channel);
        }

        // Both updates are scheduled straight away and do not wait for the channel lookup to
        // finish.
        scheduleProgressUpdateRunnable(holder, broadcast);
        scheduleCUUpdateRunnable(holder, broadcast);
    }

    private void completeBindHolder(ViewHolder holder, Broadcast broadcast, TvChannel tvChannel) {
        // The logo is drawn from the presenter's channel field, which the success path sets just
        // before calling this method.
        updateChannelVisuals(holder, channel);

        updateButtonsData(holder, broadcast);
        updateRecordingStatus(holder, broadcast);
        updateContentMarker(holder, broadcast);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // The recording icon is hidden and the logo request cleared so that a recycled holder does
        // not show the previous broadcast's status or a logo that loads late.
        holder.broadcastOrderedIconsContainer.hideRecordingStatus();

        Glide.with(context).clear(holder.channelLogo);

        // Disposing both subscriptions stops a late channel or recording status result from
        // updating a holder that is no longer bound.
        RxUtils.disposeSilently(holder.recStatusDisposable);
        RxUtils.disposeSilently(holder.channelDisposable);

        cancelProgressUpdate(holder);
        cancelCUUpdate(holder);
    }

    private void updateChannelVisuals(ViewHolder holder, TvChannel tvChannel) {
        // A null channel leaves the logo and the locked icon untouched.
        if (tvChannel != null) {
            // The logo is requested at the fixed channel logo dimensions and scaled with
            // fitCenter; the listener receives both the logo view and the name view together with
            // the channel.
            Glide.with(context)
                    .load(new TvChannelReference(tvChannel.getId()))
                    .fitCenter()
                    .override(
                            context.getResources().getDimensionPixelSize(R.dimen.channel_logo_width),
                            context.getResources().getDimensionPixelSize(R.dimen.channel_logo_height))
                    .listener(new ChannelLogoListener(holder.channelLogo, holder.channelName, tvChannel))
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                    .into(holder.channelLogo);

            holder.broadcastOrderedIconsContainer.updateLockedIcon(tvChannel);
        }
    }

    @Override
    protected <TContentItem extends ContentItem> void updateTitle(ViewHolder holder, TContentItem contentItem) {
        // With a title, the title is shown and, for episodes, the season/episode subtitle goes
        // into its own view. Without a title, the subtitle text is put into the title view. An
        // empty subtitle leaves the views as they were, and the subtitle view is never hidden
        // here.
        if (!TextUtils.isEmpty(contentItem.getTitle())) {
            holder.titleView.setText(contentItem.getTitle());

            // Display episode subtitle.
            if (contentItem.isEpisode()) {
                String subtitle = buildSubtitle(contentItem);
                if (!TextUtils.isEmpty(subtitle)) {
                    holder.subtitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
                    holder.subtitle.setText(subtitle);
                    holder.subtitle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            String subtitle = buildSubtitle(contentItem);
            if (!TextUtils.isEmpty(subtitle)) {
                holder.titleView.setText(subtitle);
            }
        }
    }

    @Override
    protected String getActors(Broadcast item) {
        // Actors exist only on a ChannelBroadcast that wraps a CompleteBroadcast; they are joined
        // with ", ", so ["A", "B"] gives "A, B". Any other item gives the empty string.
        if (item instanceof ChannelBroadcast) {
            Broadcast broadcast = ((ChannelBroadcast) item).getBroadcast();
            if (broadcast instanceof CompleteBroadcast) {
                return TextUtils.join(", ", ((CompleteBroadcast) broadcast).getActors());
            }
        }
        return "";
    }

    @Override
    protected String getDirectors(Broadcast item) {
        // Uses the same unwrapping and joining as getActors, applied to the directors.
        if (item instanceof ChannelBroadcast) {
            Broadcast broadcast = ((ChannelBroadcast) item).getBroadcast();
            if (broadcast instanceof CompleteBroadcast) {
                return TextUtils.join(", ", ((CompleteBroadcast) broadcast).getDirectors());
            }
        }
        return "";
    }

    @Override
    void updateButtonsData(final ViewHolder holder, final Broadcast broadcast) {
        // Combines the bookmark and like sources, which emit once both have produced a value and
        // again whenever either one emits. Each emission updates the progress indicator and
        // rebuilds the buttons without a recording status.
        holder.resetBookmark();

        // Update bookmark watched progress and like status.
        holder.bookmarkDisposable = Observable.combineLatest(
                // Get broadcast bookmark.
                mTvHandler.getBookmarkForBroadcast(broadcast, fromContinueWatching)
                        .map(Optional::of)
                        .onErrorReturn(throwable -> {
                            Log.e(TAG, "Could not get bookmark for broadcast [" + broadcast + "]", throwable);
                            // Turns a bookmark error into no bookmark so one failing source does not
                            // stop combineLatest from emitting.
                            return Optional.empty();
                        }),

                // Check if the program is liked.
                accountHandler.isContentItemLiked(broadcast)
                        .onErrorReturn(throwable -> {
                            // A failed like lookup counts as not liked, so the combined stream
                            // still emits.
                            Log.e(TAG, "Could not get like state for vod [" + broadcast + "]", throwable);
                            return false;
                        }),
                Pair::new)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarkAndLike -> {
                            Log.d(TAG, "Bookmark received for broadcast [" + broadcast + "]");

                            // Update the bookmark progress
                            holder.displayProgressIndicator(broadcast, bookmarkAndLike.first.orElse(null));

                            // Update the buttons and retrieve if the content is liked by the user.
                            updateButtons(holder, broadcast, bookmarkAndLike.second);
                        }
                        , throwable -> {
                            // If the combined stream still fails, the progress indicator is
                            // cleared and the buttons are built as not liked.
                            holder.displayProgressIndicator(null);

                            updateButtons(holder, broadcast, false);
                        });
    }

    /**
     * Build the subtitle of the item.
     *
     * @param contentItem The item to build the title for.
     * @return The subtitle of the item.
     */
    private String buildSubtitle(ContentItem contentItem) {
        // Hands the translator and the episode title, with a single space as separator, to the
        // item's own formatter.
        return contentItem.getTitleWithSeasonEpisode(Components.get(Translator.class), contentItem.getEpisodeTitle(), " ");
    }

    /**
     * Update the status of the recorded broadcast.
     */
    private void updateRecordingStatus(final ViewHolder holder, final Broadcast broadcast) {
        // The old status is hidden first so that a previous broadcast's icon does not show while
        // the new status is being fetched.
        holder.broadcastOrderedIconsContainer.hideRecordingStatus();
        // Every emitted status updates the icon, rebuilds the buttons including the PVR buttons,
        // and redraws the info row.
        holder.recStatusDisposable = pvrHandler.getRecordingStatus(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordingStatus -> {
                    holder.broadcastOrderedIconsContainer.showRecordingStatus(recordingStatus);

                    updateButtons(holder, broadcast, recordingStatus, false);

                    updateInfoRow(holder, broadcast);

                    if (!isPageLoaded) {
                        callbackDetail.loadPage();
                        isPageLoaded = true;
                    }
                }, throwable -> {
                    Log.e(TAG, "Couldn't get the recording status.", throwable);
                    // After an error the icon stays hidden and the buttons keep whatever was last
                    // built.
                    holder.broadcastOrderedIconsContainer.hideRecordingStatus();
                });
    }

    @Override
    protected void updateMarkersRow(final ViewHolder holder, final Broadcast item) {
        // The parental rating and the replay icon are always refreshed; Dolby is shown only when
        // this broadcast is the one playing and Dolby is available.
        holder.broadcastOrderedIconsContainer.showParentalRating(item.getParentalRating());
        holder.broadcastOrderedIconsContainer.showReplayableIcon(item);

        Log.d(TAG, "Is dolby available : " + playbackDetailsManager.isDolbyAvailable());

        if (playbackDetailsManager.isBroadcastPlaying(item) && playbackDetailsManager.isDolbyAvailable()) {
            holder.broadcastOrderedIconsContainer.showDolby();
        } else {
            holder.broadcastOrderedIconsContainer.hideDolby();
        }
    }

    @Override
    protected void updateContentMarker(final ViewHolder holder, final Broadcast item) {
        // Only markers allowed by the Details type filter are shown.
        holder.contentMarker.showMarkers(item, ContentMarkers.TypeFilter.Details);
    }

    @Override
    protected void updateInfoRow(final ViewHolder holder, final Broadcast broadcast) {
        // Builds "first part, genres". Movies start with their duration and other broadcasts with
        // the start/end date. For a non-movie with date D and genres Drama, Crime, Thriller, the
        // row reads "D, Drama, Crime".
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        String separator = "";

        // Movies show their duration in place of the air date.
        if (broadcast.getDorsafenContentType().equals(DorsafenContentType.MOVIE)) {
            spanString.append(LocaleTimeUtils.getDurationFromSeconds(broadcast.getDuration(), translator));
            // The separator stays empty when the duration text is empty, so the genres do not
            // start with ", ".
            separator = TextUtils.isEmpty(spanString) ? "" : ", ";
        } else {
            // Append the date.
            String date = LocaleTimeUtils.getDate(broadcast.getStart(), broadcast.getEnd(),
                    Components.get(Translator.class), Components.get(LocaleSettings.class));
            if (!TextUtils.isEmpty(date)) {
                spanString.append(date);
                separator = ", ";
            }
        }

        // Append the genres.
        String genres = TextUtils.join(", ", broadcast.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            spanString.append(separator).append(genres);
        }

        // Display the info String.
        if (!TextUtils.isEmpty(spanString)) {
            holder.infoRow.setText(spanString);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the available buttons for the item.
     *
     * @param broadcast The broadcast to update the buttons for.
     * @param isLiked   Is the item liked by the user.
     * @see #updateButtonsData(ViewHolder, Broadcast)
     */
    protected void updateButtons(ViewHolder holder, final Broadcast broadcast, final RecordingStatus recordingStatus, boolean isLiked) {
        // A null recordingStatus gives null single and series statuses. The entitled branch then
        // adds Watch: "running in background" when the watch action is hidden and this item is
        // playing, direct play for one option, a choice dialog for several, and nothing for none.
        // Otherwise a delete button for a completed recording and a demo play button may be added.
        // Series buttons follow: cancel when a series recording is scheduled, else schedule for
        // non-past episodes.
        final SingleRecordingStatus singleRecordingStatus = recordingStatus == null ? null : recordingStatus.getSingleRecordingStatus();
        final SeriesRecordingStatus seriesRecordingStatus = recordingStatus == null ? null : recordingStatus.getSeriesRecordingStatus();

        List<ActionModel> buttons = new ArrayList<>();
        Translator translator = Components.get(Translator.class);
        if (channel != null && channel.isEntitled()) {
            // Options available for Watch button.
            List<PlayOption> watchOptions = broadcastPlayOptionFactory.generatePlayOptions(broadcast, channel);

            if (hideWatchAction && playbackDetailsManager.isContentItemPlaying(broadcast)) {

                // Show running in background only.
                new ActionButtonFactory().
                        makeRunningInBackgroundButton().
                        ifPresent(buttons::add);

            } else if (watchOptions.size() == 1) {
                String cta = translator.get("SCREEN_DETAIL_PLAY_BUTTON");

                // The player opens from the callback handed to watchAsset, not directly from the
                // button.
                buttons.add(new ButtonActionModel(
                        0,
                        0,
                        cta, DetailPageButtonOrder.Watch,
                        () -> navigator.watchAsset(broadcast, () -> {
                            navigator.showPlayer(watchOptions.get(0));
                        })));
            } else if (watchOptions.size() > 1) {
                String cta = translator.get("SCREEN_DETAIL_PLAY_BUTTON");

                // With several options, the callback opens a dialog listing every option instead
                // of picking one.
                buttons.add(new ButtonActionModel(
                        0,
                        0,
                        cta, DetailPageButtonOrder.Watch,
                        () -> navigator.watchAsset(broadcast, () ->
                                navigator.showPlayOptionsDialog(watchOptions))
                ));
            }
        } else {
            // Delete recording button if available.
            if (pvrHandler.isPVREnabled(broadcast) && singleRecordingStatus == SingleRecordingStatus.COMPLETED) {
                buttons.add(new ButtonActionModel(
                        0,
                        0,
                        translator.get("SCREEN_DETAIL_DELETE_BUTTON"),
                        DetailPageButtonOrder.Delete,
                        () -> recordingActionHelper.deleteRecording(broadcast, true, true)));
            }

            // Watch button (for demo only).
            List<PlayOption> playOptions = broadcastPlayOptionFactory.generatePlayOptionsForDemo(broadcast);

            // Only the first demo play option is used; an empty list adds no watch button.
            if (playOptions.size() > 0) {
                String cta = translator.get("SCREEN_DETAIL_PLAY_BUTTON");

                buttons.add(new ButtonActionModel(
                        0,
                        0,
                        cta,
                        DetailPageButtonOrder.Watch,
                        () -> navigator.watchAsset(broadcast, () -> navigator.showPlayer(playOptions.get(0)))));
            }
        }

        // Check for PVR
        if (recordingStatus != null && pvrHandler.isPVREnabled(broadcast)) {

            // Delete recorded content.
            if (singleRecordingStatus == SingleRecordingStatus.COMPLETED) {
                // The PVR buttons are added only when a recording status was given and PVR is
                // enabled for the broadcast. A completed recording gets a delete button, plus a
                // record button while the broadcast is airing now.
                buttons.add(new ButtonActionModel(
                        0,
                        0,
                        translator.get("SCREEN_DETAIL_DELETE_BUTTON"),
                        DetailPageButtonOrder.Delete,
                        () -> recordingActionHelper.deleteRecording(broadcast, true, true)));

                if (broadcast.isNow()) {
                    buttons.add(new ButtonActionModel(
                            0,
                            0,
                            translator.get("SCREEN_DETAIL_RECORD_BUTTON"),
                            DetailPageButtonOrder.Record,
                            () -> recordingActionHelper.scheduleSingleRecording(broadcast, recordingStatus, true, true)));
                }

            }
            // Handle broadcast recording status.
            else if (singleRecordingStatus == SingleRecordingStatus.SCHEDULED || singleRecordingStatus == SingleRecordingStatus.RECORDING) {
                // Cancel broadcast recording.
                String cta = translator.get(singleRecordingStatus == SingleRecordingStatus.RECORDING ?
                        "SCREEN_DETAIL_CANCEL_ONGOING_BUTTON" : "SCREEN_DETAIL_CANCEL_BUTTON");

                // The label differs between an ongoing and a scheduled recording, but both call
                // cancelSingleRecording with the same arguments.
                ButtonActionModel cancelBtn = new ButtonActionModel(
                        0,
                        0,
                        cta,
                        DetailPageButtonOrder.Cancel,
                        () -> recordingActionHelper.cancelSingleRecording(broadcast, recordingStatus, true, true));
                buttons.add(cancelBtn);
            }
            // Schedule broadcast recording.
            else {
                // Any other single status, including none, offers recording only for current or
                // future broadcasts; past broadcasts get no record button.
                if (broadcast.isNow() || broadcast.isFuture()) {
                    buttons.add(new ButtonActionModel(
                            0,
                            0,
                            translator.get("SCREEN_DETAIL_RECORD_BUTTON"),
                            DetailPageButtonOrder.Record,
                            () -> recordingActionHelper.scheduleSingleRecording(broadcast, recordingStatus, true, true)));
                }
            }

            // Handle series recording status.
            if (seriesRecordingStatus == SeriesRecordingStatus.SCHEDULED) {
                // Cancel series recording
                buttons.add(new ButtonActionModel(
                        0,
                        0,
                        translator.get("SCREEN_DETAIL_CANCEL_SERIES_BUTTON"),
                        DetailPageButtonOrder.Cancel,
                        () -> recordingActionHelper.cancelSeriesRecording(broadcast, true, true)));
            } else if (!broadcast.isPast() && broadcast.isEpisode()) {
                // Schedule series recording.
                buttons.add(new ButtonActionModel(
                        0,
                        0,
                        translator.get("SCREEN_DETAIL_RECORD_SERIES_BUTTON"),
                        DetailPageButtonOrder.Record,
                        () -> recordingActionHelper.scheduleSeriesRecording(broadcast, recordingStatus, true, true)));
            }
        }

        // The finished list goes to the inherited setActions and then to requestFocusForActions,
        // in that order.
        setActions(holder, buttons);
        requestFocusForActions(holder, buttons);
    }

    @Override
    protected void updateButtons(ViewHolder holder, final Broadcast broadcast, boolean isLiked) {
        // No recording status is known on this path, so the PVR section is skipped.
        updateButtons(holder, broadcast, null, isLiked);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector(Broadcast broadcast) {
        // Episodes use the TV episode picture shape and every other broadcast uses the movie
        // shape.
        return broadcast.isEpisode() ? PictureShapeSelector.DETAILS_TV_EPISODE : PictureShapeSelector.DETAILS_MOVIE;
    }

    @Override
    public boolean onKeyEvent(ViewHolder viewHolder, Broadcast broadcast, KeyEvent keyEvent) {
        // The record key is handled on release, using the status the icon container currently
        // shows, and the event is consumed; every other key goes to the parent.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            recordingActionHelper.handleRecKeyAction(broadcast, viewHolder.broadcastOrderedIconsContainer.getRecordingStatus());
            return true;
        }
        return super.onKeyEvent(viewHolder, broadcast, keyEvent);
    }

    @Override
    protected void updateDataOnProgressChanged(ViewHolder holder, Broadcast item) {
        // A progress change refreshes the bookmark and like data, the content markers and the
        // markers row; the recording status is not fetched again here.
        updateButtonsData(holder, item);
        updateContentMarker(holder, item);
        updateMarkersRow(holder, item);
    }

    /**
     * Holds the channel and broadcast views bound by ButterKnife, plus the subscriptions that this
     * holder owns and that onUnbindHolder disposes.
     */
    public static class ViewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder {
        /**
         * Channel's and Broadcast's metadata cards.
         */
        @BindView(R2.id.details_provider_logo)
        ImageView channelLogo;
        @BindView(R2.id.channel_name)
        FontTextView channelName;
        @BindView(R2.id.details_subtitle)
        FontTextView subtitle;

        @BindView(R2.id.details_channel_quality_label)
        FontTextView videoQualityLabel;
        @BindView(R2.id.details_channel_subtitled_label)
        FontTextView subtitledOrDubbedLabel;
        @BindView(R2.id.details_icon_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        /**
         * Channel lookup started by onBindHolder and replaced on each bind that needs a lookup.
         */
        Disposable channelDisposable;
        /**
         * Recording status subscription set by updateRecordingStatus.
         */
        Disposable recStatusDisposable;

        public ViewHolder(View view) {
            super(view);
            // Binding runs after the parent constructor, so the parent's views are bound first and
            // this class's views after them.
            ButterKnife.bind(this, view);
        }
    }
}
