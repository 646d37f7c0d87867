package tv.caldelio.threeready.player;

import android.content.Context;
import android.content.Intent;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.GalleryContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.MetricsEvent;
import tv.caldelio.threeready.api.log.model.MetricsEventDetails;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.log.model.PlaybackEventValues;
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEvent;
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEventDetails;
import tv.caldelio.threeready.api.netflix.model.CategoryType;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.AppChannelInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.commands.RecordingStartCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.AbstractTransaction;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.plugin.FallbackListener;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Acts as a lookup Component: the constructor resolves the account, TV, settings, parental-control
 * and control-factory handlers, while navigator is resolved only in onCreate, so code that uses
 * navigator (performPause, tuneToLastChannel) expects onCreate to have run first.
 */
public class PlaybackDetailsManager extends PlaybackManager implements IPlaybackDetailsCallback, Component {

    static final String TAG = LogTag.makeTag(PlaybackDetailsManager.class);

    /**
     * Returned by the start methods that return a long when they decide to start nothing, for
     * example because the requested item is already playing; startRecording otherwise returns an
     * id it took from nextCommandId.
     */
    private static final int INSTANT_COMMAND_ID = 0;

    /**
     * Ten seconds, or 10,000 ms; jump switches a live replay back to the live channel when the
     * target lands within this distance of the buffer end.
     */
    private static final long MILLISECONDS_TO_LIVE = TimeUnit.SECONDS.toMillis(10);

    /**
     * String.format pattern for the tracking channel name when the channel is not in the memory
     * cache; a channel id of 42 yields Channel 42.
     */
    private static final String TRACKING_UNKNOWN_CHANNEL_NAME = "Channel %s";

    /**
     * The startApplication overloads compare package names against this value to route launches
     * through startNetflix or startNetflixWithPayload instead of a plain package start.
     */
    private static final String NETFLIX_PACKAGE_NAME = "com.netflix.ninja";

    /**
     * Sent as the iid query parameter on every URI built by startNetflix and
     * startNetflixWithPayload.
     */
    private static final String NETFLIX_INTERACTION_ID = "YOUR_NETFLIX_INTERACTION_ID";

    /**
     * Resolved in onCreate, not the constructor, so it is null until onCreate has run.
     */
    private Navigator navigator;

    /**
     * Holds the details bundle of the most recent start: each start method fills the bundle
     * returned by newAndGet, and getters such as getChannelData and getVodPlayerData read it back
     * through get(). It is package-private, so other classes in this package can read it too.
     */
    final PlaybackDetailsItem startedItem = new PlaybackDetailsItem();
    private final TvHandler tvHandler;
    private final AccountHandler accountHandler;
    protected final PlaybackSettings playbackSettings;
    private final ParentalControlManager parentalControlManager;
    private final ControlFactory controlFactory;

    /**
     * Subscriptions that cancelPlayerDataUpdate disposes and clears: channel lookups from
     * startChannel and startRadio and the live player data stream from
     * scheduleLivePlayerDataUpdate.
     */
    final List<Disposable> disposableList = new ArrayList<>();
    /**
     * Pending last-channel lookup; tuneToLastChannel disposes it before starting a new one so only
     * the latest request tunes, and onDestroy disposes it.
     */
    private Disposable lastChannelDisposable = Disposables.empty();

    /**
     * Remembers, between pausePlayback and resumePlayback, whether playback was already paused by
     * the user or was paused here, so resumePlayback resumes only what it paused itself.
     */
    private PlayerState stateBeforeLeavingPlayer = PlayerState.None;

    /**
     * The one-second analytics ticker, replaced by startPlayerProgressUpdateForAnalytics and
     * disposed by cancelPlayerDataUpdate, forceStop and onDestroy; it starts as an empty
     * disposable, so those calls never act on null.
     */
    private Disposable livePlayerProgressDisposable = Disposables.empty();

    /**
     * Kind of content last started, written by the start methods and schedulePlayerDataUpdate and
     * read by nearly every query; only the synchronized setPlayerType and getPlayerType touch this
     * field.
     */
    private PlayerType playerType;

    /**
     * Built from this manager and the context, and registered as a callback in the constructor.
     */
    private final FallbackListener fallbackListener;

    /**
     * The ControlFactory argument goes to the base class, while the controlFactory field is looked
     * up from Components; the weak context is dereferenced right away to build the
     * FallbackListener.
     */
    public PlaybackDetailsManager(WeakReference<Context> context,
                                  ControlFactory controlFactory,
                                  CommandFactory commandFactory) {
        super(context, controlFactory, commandFactory);

        tvHandler = Components.get(TvHandler.class);
        this.accountHandler = Components.get(AccountHandler.class);
        this.playbackSettings = Components.get(PlaybackSettings.class);
        this.parentalControlManager = Components.get(ParentalControlManager.class);
        this.controlFactory = Components.get(ControlFactory.class);

        fallbackListener = new FallbackListener(this, context.get());
        registerCallback(fallbackListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        navigator = Components.get(Navigator.class);
    }

    /**
     * Marks the logged player state as in background and stops the analytics ticker before the
     * base stop, so no progress events are reported for a stopped player; the base result is
     * returned unchanged.
     */
    @Override
    public long forceStop() {
        Log.updateEventPlayerState(PlaybackEventValues.APP_IN_BACKGROUND);
        livePlayerProgressDisposable.dispose();
        return super.forceStop();
    }

    /**
     * Releases the analytics ticker and any pending last-channel lookup before the base teardown.
     */
    @Override
    public void onDestroy() {
        livePlayerProgressDisposable.dispose();
        lastChannelDisposable.dispose();

        super.onDestroy();
    }

    /**
     * Paired with the synchronized getter so a type written by one thread is seen by the next
     * reader.
     */
    private synchronized void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    /**
     * Maps an unset type to UNKNOWN_PLAYER, so switch statements on the result never see null.
     */
    public synchronized PlayerType getPlayerType() {
        return playerType == null ? PlayerType.UNKNOWN_PLAYER : playerType;
    }

    /**
     * True for the five seekable on-demand kinds; live, radio, tutorial, demo and unknown players
     * give false, so for example a LIVE_PLAYER is not jumpable by this test.
     */
    public boolean isJumpAllowed() {
        PlayerType playerType = getPlayerType();
        return playerType == PlayerType.VOD_PLAYER
                || playerType == PlayerType.RECORDING_PLAYER
                || playerType == PlayerType.TRAILER_PLAYER
                || playerType == PlayerType.REPLAY_PLAYER
                || playerType == PlayerType.LIVE_REPLAY_PLAYER;
    }

    /**
     * Covers only the live players; LIVE_REPLAY_PLAYER counts as not live here, although
     * isLiveOrReplay includes it.
     */
    public boolean isLive() {
        PlayerType type = getPlayerType();
        return type == PlayerType.LIVE_PLAYER || type == PlayerType.RADIO_PLAYER;
    }

    /**
     * Also counts DEMO_PLAYER, which isOnDemand does not.
     */
    public boolean isLiveOrReplay() {
        PlayerType type = getPlayerType();
        return type == PlayerType.LIVE_PLAYER || type == PlayerType.RADIO_PLAYER  || type == PlayerType.LIVE_REPLAY_PLAYER || type == PlayerType.REPLAY_PLAYER || type == PlayerType.DEMO_PLAYER;
    }

    /**
     * Time-shifted and stored content, TUTORIAL_PLAYER included; live, radio, demo and unknown
     * players fall through to false.
     */
    public boolean isOnDemand() {
        switch (getPlayerType()) {
            case REPLAY_PLAYER:
            case LIVE_REPLAY_PLAYER:
            case VOD_PLAYER:
            case RECORDING_PLAYER:
            case TRAILER_PLAYER:
            case TUTORIAL_PLAYER:
                return true;
        }

        return false;
    }

    /**
     * Requires both an on-demand type and canPause, so the parental restriction and replay
     * entitlement checks in canPause still apply.
     */
    public boolean isOnDemandPausable() {
        return isOnDemand() && canPause();
    }

    /**
     * After the base handling, commits the transaction registered under the command id with the
     * resulting details; a commit failure is only logged, so the success path goes on.
     */
    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
        super.onCommandSuccess(command, details);
        Log.all(TAG, "PlaybackCommand[" + command.getId() + "] was successful");

        try {
            AbstractTransaction.commit(command.getId(), details);
        } catch (Exception e) {
            Log.all(TAG, "Failed to commit command [" + command.getId() + "] was successful",
                    Log.Level.Error);
        }
    }

    /**
     * Runs the base handling first, then rolls back the transaction for the command id with the
     * failure reason, unless the command is a StartCommand with a fallback, in which case the
     * transaction is left open. Exceptions from the rollback are logged, not rethrown.
     */
    @Override
    public void onCommandFailure(PlaybackCommand command,
                                PlaybackDetails details,
                                FailureReason reason,
                                Throwable throwable) {
        super.onCommandFailure(command, details, reason, throwable);
        try {
            Log.all(TAG, "PlaybackCommand[" + command + "] failed with reason[" + reason + "]");
            if (command instanceof StartCommand && ((StartCommand) command).hasFallback()) {
                Log.all(TAG, "NOT rolling back PlaybackTransaction while fallback exists for " + command);
            } else {
                AbstractTransaction.rollBack(command.getId(), details, reason);
            }

        } catch (Exception e) {
            Log.all(TAG, "Failed to rollback command [" + command + "]", e, Log.Level.Error);
        }
    }

    /**
     * Runs the transaction directly on the calling thread.
     */
    public void startTransaction(AbstractTransaction transaction) {
        transaction.run();
    }

    /**
     * Tunes to a known channel object. The tuned id is stored and TuningToChannel is raised before
     * any other check, even when the channel turns out to be already playing. Radio channels go to
     * startRadio, app channels stop the player and only record the channel, and other channels
     * start through the base class when entitled or raise ChannelNotEntitled and stop otherwise.
     */
    public void startChannel(PlaybackEventAction action, TvChannel tvChannel, RestartMode restartMode) {
        // Update the currently tuned channel id.
        Settings.currentlyTunedChannelId.put(context.get(), tvChannel.getId());
        triggerPlaybackEvent();

        if (ChannelType.RADIO.equals(tvChannel.getType())) {
            startRadio(tvChannel, restartMode);
            return;
        }

        // App channels play nothing here: the current stream is stopped, AppChannelStarted is
        // raised, and a new bundle records the channel so getChannelData and isAppChannelPlaying
        // can find it; schedulePlayerDataUpdate is not reached on this path.
        if (ChannelType.APP.equals(tvChannel.getType())) {
            Log.all(TAG, "Offering StopCommand startChannel#APP playbackDetailsManager.stop()");
            stop();
            onPlaybackEvent(PlaybackEvent.AppChannelStarted, getExclusiveDetails(), null);

            Bundle b = startedItem.newAndGet();
            b.putString(EXTRA_CHANNEL_ID, tvChannel.getId());
            b.putParcelable(EXTRA_CHANNEL_DATA, tvChannel);
            b.putSerializable(EXTRA_ACTION_DATA, action);

            saveLastPlayedChannel(tvChannel.getId());
            return;
        }

        // don't restart the channel if it is already playing and restartMode is Channel.
        if (!needsRestart(restartMode, tvChannel.getId())) {
            return;
        }

        // A fresh bundle is taken only after the restart check, so a skipped restart keeps the
        // current bundle and its live data.
        Bundle b = startedItem.newAndGet();
        b.putString(EXTRA_CHANNEL_ID, tvChannel.getId());
        b.putParcelable(EXTRA_CHANNEL_DATA, tvChannel);
        b.putSerializable(EXTRA_ACTION_DATA, action);

        // The channel object decides entitlement synchronously; the refused branch raises
        // ChannelNotEntitled with a CHANNEL_NOT_ENTITLED exception and stops playback, yet the
        // player data update below runs for both branches.
        if (tvChannel.isEntitled()) {
            super.startChannel(tvChannel, b);
        } else {
            onPlaybackEvent(PlaybackEvent.ChannelNotEntitled, getExclusiveDetails(),
                    new PlaybackException(PlaybackException.Reason.createFromErrorReason(PlayerErrors.CHANNEL_NOT_ENTITLED)));
            Log.all(TAG, "Offering StopCommand startChannel#notEntitled playbackDetailsManager.stop()");
            stop();
        }

        // Check if player data needs to be updated.
        schedulePlayerDataUpdate(tvChannel);
    }

    /**
     * Maps the boolean to RestartMode: true gives Forced, false gives Channel, so false skips the
     * start when isChannelPlaying reports the same id.
     */
    public void startChannel(PlaybackEventAction action, String channelId, boolean forceRestart) {
        startChannel(action, channelId, forceRestart ? RestartMode.Forced : RestartMode.Channel);
    }

    /**
     * Tunes by id. Unlike the TvChannel overload, the restart check comes first, so nothing is
     * stored or raised when the channel already plays; the channel is then fetched on an IO thread
     * and entitlement is decided on the main thread.
     */
    public void startChannel(PlaybackEventAction action, String channelId, RestartMode restartMode) {
        Log.all(TAG, "startChannel() called with: channelId = [" + channelId + "], restartMode = [" + restartMode + "]");

        // don't restart the channel if it is already playing and restartMode is Channel.
        if (!needsRestart(restartMode, channelId)) {
            Log.all(TAG, "We're on the same channel and it's not a force restart, we return instant command ID.");
            return;
        }

        // Update the currently tuned channel id.
        Settings.currentlyTunedChannelId.put(context.get(), channelId);
        triggerPlaybackEvent();

        // The bundle gets id and action now and is captured by the subscriber below, which passes
        // it to the base start once the channel arrives; EXTRA_CHANNEL_DATA is not put on this
        // path.
        Bundle b = startedItem.newAndGet();
        b.putString(EXTRA_CHANNEL_ID, channelId);
        b.putSerializable(EXTRA_ACTION_DATA, action);

        Log.all(TAG, "Checking TvChannel id[" + channelId + "] for entitlement before tune");

        // Added to disposableList, so a cancelPlayerDataUpdate from a later start (replay, VOD and
        // so on) drops this tune if the channel has not arrived yet; a lookup failure is only
        // logged and nothing is started.
        Disposable disposable = tvHandler.getChannelById(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> {

                    // Runs before the entitlement check, so the player type and saved last channel
                    // are updated even for a channel that is then refused.
                    schedulePlayerDataUpdate(channel);

                    // Check whether the channel is entitled
                    if (channel.isEntitled()) {
                        super.startChannel(channel, b);
                    } else {
                        onPlaybackEvent(PlaybackEvent.ChannelNotEntitled, getExclusiveDetails(),
                                new PlaybackException(PlaybackException.Reason.createFromErrorReason(PlayerErrors.CHANNEL_NOT_ENTITLED)));
                        Log.all(TAG, "Offering StopCommand startChannel#notEntitled playbackDetailsManager.stop()");
                        stop();
                    }
                }, throwable -> Log.all(TAG, "Failed to retrieve TvChannel by id[" + channelId + "]", throwable, Log.Level.Error));

        disposableList.add(disposable);
    }

    /**
     * Raises TuningToChannel with the current exclusive details and no error.
     */
    public void triggerPlaybackEvent() {
        onPlaybackEvent(PlaybackEvent.TuningToChannel, getExclusiveDetails(), null);
    }

    /**
     * Sets the player type from the channel type and, for TV, app and radio channels, restarts the
     * live data stream; a null channel changes nothing.
     */
    void schedulePlayerDataUpdate(TvChannel tvChannel) {
        if (tvChannel == null) {
            return;
        }
        Log.all(TAG, "Starting channel with type[" + tvChannel.getType() + "]");

        switch (tvChannel.getType()) {
            // TV falls through into APP: it also saves the last played TV channel, then both set
            // LIVE_PLAYER and schedule live data.
            case TV:
                saveLastPlayedChannel(tvChannel.getId());
            case APP:
                setPlayerType(PlayerType.LIVE_PLAYER);
                scheduleLivePlayerDataUpdate(tvChannel);
                break;
            // Radio is saved to its own last-played setting, separate from the TV one.
            case RADIO:
                saveLastPlayedRadioChannel(tvChannel.getId());
                setPlayerType(PlayerType.RADIO_PLAYER);
                scheduleLivePlayerDataUpdate(tvChannel);
                break;
            // Any other channel type is treated as live but gets no live data stream.
            default:
                setPlayerType(PlayerType.LIVE_PLAYER);
                break;
        }
    }

    /**
     * Starts time-shifted playback of a broadcast on a live channel. Returns INSTANT_COMMAND_ID
     * when there is no broadcast, or when the same broadcast is already in live replay and
     * forceRestart is false; otherwise returns the base start's command id.
     */
    public long startLiveReplay(PlaybackEventAction action, TvChannel tvChannel, Broadcast liveReplayData, boolean forceRestart, boolean startOver) {
        Log.all(TAG, "startLiveReplay() called with: broadcast[" + liveReplayData + "], forceRestart[" + forceRestart + "], startOver[" + startOver + "]");

        // Cancelled before the early return, so even a call that starts nothing stops the
        // analytics ticker and drops pending channel and live data subscriptions.
        cancelPlayerDataUpdate();

        if (liveReplayData == null
                || (!forceRestart && isLiveReplayPlaying(liveReplayData.getId()))) {
            return INSTANT_COMMAND_ID;
        }

        Bundle b = startedItem.newAndGet();
        b.putParcelable(EXTRA_REPLAY_PLAYER_DATA, liveReplayData);
        b.putParcelable(EXTRA_CHANNEL_DATA, tvChannel);
        // The channel id comes from the broadcast, not from tvChannel, and the last played channel
        // is saved only when the broadcast has one.
        b.putString(EXTRA_CHANNEL_ID, liveReplayData.getChannelId());
        b.putSerializable(EXTRA_ACTION_DATA, action);
        setPlayerType(PlayerType.LIVE_REPLAY_PLAYER);

        if (liveReplayData.getChannelId() != null) {
            saveLastPlayedChannel(liveReplayData.getChannelId());
        }

        // No tracking bundle is added on this path, unlike startLiveReplayPosition.
        return startLiveReplay(liveReplayData, tvChannel, b, startOver);
    }

    /**
     * Starts live replay at an offset in milliseconds from the broadcast start, optionally paused;
     * performPause and jump use it to leave live TV.
     */
    public long startLiveReplayPosition(PlaybackEventAction action, TvChannel tvChannel, Broadcast liveReplayData, long position, boolean paused) {
        Log.all(TAG, "startLiveReplayPosition() called with: channel[" + tvChannel + "] broadcast[" + liveReplayData + "], position[" + position + "]");

        cancelPlayerDataUpdate();

        // There is no force flag: the same broadcast already in live replay returns
        // INSTANT_COMMAND_ID, so this cannot reposition a running live replay; jump handles that
        // case through super.jump.
        if (liveReplayData == null
                || isLiveReplayPlaying(liveReplayData.getId())) {
            return INSTANT_COMMAND_ID;
        }

        Bundle b = startedItem.newAndGet();
        b.putParcelable(EXTRA_REPLAY_PLAYER_DATA, liveReplayData);
        b.putParcelable(EXTRA_CHANNEL_DATA, tvChannel);
        b.putString(EXTRA_CHANNEL_ID, liveReplayData.getChannelId());
        b.putLong(PlaybackKeys.EXTRA_BOOKMARK_POS, position);
        // Start speed 0 opens the stream paused and 1 at normal speed; performPause passes
        // paused=true, so the stream opens frozen at the live position.
        b.putFloat(PlaybackKeys.EXTRA_START_SPEED, paused ? 0f : 1f);
        b.putSerializable(EXTRA_ACTION_DATA, action);
        setPlayerType(PlayerType.LIVE_REPLAY_PLAYER);

        Bundle trackingBundle = getTrackingBundle(liveReplayData);
        b.putBundle(PlaybackKeys.EXTRA_TRACKING_BUNDLE, trackingBundle);
        if (liveReplayData.getChannelId() != null) {
            saveLastPlayedChannel(liveReplayData.getChannelId());
        }

        return startLiveReplay(liveReplayData, tvChannel, b, false);
    }

    /**
     * Starts catch-up of a broadcast. Returns INSTANT_COMMAND_ID when the same replay plays and
     * forceRestart is false, or when the broadcast has no id or has not started yet; otherwise
     * returns the base command id.
     */
    public long startReplay(PlaybackEventAction action, Broadcast replayData, TvChannel channel, boolean startOver, boolean forceRestart) {
        Log.all(TAG, "startReplay() called with: broadcast[" + replayData + "], startOver[" + startOver + "], forceRestart[" + forceRestart + "]");
        if (!forceRestart && isReplayPlaying(replayData.getId())) {
            return INSTANT_COMMAND_ID;
        }

        // Update the currently tuned channel id.
        Settings.currentlyTunedChannelId.put(context.get(), channel.getId());

        // Cancellation comes after the already-playing check and the tuned-id update, so a call
        // that returns early leaves live data running.
        cancelPlayerDataUpdate();

        Bundle b = startedItem.newAndGet();
        b.putParcelable(EXTRA_REPLAY_PLAYER_DATA, replayData);
        b.putString(EXTRA_CHANNEL_ID, replayData.getChannelId());
        b.putParcelable(EXTRA_CHANNEL_DATA, channel);
        b.putSerializable(EXTRA_ACTION_DATA, action);
        setPlayerType(PlayerType.REPLAY_PLAYER);

        Bundle trackingBundle = getTrackingBundle(replayData);
        b.putBundle(PlaybackKeys.EXTRA_TRACKING_BUNDLE, trackingBundle);

        // The new bundle, REPLAY_PLAYER type and this event are all set before the time check
        // below, so they are in place even when the start is skipped.
        onPlaybackEvent(PlaybackEvent.TuningToCatchup, getExclusiveDetails(), null);

        //If replay event's date is in the future, start the show cannot be done.
        if (replayData.getId() != null && replayData.getStart() < System.currentTimeMillis()) {
            // Example: with the clock at T, a broadcast starting at T minus 3,600,000 ms starts;
            // one starting at T plus 60,000 ms returns INSTANT_COMMAND_ID.
            return startReplay(replayData, channel, b, startOver);
        }
        return INSTANT_COMMAND_ID;
    }

    /**
     * Same flow as startReplay for DEMO_PLAYER, but it stores the broadcast under
     * EXTRA_DEMO_PLAYER_DATA, saves no tuned channel, raises no event and has no start-time check;
     * only a null id skips the start.
     */
    public long startDemo(PlaybackEventAction action, Broadcast replayData, boolean startOver, boolean forceRestart) {
        Log.all(TAG, "startReplay() called with: broadcast[" + replayData + "], startOver[" + startOver + "], forceRestart[" + forceRestart + "]");
        // While a demo plays, isReplayPlaying finds no player data for DEMO_PLAYER and returns
        // false, so a repeated call starts the demo again even without forceRestart.
        if (!forceRestart && isReplayPlaying(replayData.getId())) {
            return INSTANT_COMMAND_ID;
        }

        cancelPlayerDataUpdate();

        Bundle b = startedItem.newAndGet();
        b.putParcelable(EXTRA_DEMO_PLAYER_DATA, replayData);
        b.putSerializable(EXTRA_ACTION_DATA, action);
        setPlayerType(PlayerType.DEMO_PLAYER);

        if (replayData.getId() != null) {
            return startDemo(replayData, b, startOver);
        }
        return INSTANT_COMMAND_ID;
    }

    /**
     * Starts radio by id: the restart check runs first, then the channel is fetched on an IO
     * thread and started on the main thread, always with the UNDEFINED action.
     */
    public void startRadio(String channelId, RestartMode restartMode) {
        if (!needsRestart(restartMode, channelId)) {
            return;
        }

        Bundle b = startedItem.newAndGet();
        b.putString(EXTRA_CHANNEL_ID, channelId);
        b.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        Log.all(TAG, "Try to get RadioChannel by ID[" + channelId + "]");

        // The subscriber adds itself to disposableList from onSubscribe, so cancelPlayerDataUpdate
        // can drop the lookup; on error nothing is started.
        tvHandler.getChannelById(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(TvChannel tvChannel) {
                        // schedulePlayerDataUpdate sets RADIO_PLAYER only when the fetched
                        // channel's type is RADIO; other types get the TV or default handling.
                        schedulePlayerDataUpdate(tvChannel);
                        startRadio(tvChannel, b);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "get channel by id failed.", e, Log.Level.Error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Starts a radio channel already in hand; startChannel routes RADIO channels here, so the
     * caller's restart mode is checked again against the radio id.
     */
    public void startRadio(TvChannel channel, RestartMode restartMode) {
        // start the Radio only if it need's to be started again.
        if (!needsRestart(restartMode, channel.getId())) {
            return;
        }

        Bundle b = startedItem.newAndGet();
        b.putString(EXTRA_CHANNEL_ID, channel.getId());
        b.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        // Sets RADIO_PLAYER, saves the last radio channel and starts the live data stream before
        // the base start.
        schedulePlayerDataUpdate(channel);

        super.startRadio(channel, b);
    }

    /**
     * Starts a recording unless the same recording is active and forceRestart is false. The
     * command id is taken up front, so the same value goes to the base start and back to the
     * caller.
     */
    public long startRecording(PlaybackEventAction action, Recording recording, boolean startOver, boolean forceRestart) {
        if (forceRestart || !isRecordingPlaying(recording.getId())) {

            long commandId = nextCommandId();

            cancelPlayerDataUpdate();

            Bundle b = startedItem.newAndGet();
            b.putParcelable(RecordingStartCommand.EXTRA_RECORDING_PLAYER_DATA, recording);
            b.putSerializable(EXTRA_CHANNEL_ID, recording.getChannelId());
            b.putSerializable(EXTRA_ACTION_DATA, action);

            Bundle trackingBundle = getTrackingBundle(recording);
            b.putBundle(PlaybackKeys.EXTRA_TRACKING_BUNDLE, trackingBundle);

            setPlayerType(PlayerType.RECORDING_PLAYER);

            // Recordings still in progress use the live recording start and finished ones the
            // plain recording start; both receive startOver and the filled bundle.
            if (recording.isLiveRecording()) {
                super.startLiveRecording(recording, startOver, b, commandId);
            } else {
                super.startRecording(recording, startOver, b, commandId);
            }

            return commandId;
        }
        return INSTANT_COMMAND_ID;
    }

    /**
     * Starts a VOD variant and returns no command id; the already-playing check compares both item
     * id and variant id, so switching variants of the same item restarts playback.
     */
    public void startVod(VodItem vod, VodVariant variant, boolean startOver, boolean forceRestart) {
        // start the VOD only if it need's to be started again.
        if (!forceRestart && isVodPlaying(vod, variant)) {
            return;
        }

        cancelPlayerDataUpdate();

        Bundle b = startedItem.newAndGet();
        b.putParcelable(EXTRA_VOD_PLAYER_DATA, vod);
        b.putParcelable(EXTRA_VOD_VARIANT_PLAYER_DATA, variant);
        b.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        setPlayerType(PlayerType.VOD_PLAYER);

        Bundle trackingBundle = getTrackingBundle(vod);
        b.putBundle(PlaybackKeys.EXTRA_TRACKING_BUNDLE, trackingBundle);

        super.startVod(vod, variant, b, startOver);
    }

    /**
     * Starts a trailer unless the same item's trailer is already active; returns the base command
     * id or INSTANT_COMMAND_ID.
     */
    public long startTrailer(VodItem vod, boolean forceRestart) {
        // start the Trailer only if it need's to be started again.
        if (forceRestart || !isTrailerPlaying(vod)) {
            cancelPlayerDataUpdate();

            Bundle b = startedItem.newAndGet();
            b.putParcelable(EXTRA_TRAILER_PLAYER_DATA, vod);
            b.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

            setPlayerType(PlayerType.TRAILER_PLAYER);

            return startTrailer(vod, b);
        }
        return INSTANT_COMMAND_ID;
    }

    /**
     * Starts a tutorial video unless the same URL already plays; there is no force flag, so a
     * playing tutorial with the same URL cannot be restarted here.
     */
    public long startTutorial(TutorialPlayerData tutorialData) {
        // start the tutorial only if it need's to be started again.
        if (isTutorialPlaying(tutorialData.getTutorialUrl())) {
            return INSTANT_COMMAND_ID;
        }

        cancelPlayerDataUpdate();

        Bundle b = startedItem.newAndGet();
        b.putSerializable(EXTRA_TUTORIAL_PLAYER_DATA, tutorialData);
        b.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        setPlayerType(PlayerType.TUTORIAL_PLAYER);

        return super.startTutorial(tutorialData.getTutorialUrl(), b);
    }

    /**
     * Copies the caller's extras into a fresh details bundle and starts the package with no
     * intent; putAll leaves the caller's bundle as it was.
     */
    public long startApplication(String applicationPackage, Bundle bundle) {
        Bundle detailsBundle = startedItem.newAndGet();
        detailsBundle.putAll(bundle);
        return super.startApplication(applicationPackage, null, detailsBundle);
    }

    /**
     * Starts the package with the given intent and an empty fresh details bundle.
     */
    public long startApplication(String applicationPackage, Intent intent) {
        return super.startApplication(applicationPackage, intent, startedItem.newAndGet());
    }

    /**
     * A package equal to NETFLIX_PACKAGE_NAME is redirected to startNetflix, which builds its own
     * view intent; all others start with no intent.
     */
    public long startApplication(String packageName) {
        Bundle bundle = startedItem.newAndGet();

        // It's a netflix start.
        if (NETFLIX_PACKAGE_NAME.equals(packageName)) {
            return startNetflix();
        }

        return super.startApplication(packageName, null, bundle);
    }

    /**
     * Builds a browse URI carrying the iid query parameter and launches NETFLIX_PACKAGE_NAME
     * through an ACTION_VIEW intent.
     */
    public long startNetflix() {
        Uri.Builder netflixUriBuilder = Uri.parse("http://www.netflix.com/browse").buildUpon();
        netflixUriBuilder.appendQueryParameter("iid", NETFLIX_INTERACTION_ID);
        Uri bundleUri = netflixUriBuilder.build();

        Log.d(TAG, "Start netflix with InteractionID[" + NETFLIX_INTERACTION_ID + "] and uri: " + bundleUri.toString());
        return startApplication(NETFLIX_PACKAGE_NAME, new Intent(Intent.ACTION_VIEW, bundleUri));
    }

    /**
     * Builds the same browse URI as startNetflix and adds a source_type_payload parameter
     * describing the app channel's position, plus a mini-epg boolean extra on the intent.
     */
    public long startNetflixWithPayload(AppChannelInfo info) {
        // Generate source type payload for Netflix start
        Uri.Builder sourceTypePayloadBuilder = Uri.EMPTY.buildUpon();
        // The payload is assembled as its own query string: with channel numbers 5, 4 and 6 it
        // reads chID=5&prevChID=4&nextChID=6&category= followed by the string form of
        // CategoryType.OTHER.
        sourceTypePayloadBuilder.appendQueryParameter("chID", String.valueOf(info.channelNumber));
        sourceTypePayloadBuilder.appendQueryParameter("prevChID", String.valueOf(info.prevChannelNumber));
        sourceTypePayloadBuilder.appendQueryParameter("nextChID", String.valueOf(info.nextChannelNumber));
        sourceTypePayloadBuilder.appendQueryParameter("category", String.valueOf(CategoryType.OTHER));

        // Netflix uri with interaction ID
        Uri.Builder netflixUriBuilder = Uri.parse("http://www.netflix.com/browse").buildUpon();
        netflixUriBuilder.appendQueryParameter("iid", NETFLIX_INTERACTION_ID);

        Log.d(TAG, "Start netflix with Interaction ID:" + NETFLIX_INTERACTION_ID + " ; uri:" + netflixUriBuilder.toString());

        // If the payload is not empty add it to the uri
        String sourceTypePayload = sourceTypePayloadBuilder.build().getEncodedQuery();
        if (!TextUtils.isEmpty(sourceTypePayload)) {
            // The payload goes in as one parameter value, so its own ampersands and equals signs
            // are percent-encoded again inside the outer URI.
            netflixUriBuilder.appendQueryParameter("source_type_payload", sourceTypePayload);
        }

        Intent netflixIntent = new Intent(Intent.ACTION_VIEW, netflixUriBuilder.build());
        netflixIntent.putExtra("mini-epg", true);

        return startApplication(NETFLIX_PACKAGE_NAME, netflixIntent);
    }

    /**
     * Takes the payload launch for NETFLIX_PACKAGE_NAME and the plain package launch for any other
     * app.
     */
    public long startApplication(AppChannelInfo item) {
        if (NETFLIX_PACKAGE_NAME.equals(item.packageName)) {
            return startNetflixWithPayload(item);
        }
        return startApplication(item.packageName);
    }

    /**
     * Toggles on PlaybackState.Started only: any other state, including Paused, Stopped or
     * Inactive, leads to performResume.
     */
    public void resumePause() {
        if (inPlaybackState(PlaybackState.Started)) {
            performPause();
        } else {
            performResume();
        }
    }

    // Try to pause on live if it is allowed
    private void performPause() {
        // canPause folds in parental control, entitlement, offline mode and account capabilities;
        // when it refuses, the toggle does nothing.
        if (!canPause()) {
            return;
        }

        // Live types are not paused in place: playback moves into a live replay of the current
        // broadcast, started paused at the live position, and the timeshift notification is shown.
        if (isLivePlaybackType()) {
            Log.all(TAG, "pauseWithTransaction() called, player is live type, creating start replay transaction.");

            Broadcast livePlayerData = getLivePlayerData();
            if (livePlayerData == null) {
                Log.all(TAG, "Cannot start LiveReplay without LiveTv player data", Log.Level.Warn);
                return;
            }

            TvChannel channel = getChannelData();

            // Offset from the broadcast start to the live edge: with the broadcast started
            // 1,800,000 ms ago and a live edge latency of 5,000 ms, the replay opens at 1,795,000
            // ms.
            long position = System.currentTimeMillis() - livePlayerData.getStart() - playbackSettings.getLiveEdgeLatency(TimeUnit.MILLISECONDS);
            startLiveReplayPosition(PlaybackEventAction.PAUSE, channel,
                    livePlayerData,
                    position, true);

            navigator.showTimeshiftNotification();
        } else {
            Log.all(TAG, "pauseWithTransaction(), player is not live type, pausing directly.");
            // Other player types use the base pause directly.
            pause();
        }
    }

    private void performResume() {
        resume();
    }

    /**
     * Handles relative jumps in milliseconds. On live TV a backward jump becomes a live replay
     * start at the target; in live replay a forward jump near the buffer end returns to live TV;
     * otherwise the base jump runs, with the target clamped to the airing start when the live
     * position is past it and the target lies before it.
     */
    @Override
    public void jump(long position) {
        Broadcast livePlayerData = null;

        if (isLivePlaybackType()) {
            livePlayerData = getLivePlayerData();
            if (livePlayerData != null) {
                // Zero or positive jumps on live TV are dropped with a warning; only backward
                // jumps leave the live edge.
                if (position >= 0) {
                    Log.all(TAG, "Ignoring attempt to jump into the future: time machine not initialised.", Log.Level.Warn);
                    return;
                }

                TvChannel channel = getChannelData();

                // Example: broadcast started 1,800,000 ms ago, latency 5,000 ms, jump -60,000 ms:
                // livePosition is 1,795,000 and the replay starts at 1,735,000. A jump of
                // -2,000,000 would go below zero and is clamped to 0.
                final long livePosition = System.currentTimeMillis() - livePlayerData.getStart() - playbackSettings.getLiveEdgeLatency(TimeUnit.MILLISECONDS);
                long replayPosition = Math.max(0, livePosition + position);

                // Check for seeking too far back.
                final long broadcastSeekPos = livePlayerData.getStart() + livePosition + position;
                // Example: if the airing starts 300,000 ms after the broadcast start, the live
                // position is already past it and the seek target lies before it, the replay
                // starts at 300,000 ms, the airing start.
                if (livePositionIsPastAiring(livePosition, livePlayerData) &&
                        seekPositionIsBeforeAiring(broadcastSeekPos, livePlayerData.getAiringStartTime())) {
                    // Jump back to start of airing, we can't jump further.
                    replayPosition = livePlayerData.getAiringStartTime() - livePlayerData.getStart();
                }

                Log.all(TAG, "Switching to LiveReplay. Normalised position live["
                        + livePosition + "]ms jump[" + replayPosition + "]ms");
                // The REWIND action is recorded and the replay starts playing, not paused.
                startLiveReplayPosition(PlaybackEventAction.REWIND, channel, livePlayerData, replayPosition,
                        false);
                return;
            }
        }

        // From here livePlayerData is the replay data of a live replay; when that is null, both
        // the return-to-live check and the clamp below are skipped.
        if (isLiveReplayPlaybackType()) {
            livePlayerData = getReplayPlayerData();
            if (livePlayerData != null) {
                // Prepare variables for switching to LiveTv.
                final PlaybackDetails playbackDetails = getExclusiveDetails();
                final long playbackPosition = playbackDetails.getPosition();
                // The time machine window is the buffered span from the stream start to the buffer
                // end. Example: window 1,800,000 ms, position 1,785,000 ms, jump +10,000 ms:
                // 1,795,000 is at least 1,790,000 (window minus 10,000), so unless paused the live
                // channel is restarted instead of seeking.
                final long timeMachineWindow = playbackDetails.getBufferEnd() - playbackDetails.getStart();
                final long playerPositionAbsolute = System.currentTimeMillis() - livePlayerData.getStart();

                // Switch to LiveTv if requested position is within ~10s of LiveTv.
                if (playbackDetails.getState() != PlaybackState.Paused
                        && playbackPosition + position >= (timeMachineWindow - MILLISECONDS_TO_LIVE)) {
                    Log.all(TAG, "Switching to LiveTV when jumping ["
                            + position + "]ms from position[" + playbackPosition + "]ms with duration[" + playerPositionAbsolute + "]ms");

                    // Forced, because with RestartMode.Channel isChannelPlaying would report the
                    // same channel as playing during live replay and needsRestart would skip the
                    // tune.
                    startChannel(PlaybackEventAction.FORWARD, getChannelId(), RestartMode.Forced);
                    return;
                }
            }
        }

        boolean limitedToAiringStart = false;

        if (isLiveReplayPlaybackType()
                && livePlayerData != null) {
            // Here the current player position plus the jump gives the seek time relative to the
            // broadcast start.
            long playbackPosition = getExclusiveDetails().getPosition();

            // Check for seeking too far back.
            final long broadcastSeekPos = livePlayerData.getStart() + playbackPosition + position;
            final long livePosition = System.currentTimeMillis() - livePlayerData.getStart() - playbackSettings.getLiveEdgeLatency(TimeUnit.MILLISECONDS);
            if (livePositionIsPastAiring(livePosition, livePlayerData) &&
                    seekPositionIsBeforeAiring(broadcastSeekPos, livePlayerData.getAiringStartTime())) {
                // Jump back to start of airing, we can't jump further.
                position = livePlayerData.getAiringStartTime() - livePlayerData.getStart();
                // When clamped, position stops being a relative jump and becomes the airing start
                // offset from the broadcast start, and limitedToAiringStart is set; both go to
                // super.jump.
                limitedToAiringStart = true;
            }
        }

        super.jump(position, limitedToAiringStart);
    }

    /**
     * True once the live position, mapped to wall time from the broadcast start, has passed the
     * airing start; until then a seek before the airing start is not clamped.
     */
    private boolean livePositionIsPastAiring(long livePosition, Broadcast livePlayerData) {
        return livePlayerData.getStart() + livePosition > livePlayerData.getAiringStartTime();
    }

    /**
     * Milliseconds from the stream start to the live edge. The start comes from the exclusive
     * details, or from the current broadcast when that start is 0; if both are missing, start
     * stays 0 and the result is the current time minus the latency.
     */
    private long getLivePosition() {
        long start = getExclusiveDetails().getStart();
        if (start == 0) {
            Broadcast broadcast = getPlayerBroadcastData();
            if (broadcast != null) {
                start = broadcast.getStart();
            }
        }

        return System.currentTimeMillis() - start - playbackSettings.getLiveEdgeLatency(TimeUnit.MILLISECONDS);
    }

    /**
     * A non-positive restart minimum, read in milliseconds, always allows; otherwise the live
     * position must reach it. Example: a minimum of 30,000 ms and a live position of 20,000 ms
     * give false.
     */
    public boolean canPauseOrRestart() {
        long minPositionForRestart = playbackSettings.getRestartMinPositionSeconds(TimeUnit.MILLISECONDS);
        return minPositionForRestart <= 0
                || getLivePosition() >= minPositionForRestart;
    }

    /**
     * Any live TV transport or radio; LiveReplay is checked separately by
     * isLiveReplayPlaybackType.
     */
    public boolean isLivePlaybackType() {
        return inPlaybackType(PlaybackType.LiveTvDvbC, PlaybackType.LiveTvDvbT, PlaybackType.LiveTvIpTv,
                PlaybackType.LiveTvOtt, PlaybackType.Radio);
    }

    public boolean isLiveReplayPlaybackType() {
        return inPlaybackType(PlaybackType.LiveReplay);
    }

    /**
     * Includes LiveReplay as well as Replay.
     */
    public boolean isReplayPlaybackType() {
        return inPlaybackType(PlaybackType.Replay, PlaybackType.LiveReplay);
    }

    public boolean isLiveOttPlaybackType() {
        return inPlaybackType(PlaybackType.LiveTvOtt);
    }

    /**
     * Forced and any unlisted mode always restart; LiveChannel skips only when
     * isLiveChannelPlaying matches the id; Channel skips whenever isChannelPlaying matches, which
     * also accepts the same channel shown as live replay.
     */
    private boolean needsRestart(RestartMode restartMode, String channelId) {
        switch (restartMode) {
            case Forced:
                return true;
            case LiveChannel:
                return !isLiveChannelPlaying(channelId);
            case Channel:
                return !isChannelPlaying(channelId);
            default:
                return true;
        }
    }

    /**
     * A known state other than Stopped counts as active, except that an App playback in an active
     * state counts as not active; an App playback in an inactive, non-stopped state still counts.
     */
    public boolean isStreamActive() {
        PlaybackDetails playbackDetails = getExclusiveDetails();
        return playbackDetails.getState() != null
                && PlaybackState.Stopped != playbackDetails.getState()
                && (!playbackDetails.getState().active
                || PlaybackType.App != playbackDetails.getType());
    }

    /**
     * Requires a live or radio player type, a live TV playback type, a state outside Inactive,
     * Stopped, Blanked and Released, and a matching non-null id. PlaybackType.Radio is not in the
     * type list, so radio playback is reported as not playing here.
     */
    public boolean isLiveChannelPlaying(String channelId) {
        Log.all(TAG, "isLiveChannelPlaying() called with: channelId = [" + channelId + "]");
        if (getPlayerType() != PlayerType.LIVE_PLAYER && getPlayerType() != PlayerType.RADIO_PLAYER) {
            return false;
        }

        if (!inPlaybackType(PlaybackType.LiveTvOtt, PlaybackType.LiveTvIpTv, PlaybackType.LiveTvDvbC,
                PlaybackType.LiveTvDvbT)) {
            return false;
        }

        if (inPlaybackState(PlaybackState.Inactive, PlaybackState.Stopped, PlaybackState.Blanked, PlaybackState.Released)) {
            return false;
        }

        return channelId != null && channelId.equals(getChannelId());
    }

    /**
     * Broader than isLiveChannelPlaying: live replay players count, and the playback may also be
     * replay, recording or radio, as long as the started channel id matches.
     */
    public boolean isChannelPlaying(String channelId) {
        Log.all(TAG, "isChannelPlaying() called with: channelId = [" + channelId + "] " + getPlayerType());
        if (getPlayerType() != PlayerType.LIVE_REPLAY_PLAYER
                && getPlayerType() != PlayerType.LIVE_PLAYER
                && getPlayerType() != PlayerType.RADIO_PLAYER) {
            return false;
        }

        if (!inPlaybackType(PlaybackType.LiveTvOtt, PlaybackType.LiveTvIpTv, PlaybackType.LiveTvDvbC,
                PlaybackType.LiveTvDvbT, PlaybackType.LiveReplay, PlaybackType.Replay, PlaybackType.Recording,
                PlaybackType.LiveRecording, PlaybackType.Radio)) {
            return false;
        }

        if (inPlaybackState(PlaybackState.Inactive, PlaybackState.Stopped, PlaybackState.Blanked, PlaybackState.Released)) {
            return false;
        }

        return channelId != null && channelId.equals(getChannelId());
    }

    /**
     * Matches the broadcast against what runs for the current player type: replays and recordings
     * by id, and live or radio only when the broadcast is on now and its channel plays. Other
     * player types and null give false.
     */
    public boolean isBroadcastPlaying(Broadcast broadcast) {
        if (broadcast == null) {
            return false;
        }

        switch (getPlayerType()) {
            case REPLAY_PLAYER:
            case LIVE_REPLAY_PLAYER:
                // A replay counts only if the broadcast allows replay.
                return broadcast.isReplayEnabled() && isReplayPlaying(broadcast.getId());
            case RECORDING_PLAYER:
                return isRecordingPlaying(broadcast.getId());
            case RADIO_PLAYER:
            case LIVE_PLAYER:
                return broadcast.isNow() && isChannelPlaying(broadcast.getChannelId());
        }

        return false;
    }

    /**
     * Like isBroadcastPlaying, but it also accepts gallery items (matched through their channel
     * while on now) and VOD items (matched by id against the started VOD); non-broadcast items
     * give false for replay and recording players.
     */
    public boolean isContentItemPlaying(ContentItem contentItem) {
        switch (getPlayerType()) {
            case REPLAY_PLAYER: {
                Broadcast replay = getReplayPlayerData();
                if (replay == null || !(contentItem instanceof Broadcast)) {
                    return false;
                }
                Broadcast item = (Broadcast) contentItem;
                return replay.getId() != null && replay.getId().equals(item.getId());
            }
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER:
            case RADIO_PLAYER:
                if (contentItem instanceof Broadcast) {
                    Broadcast item = (Broadcast) contentItem;
                    return item.isNow() && isChannelPlaying(item.getChannelId());
                }
                if (contentItem instanceof GalleryContentItem) {
                    GalleryContentItem item = (GalleryContentItem) contentItem;
                    TvChannel channel = item.getChannel();
                    return item.isNow() && channel != null && isChannelPlaying(channel.getId());
                }
                return false;
            case RECORDING_PLAYER: {
                Broadcast recording = getRecordingPlayerData();
                if (recording == null || !(contentItem instanceof Broadcast)) {
                    return false;
                }
                Broadcast item = (Broadcast) contentItem;
                return recording.getId() != null && recording.getId().equals(item.getId());
            }
            case VOD_PLAYER: {
                VodItem vod = getVodPlayerData();
                if (vod == null || vod.getId() == null) {
                    return false;
                }

                return vod.getId().equals(contentItem.getId());
            }
        }

        return false;
    }

    /**
     * True when the item is playing and the base reports isDolbyAvailable, or whenever the item
     * itself is flagged as such content, playing or not.
     */
    public boolean isDolbyAvailable(VodItem vod) {
        return (isContentItemPlaying(vod) && isDolbyAvailable()) || vod.isDolbyAudioContent();
    }

    /**
     * Same rule as the overload above, but playback is matched by item and variant and the flag is
     * taken from the variant.
     */
    public boolean isDolbyAvailable(VodItem vod, VodVariant variant) {
        return (isVodPlaying(vod, variant) && isDolbyAvailable()) || variant.isDolbyAudioContent();
    }

    /**
     * Compares only the variant id, without checking the player type or state.
     */
    public boolean isVodVariantItemPlaying(VodVariant variant) {
        VodVariant vodItem = getVodVariantPlayerData();
        return vodItem != null && vodItem.getId() != null && vodItem.getId().equals(variant.getId());
    }

    /**
     * @param broadcastId id of the Broadcast that should be started.
     * @return true if the the SDK is playing a ReplayPlayerData which has the same id as broadcastId else false.
     */
    public boolean isReplayPlaying(String broadcastId) {
        // if we have a state which is not active
        if (getExclusiveDetails().getState() != null && !getExclusiveDetails().getState().active) {
            return false;
        }

        // A null state is not rejected by the active check above; only a known inactive state
        // returns false.
        Broadcast playerData = null;

        // The broadcast comes from the replay data for REPLAY_PLAYER and from the live player data
        // for LIVE_REPLAY_PLAYER; other player types leave it null and return false.
        switch (getPlayerType()) {
            case REPLAY_PLAYER:
                playerData =  getReplayPlayerData();
                break;
            case LIVE_REPLAY_PLAYER:
                playerData =  getLivePlayerData();
                break;
        }

        return playerData != null
                && !TextUtils.isEmpty(playerData.getId())
                && playerData.getId().equals(broadcastId);
    }

    /**
     * The same check restricted to LIVE_REPLAY_PLAYER; startLiveReplay and startLiveReplayPosition
     * use it to skip restarting the same broadcast.
     */
    private boolean isLiveReplayPlaying(String broadcastId) {
        // if we have a state which is not active
        if (getExclusiveDetails().getState() != null && !getExclusiveDetails().getState().active) {
            return false;
        }

        if (getPlayerType() != PlayerType.LIVE_REPLAY_PLAYER) {
            return false;
        }

        Broadcast playerData =  getLivePlayerData();

        return playerData != null
                && !TextUtils.isEmpty(playerData.getId())
                && playerData.getId().equals(broadcastId);
    }

    /**
     * @param recordingId id of the Recording that should be started.
     * @return true if the the SDK is playing a recordingPlayerData which has the same id as recordingId else false.
     */
    public boolean isRecordingPlaying(String recordingId) {
        // if we have a state which is not active
        if (getExclusiveDetails().getState() != null && !getExclusiveDetails().getState().active) {
            return false;
        }

        // No player type check: any started recording data with a matching non-empty id counts
        // while the state is active or unknown.
        Broadcast recordingPlayerData = getRecordingPlayerData();
        return recordingPlayerData != null
                && !TextUtils.isEmpty(recordingPlayerData.getId())
                && recordingPlayerData.getId().equals(recordingId);
    }

    public boolean isVodPlaying(VodItem vod, VodVariant variant) {
        // if we have a state which is not active
        if (getExclusiveDetails().getState() != null && !getExclusiveDetails().getState().active) {
            return false;
        }

        if (getPlayerType() != PlayerType.VOD_PLAYER) {
            return false;
        }

        VodItem vodItem = getVodPlayerData();
        VodVariant vodVariant = getVodVariantPlayerData();

        return vodItem != null && vodItem.getId() != null && vodItem.getId().equals(vod.getId())
                && vodVariant != null && vodVariant.getId() != null && vodVariant.getId().equals(variant.getId());
    }

    /**
     * Detects radio carried over a DVB-C tune by the channel's TIF type rather than by player
     * type.
     */
    public boolean isDvbRadioChannelPlaying() {
        TvChannel tvChannel = getChannelData();
        return inPlaybackType(PlaybackType.LiveTvDvbC) && tvChannel != null && tvChannel.getTifChannelType() == ChannelType.RADIO;
    }

    /**
     * Delegates to the control factory looked up from Components.
     */
    public boolean isTvViewReady() {
        return controlFactory.isPlaybackViewReady();
    }

    /**
     * @param vod the Vod whose trailer should be started.
     * @return true if the the SDK is playing a trailerPlayerData which has the same id as the vod else false.
     */
    private boolean isTrailerPlaying(VodItem vod) {
        // if we have a state which is not active
        if (getExclusiveDetails().getState() != null && !getExclusiveDetails().getState().active) {
            return false;
        }

        // Only TRAILER_PLAYER can match, so the same item playing as VOD_PLAYER does not block a
        // trailer start.
        if (getPlayerType() != PlayerType.TRAILER_PLAYER) {
            return false;
        }

        VodItem trailerPlayerData = getTrailerPlayerData();

        return trailerPlayerData != null && trailerPlayerData.getId() != null && trailerPlayerData.getId().equals(vod.getId());
    }

    /**
     * @param url of the tutorial video.
     * @return true if the the SDK is playing a tutorialPlayerData which has the same url as the video url else false.
     */
    private boolean isTutorialPlaying(String url) {
        // if we have a state which is not active
        if (getExclusiveDetails().getState() != null && !getExclusiveDetails().getState().active) {
            return false;
        }

        if (getPlayerType() != PlayerType.TUTORIAL_PLAYER) {
            return false;
        }

        TutorialPlayerData tutorialPlayerData = getTutorialPlayerData();

        // An empty stored URL never matches.
        return tutorialPlayerData != null && !TextUtils.isEmpty(tutorialPlayerData.getTutorialUrl()) && tutorialPlayerData.getTutorialUrl().equals(url);
    }

    /**
     * Returns the holder itself, so callers see the current bundle as later starts replace it.
     */
    public PlaybackDetailsItem getStartedDetails() {
        return this.startedItem;
    }

    public String getPlaybackUrl() {
        return getExclusiveDetails().getPlaybackUrl();
    }

    public String getChannelId() {
        return startedItem.getChannelId();
    }

    public boolean isAppChannelPlaying() {
        TvChannel tvChannel = getChannelData();
        return tvChannel != null && tvChannel.getType() == ChannelType.APP;
    }

    /**
     * Requires the stored channel to have a non-empty id equal to the argument and to be an app
     * channel.
     */
    public boolean isAppChannelPlaying(String appChannelId) {
        TvChannel currentChannel = getChannelData();
        return currentChannel != null
                && !TextUtils.isEmpty(currentChannel.getId())
                && currentChannel.getId().equals(appChannelId) // and the appChannel is playing
                && currentChannel.getType() == ChannelType.APP;  // the current channel is App
    }

    public TvChannel getChannelData() {
        return PlaybackDetailsItem.getChannelData(startedItem.get());
    }

    public Broadcast getReplayPlayerData() {
        return PlaybackDetailsItem.getReplayPlayerData(startedItem.get());
    }

    public Broadcast getLivePlayerData() {
        return PlaybackDetailsItem.getLivePlayerData(startedItem.get());
    }

    public Broadcast getDemoPlayerData() {
        return PlaybackDetailsItem.getDemoPlayerData(startedItem.get());
    }

    /**
     * Live data for LIVE_PLAYER, replay data for REPLAY_PLAYER and LIVE_REPLAY_PLAYER, and null
     * for radio and any other type.
     */
    public Broadcast getPlayerBroadcastData() {
        switch (getPlayerType()) {
            case LIVE_PLAYER:
                return getLivePlayerData();

            case REPLAY_PLAYER:
            case LIVE_REPLAY_PLAYER:
                return getReplayPlayerData();
        }

        return null;
    }

    public VodItem getVodPlayerData() {
        return PlaybackDetailsItem.getVodPlayerData(startedItem.get());
    }

    public VodVariant getVodVariantPlayerData() {
        return PlaybackDetailsItem.getVodVariantPlayerData(startedItem.get());
    }

    public VodItem getTrailerPlayerData() {
        return PlaybackDetailsItem.getTrailerPlayerData(startedItem.get());
    }

    public Recording getRecordingPlayerData() {
        return PlaybackDetailsItem.getRecordingPlayerData(startedItem.get());
    }

    public TutorialPlayerData getTutorialPlayerData() {
        return PlaybackDetailsItem.getTutorialPlayerData(startedItem.get());
    }

    /**
     * This method can be called when we have to update the player data
     */
    private void scheduleLivePlayerDataUpdate(TvChannel tvChannel) {
        // Keeps a single live data stream: earlier streams, pending lookups and the analytics
        // ticker are cancelled before subscribing.
        cancelPlayerDataUpdate();

        Translator translator = Components.get(Translator.class);
        // The translated EPG_NO_INFO text is passed to the handler together with the channel id;
        // only delivery is moved to the main thread here.
        tvHandler.getLivePlayerData(tvChannel.getId(), translator.get("EPG_NO_INFO"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Broadcast>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(Broadcast livePlayerData) {
                        Log.all(TAG, "Got LivePlayerData: " + livePlayerData);

                        // old value
                        Broadcast livePlayerDataOld = getLivePlayerData();

                        // new value
                        Bundle bundle = startedItem.get();
                        // Tracking data is built outside the lock; the channel id stored is the
                        // broadcast's, replacing whatever id the start put there.
                        Bundle trackingBundle = getTrackingBundle(livePlayerData);
                        // A live start command copies this bundle on its own thread (LiveStartCommand).
                        synchronized (bundle) {
                            bundle.putParcelable(EXTRA_LIVE_PLAYER_DATA, livePlayerData);
                            bundle.putParcelable(EXTRA_CHANNEL_DATA, tvChannel);
                            bundle.putString(EXTRA_CHANNEL_ID, livePlayerData.getChannelId());
                            bundle.putBundle(PlaybackKeys.EXTRA_TRACKING_BUNDLE, getTrackingBundle(livePlayerData));
                        }

                        // if the broadcast ID of the old model and the new differs then we need to notify the player.
                        if (livePlayerDataOld != null
                                && !livePlayerDataOld.getId().equals(livePlayerData.getId())
                                && livePlayerDataOld.getChannelId().equals(livePlayerData.getChannelId())) {
                            // player manager was stopped => start the channel to get the player working again.
                            if (inPlaybackState(PlaybackState.Stopped)) {
                                // Example: old broadcast A and new broadcast B with the same
                                // channel id means the programme changed; a stopped player retunes
                                // the last channel without forcing, a running one only receives
                                // new metadata. The first emission, with no old data, does
                                // neither.
                                tuneToLastChannel(PlaybackEventAction.UNDEFINED, false, false);
                            } else {
                                notifyMetadataChange(trackingBundle);
                            }
                        }
                        // Callbacks are told on every emission, whether or not the broadcast
                        // changed.
                        onPlayerDataUpdate();

                        // The ticker is restarted on each emission for live and radio players; for
                        // other types it stays stopped, since cancelPlayerDataUpdate disposed it.
                        if (getPlayerType() == PlayerType.LIVE_PLAYER || getPlayerType() == PlayerType.RADIO_PLAYER) {
                            startPlayerProgressUpdateForAnalytics();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "Failed to retrieve live player data.", e, Log.Level.Error);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    // Triggers an update event every second for analytics to calculate the progress time
    protected void startPlayerProgressUpdateForAnalytics() {
        // Disposes the previous ticker first, so at most one runs at a time.
        RxUtils.disposeSilently(livePlayerProgressDisposable);

        // Ticks come from the scheduler that interval uses by default and are handled on the main
        // thread; errors and completion are ignored.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        livePlayerProgressDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The type is checked on each tick because the ticker can keep running
                        // after a switch to another player type.
                        if (getPlayerType() == PlayerType.LIVE_PLAYER
                                || getPlayerType() == PlayerType.RADIO_PLAYER) {
                            Broadcast livePlayerData = getLivePlayerData();
                            if (livePlayerData != null) {

                                // Example: a broadcast start 600,000 ms ago and a latency of 5,000
                                // ms report 605,000 ms.
                                long playerPositionAbsolute = System.currentTimeMillis() - livePlayerData.getStart() + playbackSettings.getLiveEdgeLatency(TimeUnit.MILLISECONDS);
                                Log.all(TAG, "Live Player current position: " + TimeUtils.formatToDigitalClock(playerPositionAbsolute));

                                updatePlaybackProgressEvent(playerPositionAbsolute);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ignore error
                    }

                    @Override
                    public void onComplete() {
                        // Ignore complete
                    }
                });
    }

    /**
     * Sends the same millisecond value to two metrics: playback progress and the heartbeat
     * position.
     */
    private void updatePlaybackProgressEvent(Long milliseconds) {
        // Update event for current period
        Event playerProgressEvent = new Event<>(MetricsEvent.playbackMetrics);
        playerProgressEvent.addDetail(MetricsEventDetails.playbackProgress, milliseconds);
        Event playbackHeartbeatEvent = new Event<>(PlaybackHeartbeatEvent.playbackHeartbeat);
        playbackHeartbeatEvent.addDetail(PlaybackHeartbeatEventDetails.position, milliseconds);

        Log.updateMetricEvent(playerProgressEvent);
        Log.updateMetricEvent(playbackHeartbeatEvent);
    }

    /**
     * Stops everything tied to the current content: the ticker and all subscriptions collected in
     * disposableList. The list is cleared so disposed entries do not pile up across starts.
     */
    private void cancelPlayerDataUpdate() {
        Log.all(TAG, "cancelPlayerDataUpdate");
        RxUtils.disposeSilently(livePlayerProgressDisposable);

        RxUtils.disposeSilently(disposableList);
        disposableList.clear();
    }

    /**
     * Forwards to each registered callback that implements IPlaybackDetailsCallback. Each dispatch
     * is wrapped separately, so a throwing callback is logged with its key and the rest still run;
     * a cleared reference fails the instanceof test and is skipped.
     */
    @Override
    public void onPlayerDataUpdate() {
        for (int i = 0, l = callbacks.size(); i < l; i++) {
            try {
                if (callbacks.valueAt(i).get() instanceof IPlaybackDetailsCallback) {
                    IPlaybackDetailsCallback callback = (IPlaybackDetailsCallback) callbacks.valueAt(i).get();
                    if (callback != null) {
                        callback.onPlayerDataUpdate();
                    }
                }
            } catch (Exception exception) {
                Log.all(TAG, "Failed to dispatch data update to callback with id [" + callbacks.keyAt(i) + "]", exception, Log.Level.Error);
            }
        }
    }

    /**
     * Parental restriction overrides everything. Replays need entitlement and replay permission,
     * and a missing channel does not block them; live and live replay need the channel's pause
     * flag and the TIME_SHIFT or START_OVER capability, and are refused for DVB-C in offline mode;
     * radio never pauses; any other type, unknown included, may pause.
     */
    public boolean canPause() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());
        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }

        switch (getPlayerType()) {
            case REPLAY_PLAYER: {
                Broadcast replayItem = getReplayPlayerData();
                TvChannel channel = getChannelData();
                boolean canPause = (channel == null) || channel.canPause();
                return replayItem != null && replayItem.isEntitled() && replayItem.isReplayEnabled() && canPause;
            }

            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER: {
                if (isOfflineModeWithChannels()) {
                    return false;
                }

                TvChannel channel = getChannelData();
                boolean canPause = (channel != null) && channel.canPause();
                return canPause && accountHandler.hasAnyCapability(Entitlement.CapabilityType.TIME_SHIFT,
                        Entitlement.CapabilityType.START_OVER);
            }
            case RADIO_PLAYER: {
                return false;
            }
        }

        return true;
    }

    /**
     * Stricter than canPause: offline mode blocks every type, the START_OVER capability alone
     * counts, and only live, live replay and replay players can return true.
     */
    public boolean canStartOver() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());

        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }

        // StartOver not allowed in offline mode.
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
            return false;
        }

        if (!accountHandler.hasCapability(Entitlement.CapabilityType.START_OVER)) {
            return false;
        }

        switch (getPlayerType()) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER: {
                // For live players the content item must be a broadcast that allows start over,
                // and its channel must allow it as well.
                Broadcast item = (Broadcast) contentItem;
                TvChannel channel = getChannelData();
                boolean canStartOver = (channel != null) && channel.canStartOver();
                return canStartOver && (item != null) && item.canStartOver();
            }

            case REPLAY_PLAYER: {
                Broadcast replayItem = getReplayPlayerData();
                return replayItem != null && replayItem.isEntitled() && replayItem.isReplayEnabled();
            }
        }

        return false;
    }

    /**
     * Same structure as canPause, using the channel's trick-mode flag; tutorial and radio are
     * refused, and other non-live types are allowed.
     */
    public boolean canSeek() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());

        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }

        switch (getPlayerType()) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER: {
                if (isOfflineModeWithChannels()) {
                    return false;
                }

                TvChannel channel = getChannelData();
                boolean canSeek = (channel != null) && channel.hasTrickMode();
                return canSeek && accountHandler.hasAnyCapability(Entitlement.CapabilityType.TIME_SHIFT,
                        Entitlement.CapabilityType.START_OVER);
            }

            case REPLAY_PLAYER: {
                Broadcast replayItem = getReplayPlayerData();
                TvChannel channel = getChannelData();
                boolean canSeek = (channel == null) || channel.hasTrickMode();
                return replayItem != null && replayItem.isEntitled() && replayItem.isReplayEnabled() && canSeek;
            }
            case TUTORIAL_PLAYER:
            case RADIO_PLAYER: {
                return false;
            }
        }

        return true;
    }

    /**
     * Same structure as canSeek, using the channel's fast-forward flag.
     */
    public boolean canFastForward() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());

        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }

        switch (getPlayerType()) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER: {
                if (isOfflineModeWithChannels()) {
                    return false;
                }

                TvChannel channel = getChannelData();
                boolean canPause = (channel != null) && channel.canFastForward();
                return canPause && accountHandler.hasAnyCapability(Entitlement.CapabilityType.TIME_SHIFT,
                        Entitlement.CapabilityType.START_OVER);
            }

            case REPLAY_PLAYER: {
                Broadcast replayItem = getReplayPlayerData();
                TvChannel channel = getChannelData();
                boolean canPause = (channel == null) || channel.canFastForward();
                return replayItem != null && replayItem.isEntitled() && replayItem.isReplayEnabled() && canPause;
            }
            case TUTORIAL_PLAYER:
            case RADIO_PLAYER: {
                return false;
            }
        }

        return true;
    }

    /**
     * Same structure as canSeek, using the channel's rewind flag.
     */
    public boolean canRewind() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());

        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }

        switch (getPlayerType()) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER: {
                if (isOfflineModeWithChannels()) {
                    return false;
                }

                TvChannel channel = getChannelData();
                boolean canPause = (channel != null) && channel.canRewind();
                return canPause && accountHandler.hasAnyCapability(Entitlement.CapabilityType.TIME_SHIFT,
                        Entitlement.CapabilityType.START_OVER);
            }
            case REPLAY_PLAYER: {
                Broadcast replayItem = getReplayPlayerData();
                TvChannel channel = getChannelData();
                boolean canPause = (channel == null) || channel.canRewind();
                return replayItem != null && replayItem.isEntitled() && replayItem.isReplayEnabled() && canPause;
            }
            case TUTORIAL_PLAYER:
            case RADIO_PLAYER: {
                return false;
            }
        }

        return true;
    }

    /**
     * The offline restriction applies only while tuned over DVB-C; other transports are not
     * affected.
     */
    private boolean isOfflineModeWithChannels() {
        return inPlaybackType(PlaybackType.LiveTvDvbC)
                && Components.get(FeatureControl.class).isOfflineWithChannels();
    }

    /**
     * Lists subtitle tracks of the current playback, or none when fewer than the minimum of usable
     * tracks exist.
     */
    public ArrayList<TvTrackInfo> getAvailableSubtitlesTracks(int availableTracksMinimum) {
        TvTrackInfo[] tracks = getExclusiveDetails().getSubtitleTracks();
        return getAvailableTracks(tracks, availableTracksMinimum);
    }

    public ArrayList<TvTrackInfo> getAvailableAudioTracks(int availableTracksMinimum) {
        TvTrackInfo[] tracks = getExclusiveDetails().getAudioTracks();
        return getAvailableTracks(tracks, availableTracksMinimum);
    }

    /**
     * Shorthand with no forced restart, no overlay hide and no zap.
     */
    public void tuneToLastChannel(PlaybackEventAction action) {
        tuneToLastChannel(action, false, false);
    }

    public void tuneToLastChannel(PlaybackEventAction action, final boolean forceRestart, final boolean hideOverlay) {
        tuneToLastChannel(action, forceRestart, hideOverlay, false);
    }

    /**
     * Reads the last played channel asynchronously and tunes it, unless it is already running as
     * live TV. The overlay is hidden before that check, and the zap EPG is shown only when a tune
     * was requested.
     */
    public void tuneToLastChannel(PlaybackEventAction action,
                                  final boolean forceRestart,
                                  final boolean hideOverlay,
                                  final boolean showZap) {
        Log.all(TAG, "tuneToLastChannel() called with: forceRestart = [" + forceRestart + "], hideOverlay = [" + hideOverlay + "]");
        lastChannelDisposable.dispose();
        tvHandler.getLastPlayedChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        lastChannelDisposable = d;
                    }

                    @Override
                    public void onNext(TvChannel tvChannel) {
                        Log.all(TAG, "Last tuned channel [" + tvChannel.getId() + "]");
                        if (hideOverlay) {
                            navigator.hideContentOverlay();
                        }

                        // The id comparison ignores case, and isLiveChannelPlaying adds the player
                        // type and state checks, so a live replay of the same channel still gets
                        // retuned.
                        if (startedItem != null
                                && startedItem.getChannelId().equalsIgnoreCase(tvChannel.getId())
                                && isLiveChannelPlaying(tvChannel.getId())) {
                            // The last channel is already running, do not tune to it again.
                            Log.all(TAG, "Channel[" + tvChannel.getId() + "] is already running " +
                                    "-> do not tune to the same channel again.", Log.Level.Warn);
                            return;
                        }

                        Log.all(TAG, "showLivePlayer tuneToLastChannel channelId[" + tvChannel.getId() + "] forceRestart[" + forceRestart + "]");
                        // startChannel applies this mode again, so without forceRestart a channel
                        // that isChannelPlaying reports as playing is not restarted.
                        RestartMode restartMode = forceRestart ? RestartMode.Forced : RestartMode.Channel;
                        PlaybackDetailsManager.this.startChannel(action, tvChannel, restartMode);

                        if (showZap) {
                            navigator.showEpgForPlayback(tvChannel.getId(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is tuned.
                        Log.all(TAG, "Could not tune to the last channel.", Log.Level.Error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Pairs with resumePlayback: a user pause is remembered as PausedByUser and left alone;
     * otherwise playback is paused here and marked PausedByApp.
     */
    private void pausePlayback() {
        if (inPlaybackState(PlaybackState.Paused)) {
            stateBeforeLeavingPlayer = PlayerState.PausedByUser;
        } else {
            stateBeforeLeavingPlayer = PlayerState.PausedByApp;
            pause();
        }
    }

    /**
     * Resumes only after an app pause, then resets to None. Example: the user pauses,
     * pausePlayback records PausedByUser, and resumePlayback leaves playback paused.
     */
    private void resumePlayback() {
        if (stateBeforeLeavingPlayer == PlayerState.PausedByApp) {
            resume();
        }
        stateBeforeLeavingPlayer = PlayerState.None;
    }

    /**
     * Both the raw count and the filtered count must reach the minimum. Example: a minimum of 2
     * with tracks [English, null, no language] passes the first check with 3, keeps 1 and returns
     * an empty list.
     */
    private ArrayList<TvTrackInfo> getAvailableTracks(TvTrackInfo[] tracks, int availableTracksMinimum) {
        ArrayList<TvTrackInfo> trackList = new ArrayList<>();

        if (tracks.length < availableTracksMinimum) {
            return trackList;
        }

        for (TvTrackInfo trackInfo : tracks) {
            // Skip missing tracks and tracks without a language.
            if (trackInfo != null && trackInfo.getLanguage() != null) {
                trackList.add(trackInfo);
            }
        }

        if (trackList.size() < availableTracksMinimum) {
            trackList.clear();
        }

        return trackList;
    }

    /**
     * The write is posted to controllerHandler rather than done inline; a failure is logged and
     * not reported to the caller.
     */
    private void saveLastPlayedRadioChannel(String currentlyRadioChannelId) {
        controllerHandler.post(() -> {
            try {
                Settings.lastPlayedRadioChannel.put(context.get(), currentlyRadioChannelId);
            } catch (Exception ex) {
                Log.all(TAG, "Failed to save last played radio channel.", ex, Log.Level.Error);
            }
        });
    }

    /**
     * Same posted write as the radio variant, for the TV channel setting.
     */
    private void saveLastPlayedChannel(String currentlyPlayingChannelId) {
        controllerHandler.post(() -> {
            try {
                Settings.lastPlayedChannel.put(context.get(), currentlyPlayingChannelId);
                Log.all(TAG, "last played channel saved:" + currentlyPlayingChannelId);
            } catch (Exception exception) {
                Log.all(TAG, "Failed to save last played channel..", exception, Log.Level.Error);
            }
        });
    }

    /**
     * Tracking metadata for analytics; setTrackingUser adds the user id last.
     */
    private Bundle getTrackingBundle(VodItem vod) {
        Bundle trackingBundle = new Bundle();

        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_TITLE, vod.getTitle());
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_ID, vod.getId());
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_GENRE, getGenresString(vod));
        // The season number is stored as text through String.valueOf.
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_SEASON, String.valueOf(vod.getSeasonNumber()));
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_EPISODE_TITLE, vod.getEpisodeTitle());
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_GRACENOTE_ID, vod.getGracenoteId());
        trackingBundle.putLong(PlaybackKeys.EXTRA_TRACKING_CONTENT_DURATION, vod.getDuration());
        trackingBundle.putSerializable(PlaybackKeys.EXTRA_TRACKING_CONTENT_TYPE, vod.getContent());

        setTrackingUser(trackingBundle);
        return trackingBundle;
    }

    /**
     * Broadcast tracking also fills the program key with the title and adds a channel name.
     */
    private Bundle getTrackingBundle(Broadcast broadcast) {
        Bundle trackingBundle = new Bundle();

        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_TITLE, broadcast.getTitle());
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_PROGRAM, broadcast.getTitle());
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_ID, broadcast.getId());
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_GENRE, getGenresString(broadcast));
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_SEASON, String.valueOf(broadcast.getSeasonNumber()));
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CONTENT_EPISODE_TITLE, broadcast.getEpisodeTitle());
        trackingBundle.putLong(PlaybackKeys.EXTRA_TRACKING_CONTENT_DURATION, broadcast.getDuration());

        // Only the in-memory channel cache is consulted, so no lookup waits here; a miss falls
        // back to the formatted id.
        TvChannel tvChannel = tvHandler.getChannelFromMemoryCache(broadcast.getChannelId());
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_CHANNEL_NAME, tvChannel != null ? tvChannel.getName()
                : String.format(TRACKING_UNKNOWN_CHANNEL_NAME, broadcast.getChannelId()));

        // Past broadcasts are typed as Episode or Movie, current and future ones as Program.
        Content contentType = broadcast.isPast() ? (broadcast.isEpisode() ? Content.Episode : Content.Movie) : Content.Program;
        trackingBundle.putSerializable(PlaybackKeys.EXTRA_TRACKING_CONTENT_TYPE, contentType);

        setTrackingUser(trackingBundle);
        return trackingBundle;
    }

    private void setTrackingUser(Bundle trackingBundle) {
        // A missing user id is stored as an empty string.
        trackingBundle.putString(PlaybackKeys.EXTRA_TRACKING_USER_ID, Settings.userId.get(context.get(), ""));
    }

    private String getGenresString(ContentItem item) {
        // Example: genres Drama and Comedy give "Drama, Comedy"; an empty genre list gives an
        // empty string.
        return ArrayUtils.isEmpty(item.getGenres()) ? "" : String.join(", ", item.getGenres());
    }

    /**
     * Uses the single-argument isRestricted, unlike the capability checks, and can be true only in
     * offline-with-channels mode.
     */
    public boolean isCurrentItemRestrictedInOfflineMode() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());

        return Components.get(FeatureControl.class).isOfflineWithChannels()
                && parentalControlManager.isRestricted(contentItem);
    }

    /**
     * Strictly before: a seek exactly at the airing start is not clamped.
     */
    private boolean seekPositionIsBeforeAiring(long seekPos, long airingStartTime) {
        return seekPos < airingStartTime;
    }

    /**
     * Who paused playback, used only by pausePlayback and resumePlayback.
     */
    private enum PlayerState {
        PausedByUser,
        PausedByApp,
        None
    }

    /**
     * Kind of content last started; most capability checks switch on it, and UNKNOWN_PLAYER is
     * what getPlayerType reports before any start sets a type.
     */
    public enum PlayerType {
        LIVE_PLAYER,
        LIVE_REPLAY_PLAYER,
        REPLAY_PLAYER,
        VOD_PLAYER,
        RECORDING_PLAYER,
        TRAILER_PLAYER,
        TUTORIAL_PLAYER,
        RADIO_PLAYER,
        UNKNOWN_PLAYER,
        DEMO_PLAYER
    }

    /**
     * Keys under which the start methods and the live data update store values in the started
     * bundle; package-private, so other classes in the package can use the same keys.
     */
    static final String EXTRA_CHANNEL_DATA = "EXTRA_CHANNEL_DATA";
    static final String EXTRA_LIVE_PLAYER_DATA = "EXTRA_LIVE_PLAYER_DATA";
    static final String EXTRA_ACTION_DATA = "EXTRA_ACTION_DATA";
    static final String EXTRA_REPLAY_PLAYER_DATA = "EXTRA_REPLAY_PLAYER_DATA";
    static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    static final String EXTRA_VOD_PLAYER_DATA = "EXTRA_VOD_PLAYER_DATA";
    static final String EXTRA_VOD_VARIANT_PLAYER_DATA = "EXTRA_VOD_VARIANT_PLAYER_DATA";
    static final String EXTRA_TRAILER_PLAYER_DATA = "EXTRA_TRAILER_PLAYER_DATA";
    static final String EXTRA_TUTORIAL_PLAYER_DATA = "EXTRA_TUTORIAL_PLAYER_DATA";
    static final String EXTRA_DEMO_PLAYER_DATA = "EXTRA_DEMO_PLAYER_DATA";
}
