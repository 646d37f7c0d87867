/*
 * Shows one channel's broadcasts in a grid that stays compact while collapsed and expands for
 * browsing. It loads time windows of programs around a scroll reference time. Channel changes,
 * remote keys and grid selection all update scrollReferenceTime and call loadPrograms, which
 * records the requested from/to range, cancels the previous subscription and replaces the adapter
 * items on the main thread. Grid selection events are debounced through the shared handler and end
 * in onSelectedTimeChanged. That method reloads only when the new clamped window drifts far enough
 * from the loaded range. An inactivity detector collapses the expanded grid, and it is paused
 * while a first-time hint dialog is shown.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector;

/**
 * Expandable program guide, changing size when expanded or collapsed.
 */

public class MiniExpandableProgramGuideView extends ProgramGuideView {
    static final String TAG = LogTag.makeTag(MiniExpandableProgramGuideView.class);

    /**
     * Field initializers run after the superclass constructor returns, so none of these
     * collaborators exist yet while that constructor runs.
     */
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);;
    private final Navigator navigator = Components.get(Navigator.class);

    protected final LocalConfig localConfig = Components.get(LocalConfig.class);

    protected final PlaybackSettings playbackSettings = Components.get(PlaybackSettings.class);

    @BindView(R.id.program_guide_grid)
    MiniExpandableProgramGuideGridView programGuideGridView;

    /**
     * Scroll to and highlight the current time broadcast,
     * but load program guide around this time reference.
     * This allows users to search for programs before or after the currently
     * playing one, but still have the opportunity to go back in time.
     * A value of -1 will use current time + windows reference time.
     */
    long scrollReferenceTime = LIVE_PROGRAM_TIMESTAMP;

    /**
     * Timestamp used to identify live broadcast
     */
    public static final long LIVE_PROGRAM_TIMESTAMP = -1;

    public static final String PROGRAM_GUIDE_PAGE_ID = "HINT_CATCHUP";

    /**
     * Debounce window in milliseconds for grid selection events; see the selection listener below.
     */
    private static final long TIME_SELECTION_DISPATCH_TIMEOUT = 200;
    /**
     * Null means no selection event arrived in the last debounce window; otherwise it holds either
     * a pending notification or a marker that only clears this field.
     */
    private Runnable updateScrollTimeRunnable;
    /**
     * True only after a load that contains at least one real broadcast; it gates DPAD expansion in
     * dispatchKeyEvent.
     */
    protected boolean selectedChannelHasPrograms;

    private TvGuideStateChangeListener tvGuideStateChangeListener;

    /**
     * Starts as an empty disposable so dispose() can be called before any load; each load's
     * onSubscribe replaces it.
     */
    private Disposable programsDisposable = Disposables.empty();

    UserInactivityDetector userInactivityDetector;

    public MiniExpandableProgramGuideView(Context context) {
        this(context, null);
    }

    public MiniExpandableProgramGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniExpandableProgramGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MiniExpandableProgramGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The callback reads programGuideGridView, which is bound only at the next step; the
        // detector is first started in onAttachedToWindow, after binding.
        userInactivityDetector = new UserInactivityDetector(localConfig.getAppSettings().getGuideTimeout(TimeUnit.MILLISECONDS), () -> {
            // Hide program guide on user inactive
            if (programGuideGridView.isExpanded()) {
                collapse(true);
            }
        });
        ButterKnife.bind(this);

        // A zero percent offset aligns the selected item purely by the pixel offset set next.
        programGuideGridView.setWindowAlignmentOffsetPercent(0.0f);
        programGuideGridView.setWindowAlignmentOffset(getResources().getDimensionPixelSize(R.dimen.tv_program_guide_item_alignment_offset));
    }

    /**
     * LIVE_PROGRAM_TIMESTAMP makes the next selection follow the airing broadcast; any other value
     * selects the broadcast covering that time.
     */
    public void setInitScrollReferenceTime(long scrollReferenceTime) {
        this.scrollReferenceTime = scrollReferenceTime;
    }

    public void setTvGuideStateChangeListener(TvGuideStateChangeListener tvGuideStateChangeListener) {
        this.tvGuideStateChangeListener = tvGuideStateChangeListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so a reattached view does not register
        // the listener twice.
        programGuideGridView.addOnChildViewHolderSelectedListener(programGuideOnChildViewHolderSelected);
        userInactivityDetector.start();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInactivityDetector.onInteraction();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events always go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // BACK is consumed only while the content overlay is shown: the first press
                    // collapses an expanded guide without animation, and the next press hides the
                    // overlay. Otherwise false lets the host handle BACK.
                    if (navigator.isContentOverlayDisplayed()) {
                        if (programGuideGridView.isExpanded()) {
                            collapse(false);
                        } else {
                            navigator.hideContentOverlay();
                        }
                        return true;
                    }
                    return false;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // UP/DOWN on a collapsed guide with programs expands it and consumes the key;
                    // otherwise the key falls through for normal grid navigation.
                    if (!programGuideGridView.isExpanded() && selectedChannelHasPrograms) {
                        expand(true);
                        return true;
                    }
                    break;
                // Rewind and fast-forward are always consumed, even while collapsed, where the
                // jump below does nothing.
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    goToNextPreviousDayPrimeTime(false);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    goToNextPreviousDayPrimeTime(true);
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void goToNextPreviousDayPrimeTime(boolean isFutureTime) {
        if (programGuideGridView.isExpanded()) {
            // The target is derived from both configured prime times, the current reference, the
            // direction and the matching window length. A result equal to LIVE_PROGRAM_TIMESTAMP
            // means go live rather than select by time.
            long targetTime = TimeUtils.getNearestTimeToPresent(
                    playbackSettings.getPrimeTime().getDefaultTime(),
                    playbackSettings.getPrimeTimeOfTheNextDay().getDefaultTime(),
                    scrollReferenceTime,
                    isFutureTime,
                    isFutureTime ? PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH : PROGRAM_GUIDE_PAST_WINDOW_LENGTH);

            if (targetTime == LIVE_PROGRAM_TIMESTAMP) {
                scrollReferenceTime = targetTime;
                selectCurrentProgram();
            } else {
                selectProgramAtTime(targetTime);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        programGuideGridView.removeOnChildViewHolderSelectedListener(programGuideOnChildViewHolderSelected);
        userInactivityDetector.stop();
        // Drops a pending debounced selection, and the dispose below cancels an in-flight load, so
        // no callback reaches a detached view.
        handler.removeCallbacks(updateScrollTimeRunnable);
        programsDisposable.dispose();
    }

    /**
     * Callback method of the mini epf grid selection change.
     * @param scrollReferenceTime - Time when the module is scrolled.
     */
    protected void onSelectedTimeChanged(long scrollReferenceTime) {
        // A collapsed view also leaves scrollReferenceTime unchanged.
        if (!programGuideGridView.isExpanded()) {
            // Do not load new programs if the view is not expanded.
            return;
        }

        // The raw value, possibly LIVE_PROGRAM_TIMESTAMP, is kept in the field so later selections
        // still follow the live program; only the local copy becomes the current time.
        this.scrollReferenceTime = scrollReferenceTime;

        if (scrollReferenceTime == LIVE_PROGRAM_TIMESTAMP) {
            scrollReferenceTime = System.currentTimeMillis();
        }

        // Half of the configured page goes on each side of the reference time.
        long pageLengthForOneSide = localConfig.getAppSettings().getProgramGuidePageSize(TimeUnit.MILLISECONDS) / 2;
        // The lower bound is rounded up and the upper bound rounded down to whole hours, so a
        // window never starts before the past limit or ends after the future limit.
        long absoluteMinTime = TimeUtils.builder()
                .set(System.currentTimeMillis() - PROGRAM_GUIDE_PAST_WINDOW_LENGTH)
                .ceil(TimeUnit.HOURS)
                .get();
        long absoluteMaxTime = TimeUtils.builder()
                .set(System.currentTimeMillis() + PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH)
                .floor(TimeUnit.HOURS)
                .get();
        // Both ends are clamped into [absoluteMinTime, absoluteMaxTime]. Example: with a 4 h page
        // and a reference at 14:20, the window is floor(12:20) = 12:00 to ceil(16:20) = 17:00, if
        // both lie inside the bounds.
        long requestedMinTime = Math.min(
                absoluteMaxTime,
                Math.max(
                        absoluteMinTime,
                        TimeUtils.builder()
                                .set(scrollReferenceTime - pageLengthForOneSide)
                                .floor(TimeUnit.HOURS)
                                .get()));
        long requestedMaxTime = Math.max(
                absoluteMinTime,
                Math.min(
                        absoluteMaxTime,
                        TimeUtils.builder()
                                .set(scrollReferenceTime + pageLengthForOneSide)
                                .ceil(TimeUnit.HOURS)
                                .get()));

        // Reloads when the requested window is less than half the loaded range away from either
        // loaded end, or when the loaded range is empty while following live. Example: loaded
        // 12:00–17:00 (half is 2.5 h) and requested max 14:00 gives 2 h < 2.5 h, so it reloads.
        if (requestedMaxTime - MiniExpandableProgramGuideView.this.from < ((MiniExpandableProgramGuideView.this.to - MiniExpandableProgramGuideView.this.from) / 2)
                || MiniExpandableProgramGuideView.this.to - requestedMinTime < (MiniExpandableProgramGuideView.this.to - MiniExpandableProgramGuideView.this.from) / 2
                || (MiniExpandableProgramGuideView.this.to - MiniExpandableProgramGuideView.this.from == 0 && MiniExpandableProgramGuideView.this.scrollReferenceTime == LIVE_PROGRAM_TIMESTAMP)) {
            loadPrograms(selectedChannel, requestedMinTime, requestedMaxTime);
        }
    }

    @Override
    public void onSelectedChannelChanged(TvChannel channel) {
        selectedChannel = channel;
        // The presenter gets the channel before any load starts.
        tvProgramGuidePresenter.setChannel(selectedChannel);

        if (programGuideGridView.isExpanded()) {
            // An expanded guide keeps the same time range for the new channel.
            loadPrograms(selectedChannel, from, to);
        } else {
            // In replay on this channel, a replay start still inside the past window becomes the
            // reference, and a zero-length range at that start is loaded.
            if (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER
                    && channel.getId().equals(playbackDetailsManager.getChannelId())) {
                long absoluteMinTime = System.currentTimeMillis() - PROGRAM_GUIDE_PAST_WINDOW_LENGTH;
                Broadcast broadcast = playbackDetailsManager.getReplayPlayerData();
                if (broadcast != null && broadcast.getStart() > absoluteMinTime) {
                    this.scrollReferenceTime = broadcast.getStart();
                    loadPrograms(selectedChannel, broadcast.getStart(), broadcast.getStart());
                    return;
                }
            }
            // Otherwise it follows live, unless the live player is in the Replay domain on this
            // channel; then that broadcast's start is the reference.
            scrollReferenceTime = LIVE_PROGRAM_TIMESTAMP;
            Broadcast broadcast = playbackDetailsManager.getLivePlayerData();
            if (broadcast != null
                    && PlaybackDomain.Replay.equals(playbackDetailsManager.getExclusiveDetails().getDomain())
                    && broadcast.getChannelId().equals(channel.getId())) {
                this.scrollReferenceTime = broadcast.getStart();
            }
            loadPrograms(selectedChannel, System.currentTimeMillis(), System.currentTimeMillis());
        }
    }

    @Override
    protected void loadPrograms(TvChannel channel, long from, long to) {
        Log.d(TAG, "Load programs. Channel " + channel.getName()
                + ", from " + TimeUtils.formatTimeCompact(from) + " (" + from + ")"
                + ", to " + TimeUtils.formatTimeCompact(to) + "(" + to + ")");
        // The range is stored before the request so onSelectedTimeChanged and the no-info
        // placeholder id use it while the load is still in flight.
        this.from = from;
        this.to = to;

        // Only the latest request may deliver items; the earlier subscription is cancelled first.
        programsDisposable.dispose();

        if (channel.getType() == ChannelType.APP) {
            // App channels have no programs. A single result is emitted on io and observed on the
            // main thread, and the channel itself becomes the only grid item.
            Single.create((SingleEmitter<String> emitter) -> emitter.onSuccess("Success"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        programsDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(String status) {
                        Log.d(TAG, "App channel loaded.");
                        adapter.setItems(Collections.singletonList(channel), null);
                        programGuideGridView.setSelectedPosition(0);

                        selectedChannelHasPrograms = false;
                        hideUpArrowAndLabel();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "Could not load app channel.", throwable);
                    }
                });
        } else {
            // EPG channels get broadcasts for the range, bounded by the past and future window
            // lengths. Channels without EPG show the no-info placeholder.
            if (channel.hasEpg()) {
                mTvHandler.getBroadcastsForChannelIntervalWithDummyData(from, to, PROGRAM_GUIDE_PAST_WINDOW_LENGTH,
                                PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH, channel.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<Broadcast>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                programsDisposable = disposable;
                            }

                            @Override
                            public void onNext(List<Broadcast> broadcastList) {
                                Log.d(TAG, "Loaded " + broadcastList.size() + " broadcasts for channel " + channel.getName());
                                // An empty result leaves the current items untouched.
                                if (broadcastList.isEmpty()) {
                                    return;
                                }

                                List<Object> items = new ArrayList<>();
                                // The list counts as real if any element is not a DummyBroadcast;
                                // an all-dummy list falls back to the no-info placeholder.
                                boolean hasRealBroadcasts = false;
                                for (Broadcast broadcast : broadcastList) {
                                    if (!(broadcast instanceof DummyBroadcast)) {
                                        hasRealBroadcasts = true;
                                        break;
                                    }
                                }

                                if (hasRealBroadcasts) {
                                    // Between consecutive broadcasts whose starts fall on
                                    // different local days, the later start is inserted as a
                                    // timestamp separator. The adapter therefore mixes Broadcast
                                    // and timestamp items. Example: 23:00 and 00:30 next day give
                                    // [b1, start of b2, b2].
                                    for (int i = 0 ; i < broadcastList.size(); i++ ) {
                                        Broadcast item1 = broadcastList.get(i);
                                        items.add(item1);
                                        if (i != broadcastList.size() -1) {
                                            Broadcast item2 = broadcastList.get(i + 1);
                                            if (item1 != null && item2 != null) {
                                                int diff = LocaleTimeUtils.getDayDifference(item1.getStart(), item2.getStart());
                                                if (diff != 0) {
                                                    items.add(item2.getStart());
                                                }
                                            }
                                        }
                                    }

                                    replacePrograms(items);
                                    selectedChannelHasPrograms = true;
                                    showUpArrowAndLabel();
                                    // A key event saved elsewhere is replayed once, after programs
                                    // exist, and then cleared.
                                    if (keyEvent != null) {
                                        dispatchKeyEvent(keyEvent);
                                        keyEvent = null;
                                    }
                                } else {
                                    handleNoDataForChannel(channel);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.e(TAG, "Could not load program list.", throwable);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                handleNoDataForChannel(channel);
            }
        }
    }

    /**
     * Show the dummy broadcast for no data.
     */
    private void handleNoDataForChannel(TvChannel channel) {
        replacePrograms(createNoInfoDummyList(channel));
        selectedChannelHasPrograms = false;
        hideUpArrowAndLabel();
    }

    /**
     * Empty hook for subclasses; it is called whenever the selected channel ends up without
     * programs.
     */
    protected void hideUpArrowAndLabel() {

    }

    private void replacePrograms(List<Object> newItems) {
        adapter.setItems(newItems, null);
        // The reference time is reapplied to the new items.
        selectCurrentProgram(); // Preserve user selection if any.
    }

    protected void selectCurrentProgram() {
        if (scrollReferenceTime == LIVE_PROGRAM_TIMESTAMP) {
            selectLiveProgram();
        } else {
            selectProgramAtTime(scrollReferenceTime);
        }
    }

    /**
     * Scrolls to the first broadcast that is airing now; if none is found, selection and reference
     * stay unchanged.
     */
    private void selectLiveProgram() {
        for (int i = 0; i < adapter.size(); i++) {
            if (adapter.get(i) instanceof Broadcast) {
                Broadcast currentBroadcast = (Broadcast) adapter.get(i);
                if (currentBroadcast != null && currentBroadcast.isNow()) {
                    programGuideGridView.scrollToPosition(i);
                    // Preserve accurate time reference, do not process further scroll within the program.
                    onSelectedTimeChanged(LIVE_PROGRAM_TIMESTAMP);
                    sendProgramEndNotification(currentBroadcast);
                    return;
                }
            }
        }
    }

    protected void selectProgramAtTime(long time) {
        // Skips grids whose first item is not a broadcast, such as the app-channel item.
        if (adapter.size() == 0 || !(adapter.get(0) instanceof Broadcast)) {
            return;
        }
        for (int i = 0; i < adapter.size(); i++) {
            Broadcast currentBroadcast = null;
            if (adapter.get(i) instanceof Broadcast) {
                currentBroadcast = (Broadcast) adapter.get(i);
            }
            // Intervals are half-open [start, end). Example: for 14:00–15:00 and time 15:00, the
            // next broadcast matches.
            if (currentBroadcast != null
                    && (currentBroadcast.getStart() <= time && currentBroadcast.getEnd() > time)) {
                onSelectedTimeChanged(time);
                programGuideGridView.setSelectedPosition(i);
                if (currentBroadcast.isNow()) {
                    sendProgramEndNotification(currentBroadcast);
                }
                return;
            }
        }

        // Set the selected position to the end if no program found for the given time and
        // the time is in the future, otherwise to the start
        if (time > System.currentTimeMillis()) {
            Log.d(TAG, "No program found for the given timestamp, scroll to the end of mini epg.");
            programGuideGridView.setSelectedPosition(adapter.size() - 1);
        } else {
            Log.d(TAG, "No program found for the given timestamp, scroll to the start of the mini epg.");
            programGuideGridView.setSelectedPosition(0);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void resetFirstEventPressTime() {
    }

    protected void expand(boolean animate) {
        // Only TV and RADIO channels expand; app channels never do.
        if (!programGuideGridView.isExpanded() && selectedChannel != null
                && (selectedChannel.getType() == ChannelType.TV || selectedChannel.getType() == ChannelType.RADIO)) {
            userInactivityDetector.start();

            if (tvGuideStateChangeListener != null) {
                tvGuideStateChangeListener.onTvGuideOpened();
            }

            programGuideGridView.expand(animate);
            tvProgramGuidePresenter.setProgramGuideExpanded(true);
            // Inactivity collapse is paused while the first-time hint dialog is shown, and resumed
            // when it is dismissed.
            navigator.openFirstTimeHint(PROGRAM_GUIDE_PAGE_ID, new BaseDialogFragment.DialogListener() {
                @Override
                public void onStart(BaseDialogFragment dialog) {
                    userInactivityDetector.stop();
                }

                @Override
                public void onDismiss(BaseDialogFragment dialog) {
                    userInactivityDetector.start();
                }
            });

            // Called last because onSelectedTimeChanged does nothing unless the grid reports
            // itself expanded.
            onSelectedTimeChanged(scrollReferenceTime);
        }
    }

    protected boolean shouldExpandProgramGuide() {
        return expandProgramGuide;
    }

    /**
     * Cleared by every completed collapse.
     */
    private boolean expandProgramGuide = false;

    public void setShouldExpandProgramGuide(boolean shouldExpandProgramGuide) {
        this.expandProgramGuide = shouldExpandProgramGuide;
    }

    protected void collapse(boolean animate) {
        // Without a channel, nothing happens and the listener is not notified.
        if (selectedChannel == null) {
            return; // No channel selected
        }

        if (tvGuideStateChangeListener != null) {
            tvGuideStateChangeListener.onTvGuideClosed();
        }

        // The reference resets to live, then follows a Replay-domain live broadcast, or the replay
        // broadcast when replay is on the selected channel.
        scrollReferenceTime = LIVE_PROGRAM_TIMESTAMP;
        if (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER
                || playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER) {
            Broadcast broadcast = playbackDetailsManager.getLivePlayerData();
            if (broadcast != null && PlaybackDomain.Replay.equals(playbackDetailsManager.getExclusiveDetails().getDomain())) {
                scrollReferenceTime = broadcast.getStart();
            }
        }
        if (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER) {
            Broadcast broadcast = playbackDetailsManager.getReplayPlayerData();
            if (broadcast != null && playbackDetailsManager.getChannelId().equalsIgnoreCase(selectedChannel.getId())) {
                scrollReferenceTime = broadcast.getStart();
            }
        }

        // Selection is applied while the grid is still expanded, so it may trigger a reload; the
        // size change waits for the posted message.
        selectCurrentProgram();
        // Collapse on the next message loop pass, after the selection update
        post(() -> {
            programGuideGridView.collapse(animate);
            tvProgramGuidePresenter.setProgramGuideExpanded(false);
            setShouldExpandProgramGuide(false);
            showUpArrowAndLabel();
        });
    }

    protected void showUpArrowAndLabel() {
    }

    @Override
    protected void onCurrentProgramExpired() {
        // A collapsed guide does not reload here.
        if (selectedChannel != null && programGuideGridView.isExpanded()) {
            // Reload the programs around the current time.
            loadPrograms(selectedChannel, System.currentTimeMillis(), System.currentTimeMillis());
        }
    }

    @Override
    protected void onInternetStateChanged(boolean connected) {
        // Reload program guide data on internet available
        if (selectedChannel != null && connected) {
            // An expanded guide reloads its stored range; a collapsed one reloads a zero-length
            // range at the current time.
            if (programGuideGridView.isExpanded()) {
                loadPrograms(selectedChannel, this.from, this.to);
            } else {
                loadPrograms(selectedChannel, System.currentTimeMillis(), System.currentTimeMillis());
            }
        }
    }

    /**
     * False only when b1 lies wholly after or wholly before b2. Example: b1 10:00–11:00 and b2
     * 09:30–10:30 overlap, while b1 10:30–11:00 and b2 10:00–10:30 only touch and do not overlap.
     */
    private boolean isOverlapping(Broadcast b1, Broadcast b2) {
        return !(b1.getStart() > b2.getStart() && b1.getStart() >= b2.getEnd())
                && !(b1.getEnd() <= b2.getStart() && b1.getEnd() < b2.getEnd());
    }

    private final OnChildViewHolderSelectedListener programGuideOnChildViewHolderSelected = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                              int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);

            // The first selection in a burst is notified at once, and a marker runnable clears the
            // field after 200 ms. Later selections replace the pending runnable, so only the last
            // one is notified, 200 ms after it arrives. Example: selections at 0, 50 and 120 ms
            // notify the 0 ms position at once and the 120 ms position at 320 ms.
            if (updateScrollTimeRunnable == null) {
                // Do not delay first event.
                notifyBroadcastSelected(position);
                updateScrollTimeRunnable = () ->
                        updateScrollTimeRunnable = null;
            } else {
                // Remove pending event.
                handler.removeCallbacks(updateScrollTimeRunnable);

                // Post new event.
                updateScrollTimeRunnable = () -> {
                    notifyBroadcastSelected(position);
                    updateScrollTimeRunnable = null;
                };
            }

            handler.postDelayed(updateScrollTimeRunnable, TIME_SELECTION_DISPATCH_TIMEOUT);
        }

        private void notifyBroadcastSelected(int position) {
            Broadcast broadcast = getSelectedBroadcast(position);
            // Day separators, app items and channels without EPG do not move the time reference.
            if (broadcast == null || !MiniExpandableProgramGuideView.this.selectedChannel.hasEpg()) {
                return;
            }

            if (broadcast.isNow()) {
                // Live broadcast selected.
                onSelectedTimeChanged(LIVE_PROGRAM_TIMESTAMP);
            } else {
                // Use the broadcast start time, or one minute before its end
                // when it overlaps the previous broadcast
                long offset = broadcast.getStart();

                // At position 0 this asks for -1, which equals RecyclerView.NO_POSITION, so it
                // yields null, as a separator does.
                Broadcast previous = getSelectedBroadcast(position - 1);
                if (previous != null && isOverlapping(broadcast, previous)) {
                    // Stepping back one minute from the end keeps the reference inside this
                    // broadcast and not in the overlapping earlier one.
                    offset = broadcast.getEnd() - TimeUnit.MINUTES.toMillis(1);
                }

                // A start time of 0 falls back to the live reference
                long scrollOffset = broadcast.getStart() == 0 ? LIVE_PROGRAM_TIMESTAMP : offset;
                onSelectedTimeChanged(scrollOffset);
            }
        }
    };

    /**
     * Listener called on tv guide state changed.
     */
    public interface TvGuideStateChangeListener {

        /**
         * Called when the TV guide is closed (hidden).
         */
        void onTvGuideClosed();

        /**
         * Called when the TV guide is opened (shown).
         */
        void onTvGuideOpened();
    }

    /**
     * @return The program that's currently on focus in the mini epg grid.
     */
    public Broadcast getSelectedBroadcast() {
        View selectedChild = programGuideGridView.getFocusedChild();
        // Uses the focused child's adapter position; null results when nothing is focused or the
        // item is not a broadcast.
        int selectedIndex = selectedChild != null ? programGuideGridView.getChildViewHolder(selectedChild).getAdapterPosition() : RecyclerView.NO_POSITION;
        return getSelectedBroadcast(selectedIndex);
    }

    public Broadcast getSelectedBroadcast(int position) {
        if (position != RecyclerView.NO_POSITION && position < adapter.size() && adapter.get(position) instanceof Broadcast) {
            return (Broadcast) adapter.get(position);
        }

        return null;
    }

    private List<Object> createNoInfoDummyList(TvChannel channel) {
        return Collections.singletonList(
                DummyBroadcast.newBuilder()
                        .setId(channel.getId() + "." + from)
                        .setChannelId(channel.getId())
                        .setTitle(translator.get("EPG_NO_INFO"))
                        .build());
    }
}
