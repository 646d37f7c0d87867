/*
 * Runs a playback session by turning start and control requests into PlaybackCommands from the
 * CommandFactory and pushing them through offerCommand into the PlaybackQueue. Most requests first
 * take an id from nextCommandId. The CommandDispatcher reads that queue and shares the result
 * queue that offerCommandResult fills. Events come back through offerEvent. There they are
 * completed with the current control's details, posted through the CallbackDispatcher and handed
 * to plugins, while the IPlaybackCallback methods fan out to weakly held registered listeners.
 * onCreate must run before startChannel, startRadio or anything that reaches the
 * CommandDispatcher, since it creates that dispatcher and the handler.
 */
package tv.caldelio.threeready.player;

import android.content.Context;
import android.content.Intent;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.commands.InvalidStartCommand;
import tv.caldelio.threeready.player.commands.StopEventCommand;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatus;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.plugin.PlaybackPluginException;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.Result;

/**
 * PlaybackManager handles a playback session.
 */
public class PlaybackManager implements IPlaybackCallback, Lifecycleable, FeedbackConsumer, PlaybackDispatcher  {

    /**
     * Also names the HandlerThread that onCreate starts for posted start tasks.
     */
    static final String TAG = LogTag.makeTag(PlaybackManager.class);

    // dolby media types
    private static final String AUDIO_TYPE_DOLBY = "ac3";
    /**
     * isTrackInfoDolby compares these, ignoring case, with the last path segment of a track's
     * audio mime type.
     */
    private static final String AUDIO_TYPE_DOLBY_PLUS = "ec3";

    /**
     * Source of callback registration ids; it starts at 0, so the first id handed out is 1, and
     * ids are never reused.
     */
    private final AtomicInteger callbackCounter;
    /**
     * Shared with the CommandDispatcher built in onCreate; offerCommandResult adds to it and
     * onDestroy clears it.
     */
    private final BlockingQueue<Result> resultQ;
    private final PluginManager pluginManager;
    /**
     * Holds a weak reference back to this manager; offerEvent posts completed events through it.
     */
    private final CallbackDispatcher callbackDispatcher;
    /**
     * Pending commands fed by offerCommand and offerEventCommand; the CommandDispatcher built in
     * onCreate reads from it.
     */
    private final PlaybackQueue commandQ;

    /**
     * Supplies the PlaybackControl for each domain and the exclusive details behind every state
     * query in this class.
     */
    protected final ControlManager controller;
    /**
     * Assigned in onCreate and nulled in onDestroy; startChannel and startRadio post to it, so
     * calling them outside that window throws a NullPointerException.
     */
    protected Handler controllerHandler;
    /**
     * Null until onCreate; discardEvent, getLastCommand, getLastFailedCommand and the dispatching
     * checks all go through it.
     */
    protected CommandDispatcher commandDispatcher;

    final CommandFactory commandFactory;
    /**
     * Registered listeners keyed by registration id, held weakly so a listener nobody else
     * references can be collected without unregistering.
     */
    final SparseArray<WeakReference<IPlaybackCallback>> callbacks;
    final WeakReference<Context> context;

    /**
     * Builds only the parts that need no lifecycle: the dispatcher and handler thread are left to
     * onCreate. Collaborators receive weak references to each other and to this manager.
     */
    public PlaybackManager(WeakReference<Context> context, ControlFactory controlFactory,
            CommandFactory commandFactory) {
        this.context = context;
        this.callbackCounter = new AtomicInteger(0);
        this.callbacks = new SparseArray<WeakReference<IPlaybackCallback>>(4);
        this.pluginManager = new PluginManager();
        this.resultQ = new BlockingQueue<Result>();

        this.commandFactory = commandFactory;

        this.callbackDispatcher = new CallbackDispatcher(new WeakReference<>(this));
        final WeakReference weakCallbackDispatcher = new WeakReference<>(callbackDispatcher);

        // Built after the callback dispatcher and before commandFactory.initialize, which needs a
        // weak reference to it.
        this.controller = new ControlManager(context, controlFactory, this);
        final WeakReference weakController = new WeakReference<>(controller);

        commandFactory.initialize(weakController);
        // The queue gets weak references to the callback dispatcher, this manager and the
        // controller, all created just above.
        this.commandQ = new PlaybackQueue(weakCallbackDispatcher,
                                          new WeakReference<>(this),
                                          weakController);
    }

    /**
     * Returns the context, or null if it was already collected.
     */
    public Context getContext() {
        return context.get();
    }

    public void registerPlugin(PlaybackPlugin plugin) {
        pluginManager.registerPlugin(plugin);
    }

    public void unregisterPlugin(PlaybackPlugin plugin) {
        pluginManager.unregisterPlugin(plugin);
    }

    /**
     * Builds the CommandDispatcher over the shared command and result queues. It then starts a
     * dedicated HandlerThread and calls onCreate on each collaborator, the controller first and
     * the plugins last.
     */
    @Override
    public void onCreate() {
        commandDispatcher = new CommandDispatcher(commandQ, resultQ, new WeakReference<>(controller),
                                                  new WeakReference<>(callbackDispatcher), pluginManager);
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        controllerHandler = new Handler(handlerThread.getLooper());
        controller.onCreate();
        callbackDispatcher.onCreate();
        commandDispatcher.onCreate();
        commandQ.onCreate();
        pluginManager.onCreate();
    }

    /**
     * Tears collaborators down in roughly reverse order and drops pending results. It then quits
     * the handler's looper, which ends the handler thread's loop; the null check makes a repeated
     * call skip that step.
     */
    @Override
    public void onDestroy() {
        pluginManager.onDestroy();
        commandQ.onDestroy();
        callbackDispatcher.onDestroy();
        commandDispatcher.onDestroy();
        controller.onDestroy();

        resultQ.clear();

        if (controllerHandler != null) {
            controllerHandler.getLooper().quit();
            controllerHandler = null;
        }
    }

    /**
     * Runs on the handler thread, so the caller gets no command id, and any exception is only
     * logged. When the factory yields no commands, an InvalidStartCommand against the LiveTvOtt
     * control is queued so the failure still travels the normal command path.
     */
    protected void startChannel(final TvChannel channel, final Bundle extras) {
        controllerHandler.post(() -> {
            try {
                Log.all(TAG, "startChannel(channelId: " + channel.getId() + ")");

                PlaybackCommand[] tuneCommands = commandFactory.makeLiveStartCommand(channel, extras);

                if (tuneCommands.length > 0) {
                    offerCommand(tuneCommands);
                } else {
                    // No start commands available, offer an invalid start command instead.
                    final long cid = nextCommandId();
                    PlaybackControl control = controller.getControl(PlaybackDomain.LiveTvOtt);
                    offerCommand(new InvalidStartCommand(cid, PlaybackType.LiveTvOtt, control, channel.getId()));
                }
            } catch (Exception e) {
                Log.all(TAG, "Failed to execute task.", e, Log.Level.Error);
            }
        });
    }

    /**
     * Unlike startChannel, it runs on the calling thread and reserves the id first, passing it to
     * the factory so the queued commands and the returned id match. The id is returned even when
     * no option yields a command and nothing is queued.
     */
    public long startFallback(final TvChannel channel, final List<PlaybackOptionType> options, final Bundle extras) {
        final long cid = nextCommandId();
        Log.all(TAG, "startFallback(cid: " + cid + ")");

        PlaybackCommand[] tuneCommands = commandFactory.makeLiveStartCommand(cid, channel, options, extras);

        if (tuneCommands.length > 0) {
            offerCommand(tuneCommands);
        } else {
            Log.all(TAG, "No playback options for fallback", Log.Level.Warn);
        }

        return cid;
    }

    /**
     * Reserves an id, builds the replay commands with it, queues them and returns the id so the
     * caller can match later callbacks.
     */
    protected long startReplay(final Broadcast broadcast, TvChannel channel, Bundle extras, boolean startOver) {
        final long cid = nextCommandId();
        Log.all(TAG, "startReplay(cid: " + cid + ", eventId: " +
                broadcast.getId() + ", startOver: " + startOver + ")");

        PlaybackCommand[] tuneCommand =
                commandFactory.makeReplayStartCommand(cid, broadcast, channel, startOver, extras);
        offerCommand(tuneCommand);

        return cid;
    }

    /**
     * Same flow as startReplay, but built by makeDemoStartCommand with no channel.
     */
    protected long startDemo(final Broadcast broadcast, Bundle extras, boolean startOver) {
        final long cid = nextCommandId();
        Log.all(TAG, "startReplay(cid: " + cid + ", eventId: " +
                broadcast.getId() + ", startOver: " + startOver + ")");

        PlaybackCommand[] tuneCommand =
                commandFactory.makeDemoStartCommand(cid, broadcast, startOver, extras);
        offerCommand(tuneCommand);

        return cid;
    }

    /**
     * Mirrors startChannel on the handler thread; with no start commands, it queues an
     * InvalidStartCommand against the Radio control.
     */
    protected void startRadio(final TvChannel channel, final Bundle extras) {
        controllerHandler.post(() -> {
            try {
                Log.all(TAG, "startRadio(channelId: " + channel.getId() + ")");

                PlaybackCommand[] starters = commandFactory.makeRadioStartCommand(channel, extras);

                if (starters.length > 0) {
                    offerCommand(starters);
                } else {
                    // No start commands available, offer an invalid radio start command instead.
                    final long cid = nextCommandId();
                    PlaybackControl control = controller.getControl(PlaybackDomain.Radio);
                    offerCommand(new InvalidStartCommand(cid, PlaybackType.Radio, control, channel.getId()));
                }
            } catch (Exception e) {
                Log.all(TAG, "Failed to execute task.", e, Log.Level.Error);
            }
        });
    }

    /**
     * The caller supplies the command id here, so nothing is drawn from the counter and nothing is
     * returned.
     */
    protected void startRecording(final Recording recording, boolean startOver, Bundle extras, long cid) {
        Log.all(TAG, "startRecording(cid: " + cid + ", broadcastId: " + recording.getId() + ")");
        PlaybackCommand[] tuneCommand = commandFactory.makeRecordingStartCommand(cid, recording, startOver, extras);
        offerCommand(tuneCommand);
    }

    /**
     * Same as startRecording, with commands from makeLiveRecordingStartCommand.
     */
    protected void startLiveRecording(final Recording recording, boolean startOver, Bundle extras, long cid) {
        Log.all(TAG, "startLiveRecording(cid: " + cid + ", broadcastId: " + recording.getId() + ")");
        PlaybackCommand[] tuneCommand = commandFactory.makeLiveRecordingStartCommand(cid, recording, startOver, extras);
        offerCommand(tuneCommand);
    }

    /**
     * Reserves an id, builds live replay commands for the broadcast and channel, queues them and
     * returns the id.
     */
    protected long startLiveReplay(final Broadcast broadcast, TvChannel channel, Bundle extras, boolean startOver) {
        final long cid = nextCommandId();
        Log.all(TAG, "startLiveReplay(cid: " + cid + ", eventId: " +
                broadcast.getId() + ")");

        PlaybackCommand[] tuneCommand =
                commandFactory.makeLiveReplayStartCommand(cid, broadcast, channel,
                                                          startOver, extras);
        offerCommand(tuneCommand);

        return cid;
    }

    /**
     * Same reserve, build, queue and return pattern, for a chosen VOD variant.
     */
    protected long startVod(final VodItem vodItem, final VodVariant vodVariant, final Bundle extras, final boolean startOver) {
        final long cid = nextCommandId();
        Log.all(TAG, "startVod(cid: " + cid + ", vodVariant: " +
                vodVariant + ", startOver: " + startOver + ")");

        PlaybackCommand[] tuneCommand =
                commandFactory.makeVodStartCommand(cid, vodItem, vodVariant, startOver, extras);
        offerCommand(tuneCommand);

        return cid;
    }

    /**
     * Same pattern, for a VOD item's trailer.
     */
    protected long startTrailer(final VodItem vodItem, final Bundle extras) {
        final long cid = nextCommandId();
        Log.all(TAG, "startTrailer(cid: " + cid + ", playbackURL: " + vodItem.getTrailerPlaybackUrl() + ")");

        PlaybackCommand[] tuneCommand =
                commandFactory.makeTrailerStartCommand(cid, vodItem, extras);
        offerCommand(tuneCommand);

        return cid;
    }

    /**
     * Same pattern, for a bare playback URL.
     */
    protected long startTutorial(final String playbackUrl, final Bundle extras) {
        final long cid = nextCommandId();
        Log.all(TAG, "startTutorial(cid: " + cid + ", playbackURL: " + playbackUrl + ")");

        PlaybackCommand[] tuneCommand =
                commandFactory.makeTutorialStartCommand(cid, playbackUrl, extras);
        offerCommand(tuneCommand);

        return cid;
    }

    /**
     * The factory returns a single command here, not an array.
     */
    protected long startApplication(String packageName, Intent launchIntent, Bundle extras) {
        final long cid = nextCommandId();
        Log.all(TAG, "startApplication(cid[" + cid + "],packageName[" + packageName + "]," +
                     "intent[" + launchIntent + "],bundle[" + extras + "])");

        PlaybackCommand appStart = commandFactory.makeAppStartCommand(cid, packageName, launchIntent, extras);
        offerCommand(appStart);

        return cid;
    }

    /**
     * Restarts the last failed start command, or the last start command if there is no
     * usable failed one. Application starts are not restarted.
     */
    public long reTryLastTuned() {
        // Prefers the last failed start unless it is an InvalidStartCommand, which has nothing
        // playable to retry; otherwise it falls back to the last started command. Each call reads
        // the dispatcher again.
        StartCommand restartCommand = getLastFailedCommand() != null
                && !(getLastFailedCommand() instanceof InvalidStartCommand)
                ? getLastFailedCommand() : getLastCommand();

        if (restartCommand == null) {
            Log.all(TAG, "Could not clone last started command");
            return -1;
        }

        // A fresh id, so the retry is tracked apart from the command it copies.
        final long cid = nextCommandId();

        PlaybackCommand clonedCommand = restartCommand.cloneCommand(cid);
        if (clonedCommand == null) {
            Log.all(TAG, "Could not clone last started command: " + restartCommand);
            return -1;
        }

        // An App-type clone is not queued, but its id is still returned.
        if (clonedCommand.getType() != PlaybackType.App) {
            Log.all(TAG, "Re-tuning last started command: " + clonedCommand);
            offerCommand(clonedCommand);
        }
        return cid;
    }

    /**
     * Like mute, unMute, pause, resume and forceStop: reserves an id, queues the factory's command
     * and returns the id for matching callback results.
     */
    public long stop() {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeStopCommand(cid));
        return cid;
    }

    public long mute() {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeMuteCommand(cid));
        return cid;
    }

    public long unMute() {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeUnMuteCommand(cid));
        return cid;
    }

    /**
     * If the type's domain has a control, a StopEventCommand is queued, subject to discardEvent.
     * Otherwise only a PlaybackFailed event is emitted, with empty extras.
     */
    public void fail(PlaybackEvent playbackEvent, PlaybackType playbackType, Throwable reason) {
        Log.all(TAG, "Fail (event[" + playbackEvent + "], type[" + playbackType + "], reason[" + reason + "])");

        PlaybackControl control = controller.getControl(playbackType.getDomain());
        if (control != null) {
            // Offer stop to the given control.
            offerEventCommand(new StopEventCommand(playbackEvent, playbackType, control, reason));
        } else {
            // Offer playback failed event without stop
            offerEvent(new EventResult(PlaybackEvent.PlaybackFailed, playbackType.getDomain(), reason), Bundle.EMPTY);
        }
    }

    public long forceStop() {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeForceStopCommand(cid));
        return cid;
    }

    public long pause() {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makePauseCommand(cid));
        return cid;
    }

    public long resume() {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeResumeCommand(cid));
        return cid;
    }

    /**
     * Jumps without starting from the beginning; neither overload returns the id.
     */
    public void jump(long position) {
        jump(position, false);
    }

    public void jump(long position, boolean shouldJumpFromStart) {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeJumpCommand(cid, position, shouldJumpFromStart));
    }

    /**
     * Returns the first status with an exclusive domain, in the order the controller lists them.
     * If none has one, it returns a fresh status with only Stopped set.
     */
    public PlaybackStatus getCurrentStatus() {
        for (PlaybackStatus status : controller.getStatus()) {
            PlaybackDomain domain = status.getDomain();
            if (domain != null && domain.exclusive) {
                return status;
            }
        }

        return new PlaybackStatusBuilder().setState(PlaybackState.Stopped).build();
    }

    /**
     * Returns built details only when the exclusive state is active; otherwise it returns a
     * placeholder with only Stopped set.
     */
    public PlaybackDetails getExclusiveDetails() {
        PlaybackDetailsBuilder details = controller.getExclusiveDetails();
        if (details.getState().active) {
            return details.build();
        }
        else  {
            return new PlaybackDetailsBuilder().setState(PlaybackState.Stopped).build();
        }
    }

    /**
     * Synchronized with unregisterCallback. The counter moves before insertion, so ids stay unique
     * even if the put throws, and the id is returned in that case too. After inserting, it removes
     * entries whose listener has been collected.
     */
    public synchronized int registerCallback(IPlaybackCallback callback) {
        int c = callbackCounter.incrementAndGet();
        try {
            callbacks.put(c, new WeakReference<IPlaybackCallback>(callback));

            for (int i = 0; callbacks.size() > i; i++) {
                if (callbacks.valueAt(i) == null || callbacks.valueAt(i).get() == null) {
                    callbacks.removeAt(i);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Registering " + callback + " callback failed", e);
        }

        return c;
    }

    /**
     * Removing an id that is not registered leaves the array unchanged.
     */
    public synchronized void unregisterCallback(int id) {
        callbacks.remove(id);
    }

    public long selectAudio(String trackId) {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeSelectAudioCommand(cid, trackId));
        return cid;
    }

    public long selectSubtitle(String trackId) {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeSelectSubtitleCommand(cid, trackId));
        return cid;
    }

    /**
     * A null track id in the subtitle selection command stands for no subtitle.
     */
    public long deselectSubtitle() {
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeSelectSubtitleCommand(cid, null));
        return cid;
    }

    // Checks the audio mime type extra of the track for a Dolby media type.
    public boolean isTrackInfoDolby(TvTrackInfo track) {
        // Example: "audio/ac3" parses to the last path segment "ac3" and matches; a missing or
        // empty mime type gives a null media type and returns false.
        if (track != null && track.getExtra() != null
                && track.getExtra().containsKey(PlaybackKeys.EXTRA_AUDIO_MIME_TYPE)) {
            String audioMimeType = track.getExtra().getString(PlaybackKeys.EXTRA_AUDIO_MIME_TYPE);
            String mediaType = !TextUtils.isEmpty(audioMimeType) ? Uri.parse(audioMimeType).getLastPathSegment() : null;
            return AUDIO_TYPE_DOLBY.equalsIgnoreCase(mediaType) || AUDIO_TYPE_DOLBY_PLUS.equalsIgnoreCase(mediaType);
        }
        return false;
    }

    public boolean isDolbyAvailable() {
        // Reads the audio track from getExclusiveDetails, so it reflects only the exclusive
        // domain.
        final TvTrackInfo playingDetails = getExclusiveDetails().getCurrentAudioTrack();
        if (playingDetails != null && playingDetails.getExtra() != null) {
            return isTrackInfoDolby(playingDetails);
        }
        return false;
    }

    /**
     * Reads the size once and calls each live listener inside its own try/catch, so one throwing
     * listener does not stop the rest. Collected references are skipped.
     */
    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
        final int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                IPlaybackCallback callback = callbacks.valueAt(i).get();
                if (callback != null) {
                    callback.onCommandSuccess(command, details);
                }
            }
            catch (Exception e) {
                Log.all(TAG, "Failed to dispatch command success to callback with id[" +
                        callbacks.keyAt(i) + "]", e, Log.Level.Error);
            }
        }
    }

    /**
     * Same fan-out as onCommandSuccess, carrying the failure reason and exception.
     */
    @Override
    public void onCommandFailure(PlaybackCommand command, PlaybackDetails details,
                                 FailureReason reason, Throwable exception) {
        final int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                IPlaybackCallback callback = callbacks.valueAt(i).get();
                if (callback != null) {
                    callback.onCommandFailure(command, details, reason, exception);
                }
            }
            catch (Exception e) {
                Log.all(TAG, "Failed to dispatch command failure to callback with id[" +
                        callbacks.keyAt(i) + "]", e, Log.Level.Error);
            }
        }
    }

    /**
     * Same fan-out again; offerCommand also calls it directly to report StartInitiated.
     */
    @Override
    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable exception) {
        final int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                IPlaybackCallback callback = callbacks.valueAt(i).get();
                if (callback != null) {
                    callback.onPlaybackEvent(event, details, exception);
                }
            } catch (Exception e) {
                Log.all(TAG, "Failed to dispatch playback event to callback with id[" +
                        callbacks.keyAt(i) + "]", e, Log.Level.Error);
            }
        }
    }

    /** Accepts {@link PlaybackCommand}s for processing.
     * The manager should process all the subsequent commands.
     *
     * @param commands The commands to offer
     */
    public void offerCommand(PlaybackCommand... commands) {
        // Stays -1 unless a first command exists; it tags the ExactFailure produced when a plugin
        // rejects the offer.
        long CID = -1;
        try {
            // Every command is queued before plugins see the first one, and nothing here takes
            // queued commands back if a plugin throws.
            for (PlaybackCommand command : commands) {
                commandQ.offer(command);
            }

            if (commands.length > 0) {
                CID = commands[0].getId();
                PlaybackCommand firstCommand = commands[0];

                // Only the first command goes to plugins, and only a first StartCommand makes
                // listeners hear StartInitiated, sent synchronously with the current exclusive
                // details.
                pluginManager.onOfferCommand(firstCommand);

                if (commands[0] instanceof StartCommand) {
                    onPlaybackEvent(PlaybackEvent.StartInitiated, getExclusiveDetails(), null);
                }
            }
        } catch (PlaybackPluginException e) {
            Log.all(TAG,"Exception at offerCommand:" + e.getMessage() , Log.Level.Error);
            // Turns a plugin rejection into an ExactFailure on the result queue, carrying the
            // exception's reason.
            offerCommandResult( new ExactFailure(CID, e.reason, e));
        }
    }

    @Override
    public void offerCommandResult(Result result) {
        resultQ.offer(result);
    }

    /**
     * Drops events the dispatcher says to discard. It then completes the result with its domain
     * control's current details, or a Stopped placeholder when there is no control. Listeners get
     * the event through the callback dispatcher before plugins, and plugin exceptions are only
     * logged.
     */
    @Override
    public void offerEvent(EventResult result, Bundle extras) {
        if (discardEvent(result)) {
            Log.all(TAG, "Discarded event " + result);
            return;
        }

        // First update the state of playback
        PlaybackControl control = controller.getControl(result.domain);
        result.complete(control != null ? control.getDetails().build()
                : new PlaybackDetailsBuilder().setState(PlaybackState.Stopped).build());

        // Distribute the event to all registered listeners.
        callbackDispatcher.postCommandResult(result);

        // Notify plugins about the event.
        try {
            pluginManager.onEvent(result, extras);
        } catch (Exception e) {
            Log.all(TAG, "Error while dispatching event to plugins", e, Log.Level.Error);
        }
    }

    /**
     * Applies the same discard filter as offerEvent before the command reaches the queue.
     */
    @Override
    public void offerEventCommand(EventCommand eventCommand) {
        if (discardEvent(eventCommand.getEventResult())) {
            Log.all(TAG, "Discarded command generated by event " + eventCommand.getEventResult());
            return;
        }

        commandQ.offerEventCommand(eventCommand);
    }

    /**
     * Delegates to the CommandDispatcher, so it needs onCreate to have run.
     */
    @Override
    public boolean discardEvent(EventResult result) {
        return commandDispatcher.discardEvent(result);
    }

    @Override
    public StartCommand getLastCommand() {
        return commandDispatcher.getLastCommand();
    }

    @Override
    public StartCommand getLastFailedCommand() {
        return commandDispatcher.getLastFailedCommand();
    }

    @Override
    public PlaybackCommand getDispatchingCommand() {
        return commandDispatcher.getDispatchingCommand();
    }

    /**
     * Test if given classes is currently dispatching command.
     */
    public boolean isCommandDispatching(Class<? extends PlaybackCommand> ... types) {
        final PlaybackCommand command = commandDispatcher.getDispatchingCommand();
        for (Class<? extends PlaybackCommand> type : types) {
            if (command != null && type.isInstance(command)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Test if given classes is currently queued to dispatch.
     */
    public boolean isCommandQueued(Class<? extends PlaybackCommand> type) {
        return commandQ.isCommandQueued(type);
    }

    /**
     * Test if the playback is starting command with given class in queue or dispatching.
     */
    public boolean isCommandStarting(Class<? extends PlaybackCommand> ... types) {
        if (types.length <= 0) {
            return false;
        }

        // Check if the command was already queued
        if (commandQ.isCommandQueued(types)) {
            return true;
        }

        // check if dispatching the command now.
        return isCommandDispatching(types);
    }

    /**
     * Test if the playback is in any of the given types.
     */
    public boolean inPlaybackType(PlaybackType ... types) {
        PlaybackType type = getExclusiveDetails().getType();
        for (PlaybackType t: types) {
            if (type == t) {
                return true;
            }
        }

        return false;
    }

    /**
     * Test if the playback is in any of the given domains.
     */
    public boolean inPlaybackDomain(PlaybackDomain ... domains) {
        PlaybackDomain domain = getExclusiveDetails().getDomain();
        for (PlaybackDomain d: domains) {
            if (domain == d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Test if the playback is in any of the given states.
     */
    public boolean inPlaybackState(PlaybackState... states) {
        PlaybackState state = getExclusiveDetails().getState();
        for (PlaybackState s: states) {
            if (state == s) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues a metadata change command; unlike most requests, its id is not returned.
     */
    public void notifyMetadataChange(Bundle extras) {
        Log.all(TAG, "notifyMetadataChange");
        final long cid = nextCommandId();
        offerCommand(commandFactory.makeMetadataChangedCommand(cid, extras));
    }

    /**
     * Ids come from the counter reached through PlaybackCommand's static userIdCounter field, not
     * from this manager.
     */
    protected long nextCommandId() {
        return PlaybackCommand.userIdCounter.getNextId();
    }
}
