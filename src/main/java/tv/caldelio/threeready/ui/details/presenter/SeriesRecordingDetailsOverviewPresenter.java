/*
 * Shows the details overlay for a series recording and builds its action buttons. Binding a
 * Recording starts three asynchronous loads: the channel logo through Glide, the series' last
 * played episode, and the series recording status. Each result is stored on the ViewHolder, and
 * the last two then rebuild the buttons. The buttons depend on entitlement, on whether completed
 * episodes exist, on the stored bookmark and on the latest status. When more than one
 * series-management action applies, they are folded into one Manage button that opens a dialog.
 * Unbinding stops the logo load and disposes the status and bookmark subscriptions.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.RecordingPlayOptionFactory;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;

public class SeriesRecordingDetailsOverviewPresenter extends SeriesDetailsOverviewPresenter<SeriesRecordingDetailsOverviewPresenter.ViewHolder, Recording, SeriesRecording> {
    static final String TAG = LogTag.makeTag(SeriesRecordingDetailsOverviewPresenter.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final RecordingPlayOptionFactory recordingPlayOptionFactory = Components.get(RecordingPlayOptionFactory.class);

    /**
     * Passed to the play option factory for every watch button.
     */
    private boolean openedFromRecording;
    /**
     * When set and the bound recording is already playing, a running-in-background button replaces
     * the watch button.
     */
    private boolean hideWatchAction;

    public SeriesRecordingDetailsOverviewPresenter(Context context, SeriesRecording item, boolean openedFromRecording, boolean hideWatchAction) {
        super(context, item);
        // Every status lookup, bookmark lookup and button action reads this inherited field rather
        // than the bound Recording.
        series = item;
        this.openedFromRecording = openedFromRecording;
        this.hideWatchAction = hideWatchAction;
    }

    @Override
    protected FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_details_overlay, parent, false);

        return new SeriesRecordingDetailsOverviewPresenter.ViewHolder(root);
    }

    @Override
    public void onBindHolder(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording recording) {
        // The base binding runs first so that the holder is populated before the three loads below
        // write into it.
        super.onBindHolder(holder, recording);

        updateProviderLogo(holder, recording);
        updateLastPlayedEpisode(holder, recording);
        updateSeriesRecordingStatus(holder, recording);
    }

    @Override
    public boolean onKeyEvent(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording item, KeyEvent event) {
        // Only key-up events are handled here, so a held REC key triggers once; every other event
        // goes to the base presenter.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_RECORD:
                    // Uses the status last stored on the holder, which is null until the status
                    // load has completed.
                    recordingActionHelper.handleRecKeyAction(series, holder.seriesRecordingStatus);
                    return true;
            }
        }

        return super.onKeyEvent(holder, item, event);
    }

    @Override
    public void onUnbindHolder(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder) {
        super.onUnbindHolder(holder);

        // Cancels a logo request still in flight so that a late image cannot land in a holder that
        // is being reused.
        Glide.with(context).clear(holder.providerLogo);
        // Stops pending status and bookmark callbacks from writing into, or rebuilding buttons on,
        // an unbound holder.
        RxUtils.disposeSilently(holder.recStatusDisposable, holder.recordingBookmarkDisposable);
    }

    @Override
    protected void updateMarkersRow(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording recording) {
        // For series recordings the markers row is hidden on every bind.
        holder.contentMarker.setVisibility(View.GONE);
    }

    @Override
    protected void updateContentMarker(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording recording) {
        holder.contentMarker.showMarkers(recording, ContentMarkers.TypeFilter.Details);
    }

    @Override
    public void onBindHolder(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording item, List payloads) {
        // Payload rebinds recompute buttons and the info row from the stored status and reload the
        // bookmark; the status icon is redrawn from the stored value, not fetched again.
        super.onBindHolder(holder, item, payloads);

        updateButtons(holder, item, holder.seriesRecordingStatus);
        updateInfoRow(holder, item);
        updateLastPlayedEpisode(holder, item);
        holder.broadcastOrderedIconsContainer.showRecordingStatus(series, holder.seriesRecordingStatus);
    }

    @Override
    void updateButtonsData(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording item) {
        // Disposes any earlier liked-state request so that only the newest one can rebuild the
        // buttons.
        RxUtils.disposeSilently(holder.buttonsDisposable);
        holder.buttonsDisposable = accountHandler.isContentItemLiked(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isLiked -> {
                    holder.displayProgressIndicator(holder.bookmark);
                    // This goes through the boolean overload, which uses the holder's last status and
                    // ignores the liked flag.
                    updateButtons(holder, item, isLiked);
                }, ex -> holder.bookmark = new Bookmark<>());
    }

    private void updateSeriesRecordingStatus(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording item) {
        // Hidden until the new status arrives, so a status from a previous bind is not shown; on
        // error it stays hidden.
        holder.broadcastOrderedIconsContainer.hideRecordingStatus();
        holder.recStatusDisposable = pvrHandler.getSeriesRecordingStatus(series)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    holder.broadcastOrderedIconsContainer.showRecordingStatus(series, status);
                    // Stored for later rebuilds, for payload binds and for the REC key handler.
                    holder.seriesRecordingStatus = status;
                    updateButtons(holder, item, status);
                }, ex -> {
                    Log.e(TAG, "Couldn't get the recording status.", ex);
                    holder.broadcastOrderedIconsContainer.hideRecordingStatus();
                });
    }

    private void updateLastPlayedEpisode(ViewHolder holder, Recording item) {
        RxUtils.disposeSilently(holder.recordingBookmarkDisposable);
        holder.recordingBookmarkDisposable = pvrHandler.getLastPlayedEpisode(series)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((recordingBookmark) -> {
                    Log.d(TAG, "Get last played episode in the series");
                    // A null result is allowed and makes the buttons fall back to the first
                    // playable episode.
                    holder.recordingBookmark = recordingBookmark;
                    // Rebuilds with the last stored status, which may still be null if the status
                    // load has not finished.
                    updateButtons(holder, item, holder.seriesRecordingStatus);
                });
    }

    private void updateProviderLogo(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording recording) {
        // The logo is resolved from the recording's channel id and scaled to fit within the
        // dimension limits for details logos.
        Glide.with(context).load(new TvChannelReference(recording.getChannelId()))
                .override(context.getResources().getDimensionPixelOffset(R.dimen.details_logo_max_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.details_logo_max_height))
                .into(holder.providerLogo);
    }

    @Override
    protected String getActors(Recording recording) {
        // Returns an empty string for every recording.
        return "";
    }

    @Override
    protected String getDirectors(Recording recording) {
        return "";
    }

    @Override
    protected void updateDataOnProgressChanged(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording recording) {

    }

    @Override
    protected void updateButtons(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording item, boolean itemLiked) {
        // Callers of this overload get the last status received for this holder.
        updateButtons(holder, item, holder.seriesRecordingStatus);
    }

    /**
     * Builds the full action list from scratch on each call, so the order and conditions below
     * determine exactly which buttons appear.
     */
    private void updateButtons(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, Recording recording, SeriesRecordingStatus status) {
        List<ActionModel> actions = new ArrayList<>();
        ActionButtonFactory actionButtonFactory = new ActionButtonFactory();
        Translator translator = Components.get(Translator.class);

        // A recording without entitlement can only offer Delete, and only when the series has a
        // completed episode; no watch or status actions are added.
        if (!recording.isEntitled()) {
            if (series.hasCompletedEpisode()) {
                actions.add(new ButtonActionModel(0,0, translator.get("BUTTON_DELETE_SERIES"), DetailPageButtonOrder.Delete, () -> {
                    recordingActionHelper.deleteSeriesRecording(series, true);
                    holder.recordingBookmark = null;
                }));
            }
        } else {
            if (series.hasCompletedEpisode()) {
                String watchStringKey = "SCREEN_DETAIL_PLAY_BUTTON";
                // Resume is chosen when a bookmark exists and it has no content item, points to an
                // episode other than the first playable one, or has a nonzero timestamp. For
                // example, a bookmark on the first playable episode at timestamp 0 gives Play,
                // while the same episode at 120000 gives Resume.
                if (holder.recordingBookmark != null
                        && (holder.recordingBookmark.getContentItem() == null
                        || !holder.recordingBookmark.getContentItem().equals(series.getFirstPlayableEpisode())
                        || holder.recordingBookmark.getTimestamp() != 0L)) {
                    watchStringKey = "SCREEN_DETAIL_RESUME_BUTTON";
                }

                // There is no recently played episode, play the first episode.
                Recording episode = holder.recordingBookmark == null || holder.recordingBookmark.getContentItem() == null
                        ? series.getFirstPlayableEpisode() : holder.recordingBookmark.getContentItem();

                // With hideWatchAction set and this recording already playing, the watch button is
                // replaced by the background button.
                if (hideWatchAction && playbackDetailsManager.isContentItemPlaying(recording)) {
                    actionButtonFactory.makeRunningInBackgroundButton().ifPresent(actions::add);
                } else {
                    addWatchButton(actions, watchStringKey, episode);
                }
            } else if (hideWatchAction && playbackDetailsManager.isContentItemPlaying(recording)) {
                actionButtonFactory.makeRunningInBackgroundButton().ifPresent(actions::add);
            } else {
                // With no completed episode, the watch button targets the ongoing episode instead.
                addWatchButton(actions, "SCREEN_DETAIL_PLAY_BUTTON", series.getOnGoingEpisode());
            }

            // Before the first status arrives, status is null and no series actions are offered.
            if (status != null) {
                List<ActionModel> seriesActions = new ArrayList<>();
                if (status == SeriesRecordingStatus.SCHEDULED) {
                    seriesActions.add(new ButtonActionModel(0,0, translator.get("SCREEN_DETAIL_CANCEL_SERIES_BUTTON"),DetailPageButtonOrder.Cancel, () ->
                            recordingActionHelper.cancelSeriesRecording(recording, true, false)));
                }

                if (series.hasCompletedEpisode()) {
                    seriesActions.add(new ButtonActionModel(0,0, translator.get("BUTTON_DELETE_SERIES"), DetailPageButtonOrder.Delete, () -> {
                        recordingActionHelper.deleteSeriesRecording(series, true);
                        holder.recordingBookmark = null;
                    }));
                }

                if (status == SeriesRecordingStatus.NONE && series.hasFutureOrLiveEpisode()) {
                    seriesActions.add(new ButtonActionModel(0,0, translator.get("BUTTON_RECORD_SERIES"),DetailPageButtonOrder.Record, () ->
                            recordingActionHelper.scheduleSeriesRecording(series, false)));
                }

                // For example, SCHEDULED with a completed episode yields Cancel plus Delete, two
                // actions that become one Manage button. NONE with only future episodes yields a
                // single Record button, which is added directly.
                if (seriesActions.size() > 1) {
                    actions.add(new ButtonActionModel(0,0, translator.get("SCREEN_DETAIL_MANAGE_RECORDING_BUTTON"), DetailPageButtonOrder.Manage, () ->
                            openManagerRecordings(holder, series, status)));
                } else {
                    actions.addAll(seriesActions);
                }
            }
        }

        // The actions are set first so that the focus request can target the buttons just shown.
        setActions(holder, actions);
        requestFocusForActions(holder, actions);
    }

    private void addWatchButton(List<ActionModel> actions, String watchStringKey, Recording episode) {
        // No watch button is added when there is no episode or the factory returns no play
        // options.
        if (episode != null) {
            List<BroadcastPlayOption> options = recordingPlayOptionFactory.generatePlayOptions(episode, openedFromRecording);
            if (options.size() > 0) {
                // The label is the translated watch key, a space, then the episode title with its
                // season and episode.
                actions.add(new ButtonActionModel(0,0, Components.get(Translator.class).get(watchStringKey) + " "
                        + episode.getTitleWithSeasonEpisode(Components.get(Translator.class), "", ""),
                        DetailPageButtonOrder.Watch, () ->
                        navigator.watchAsset(episode, () -> handlePlayback(options))));
            }
        }
    }

    private void openManagerRecordings(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder, SeriesRecording recording, SeriesRecordingStatus status) {
        Translator translator = Components.get(Translator.class);
        AlertDialog.Builder builder = new AlertDialog.Builder()
                .title(translator.get("MANAGE_RECORDING_ALERT_TITLE"))
                .description(translator.get("MANAGE_RECORDING_ALERT_BODY"))
                .dismissOnBtnClick(true);

        // NONE offers Record, using the partially-recorded-live-episode flag. Every other status,
        // including null, offers Cancel.
        if (status == SeriesRecordingStatus.NONE) {
            builder.addButton(0,
                    translator.get("BUTTON_RECORD_SERIES"),
                    baseButtonDialog -> recordingActionHelper.scheduleSeriesRecording(recording, recording.hasPartiallyRecordedLiveEpisode()));
        } else {
            builder.addButton(0,
                    translator.get("BUTTON_CANCEL_SERIES"),
                    baseButtonDialog -> recordingActionHelper.cancelSeriesRecording(recording, true));
        }

        // Delete also resets the bookmark, so the next rebuild falls back to the first playable
        // episode.
        if (recording.hasCompletedEpisode()) {
            builder.addButton(1,
                    translator.get("BUTTON_DELETE_SERIES"),
                    baseButtonDialog -> {
                        recordingActionHelper.deleteSeriesRecording(recording, true);
                        holder.recordingBookmark = null;
                    });
        }

        navigator.showDialogOnTop(builder.build());
    }

    private void handlePlayback(List<BroadcastPlayOption> options) {
        // A single option opens the player directly; more than one shows a dialog so the user can
        // choose.
        if (options.size() == 1) {
            navigator.showPlayer(options.get(0));
        } else {
            navigator.showPlayOptionsDialog(options);
        }
    }

    public static class ViewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder {
        @BindView(R.id.details_provider_logo)
        ImageView providerLogo;

        @BindView(R.id.details_icon_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        /**
         * Disposed on unbind together with the bookmark subscription.
         */
        Disposable recStatusDisposable;

        /**
         * Null until the first status load succeeds; several methods pass it on while it may still
         * be null.
         */
        SeriesRecordingStatus seriesRecordingStatus;
        /**
         * Null means no last played episode is known; it is also set back to null after a series
         * delete.
         */
        Bookmark<Recording> recordingBookmark;
        Disposable recordingBookmarkDisposable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
