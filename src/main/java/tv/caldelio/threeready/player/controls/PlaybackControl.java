package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.MetricsEvent;
import tv.caldelio.threeready.api.log.model.MetricsEventDetails;
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEvent;
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEventDetails;
import tv.caldelio.threeready.player.FeedbackConsumer;
import tv.caldelio.threeready.player.Lifecycleable;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatus;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;
import tv.caldelio.threeready.player.results.Result;

/**
 * Basic definition of all operations of a playback.
 */
public abstract class PlaybackControl<T extends View> implements Lifecycleable {
    static final String TAG = LogTag.makeTag(PlaybackControl.class);

    /**
     * Marks a duration the player has not reported yet; applyDuration ignores this value.
     */
    public static final long DURATION_UNSET = -1;
    /**
     * Used as the duration of live content that has no end.
     */
    public static final long DURATION_LIVE = Long.MAX_VALUE;

    /**
     * Position updates that come within this window after the last accepted one are checked for
     * unlikely jumps.
     */
    private static final long MAXIMUM_JUMP_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    /**
     * Slack in milliseconds added to the elapsed time when deciding whether a jump is allowed.
     */
    private static final long MAXIMUM_JUMP_ERROR = 500;

    /**
     * Held weakly so the control does not keep the context alive; get() can return null once it
     * has been collected.
     */
    protected final WeakReference<Context> context;

    /**
     * {@link PlaybackDomain} to specify to the caller exactly what kind of PlaybackDomain this control is responsible for.
     */
    protected final PlaybackDomain domain;

    /**
     * {@link ViewGroup} which is the parent view of the active playback view.
     */
    protected ViewGroup playbackViewContainer;

    /**
     * {@link T} which is the playback view inside the parent view.
     */
    protected T playbackView;

    /**
     * The {@link FeedbackConsumer} which all operations propagate its state to.
     */
    private FeedbackConsumer feedbackConsumer;

    /**
     * {@link Handler} which is a shortcut to the main thread's {@link Handler}.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The current {@link PlaybackState} of a player.
     */
    protected volatile PlaybackState state = PlaybackState.Released;

    /**
     * 0 is normal speed. A positive value is an index, starting at 1, into getSpeedSteps() going
     * forward, and a negative value is the same going back.
     */
    protected volatile int speedStep = 0;

    protected volatile long currentPosition = 0;

    protected long duration = DURATION_UNSET;

    /**
     * The content start in milliseconds.
     */
    protected long start = 0;

    /**
     * The content end in milliseconds.
     */
    protected long end = 0;

    /**
     * The buffer start in milliseconds.
     */
    protected long bufferStart = 0;

    /**
     * The buffer end in milliseconds.
     */
    protected long bufferEnd = 0;

    /**
     * Timestamp when the position was updated last time.
     */
    private volatile long lastJump = 0;

    /**
     * The last start command. Status and details are filled only while it is set.
     */
    protected volatile StartCommand lastStartCommand;

    /**
     * Constructor to set up this {@link PlaybackControl} with the required values.
     * @param context Any {@link Context}, preferential the application context itself.
     * @param domain {@link PlaybackDomain} setting the API level of this {@link PlaybackControl}.
     * @param playbackView {@link T} which is the active playback view inside the parent container.
     * @param playbackViewContainer {@link ViewGroup} which is the parent view of the playback view.
     */
    protected PlaybackControl(Context context, PlaybackDomain domain,
                              ViewGroup playbackViewContainer, T playbackView) {
        this.context = new WeakReference<>(context);
        this.domain = domain;
        this.playbackViewContainer = playbackViewContainer;
        this.playbackView = playbackView;
    }

    /* ***** ----- PUBLIC API ----- ***** */

    public PlaybackDomain getDomain() {
        return domain;
    }

    public int getCurrentSpeedStep() {
        return speedStep;
    }

    public PlaybackState getCurrentState() {
        return state;
    }

    public long getCurrentPosition() {
        // Clamped to the range 0 to duration. While the duration is still DURATION_UNSET (-1),
        // this returns 0.
        return Math.max(0, Math.min(currentPosition, getDuration()));
    }

    /* ***** ----- CONTROLLER & PREPARATION ----- ***** */

    @Override
    public void onCreate() {
    }

    /* ***** ----- LIFECYCLE RELATED HOOKS ----- ***** */

    /**
     * Finalize this player.
     */
    @Override
    public void onDestroy() {
        feedbackConsumer = null;
        // Clearing the consumer means any later offerResult or offerEvent call is silently
        // dropped.
        lastStartCommand = null;
        state = PlaybackState.Stopped;
    }

    /* ***** ----- PUBLIC API ----- ***** */

    /**
     * Start playing an exact playback.
     * It is expected that this method will be called if the MainActivity is already resumed, so no
     * need to run operations like creating the player here.
     *
     * @param args contains the details, see various Constants.EXTRA_* what could be referenced.
     */
    public abstract void start(long commandUid, Bundle args);

    /**
     * Stop the playback only if this playback is the current playback which the player instance is
     * using now.
     */
    public abstract void stop(long commandUid);

    public void confirm(long id) {
        offerResult(new ExactSuccess(id));
    }

    public void cancel(long id) {
        offerResult(new ExactFailure(id, FailureReason.Cancelled));
    }

    public void reset() {
        speedStep = 0;
        // Setting lastJump to now starts the jump check window, so in the first 5 s after a reset,
        // player updates can only move the position by elapsed time plus 500 ms from 0.
        lastJump = System.currentTimeMillis();
        currentPosition = 0;
        duration = DURATION_UNSET;
        start = 0;
        end = 0;
        bufferStart = 0;
        bufferEnd = 0;
    }

    /**
     * Clear playback and parameters.
     */
    public void clear(long id) {
        offerResult(new ExactSuccess(id));
    }

    /**
     * Pause playback immediately.
     */
    public abstract void pause(long id);

    /**
     * Resume playback immediately.
     */
    public abstract void resume(long id);

    /**
     * Try to set the desired new speed for playing the current playback.
     * @param speedStep Speed step (positive for forward, negative for rewind).
     */
    public abstract void setSpeedStep(long id, int speedStep);

    /**
     * Jump to a specific position immediately.
     */
    public abstract void jump(long id, long position);

    /**
     * Make your audio decoder muted.
     */
    public abstract void mute(long id);

    /**
     * If the audio decoder was muted by {@link #mute(long)}, this will unmute it.
     */
    public abstract void unMute(long id);

    /**
     * Make it possible to reset this {@link PlaybackControl} from inactive state.
     */
    public void inactivate(long id) {
        offerResult(new ExactSuccess(id));
    }

    /**
     * Get a {@link PlaybackStatus} with just the bare minimum info.
     */
    public PlaybackStatus getStatus() {
        PlaybackStatusBuilder builder = new PlaybackStatusBuilder();

        // The volatile field is read once into a local so a concurrent onDestroy cannot null it
        // between the check and the use.
        PlaybackCommand command = lastStartCommand;
        if (command != null) {
            command.decorate(builder);
        }

        return builder.setState(state)
                .build();
    }

    /**
     * Get a {@link PlaybackDetailsBuilder} with all info available.
     */
    public PlaybackDetailsBuilder getDetails() {
        PlaybackDetailsBuilder builder = new PlaybackDetailsBuilder();

        PlaybackCommand command = lastStartCommand;
        if (command != null) {
            // Without a start command, only the state is filled in.
            command.decorate(builder);

            // add MediaTrackInfo
            fillMediaTrackInfo(builder);

            builder.setSpeedStep(speedStep)
                    .setMaxSpeedStep(getSpeedSteps().length)
                    .setPosition(getCurrentPosition())
                    .setDuration(getDuration())
                    .setStart(getStart())
                    .setEnd(getEnd())
                    .setBufferStart(getBufferStart())
                    .setBufferEnd(getBufferEnd())
                    .setOffset(getOffset())
                    .setAudioTracks(getAudioTracks())
                    .setSubtitleTracks(getSubtitlesTracks())
                    .setPlaybackUrl(getPlaybackUrl());
        }

        return builder.setState(state);
    }

    /**
     * Get the position of the buffer in milliseconds.
     * @return Position of the buffer in millisecond.
     */
    public abstract long getBufferStart();

    /**
     * Get the content end position in milliseconds.
     * @return Content end position in milliseconds.
     */
    public abstract long getEnd();

    /**
     * Sets a new position to the player
     * @param currentPosition current playback position
     * @param fromUserInput whether it is coming from user's input
     */
    public void applyPosition(long currentPosition, boolean fromUserInput) {
        // A player update that comes within 5 s of the last accepted position may only move by the
        // elapsed time plus 500 ms. For example, if 1000 ms have passed, a move of more than 1500
        // ms is dropped. User input and trick play (speed step other than 0) skip this check.
        long now = System.currentTimeMillis();
        if (!fromUserInput && speedStep == 0 && now - lastJump < MAXIMUM_JUMP_TIMEOUT) {
            long maxAllowedJump = now - lastJump + MAXIMUM_JUMP_ERROR;
            if (Math.abs(this.currentPosition - currentPosition) > maxAllowedJump) {
                Log.d(TAG, "Invalid jump detected: currentPosition[" + this.currentPosition + "] " +
                        "newPosition[" + currentPosition + "], maxAllowed[" + maxAllowedJump + "]");
                return;
            }
        }

        // Only accepted positions restart the jump window, so a rejected jump is compared against
        // the last good position.
        this.currentPosition = currentPosition;
        lastJump = now;

        // Every accepted position also updates the playback progress and heartbeat metrics.
        updatePlaybackProgressEvent();
    }

    private void updatePlaybackProgressEvent() {
        Event playbackEvent = new Event<>(MetricsEvent.playbackMetrics);
        playbackEvent.addDetail(MetricsEventDetails.playbackProgress, this.currentPosition);

        Event playbackHeartbeat = new Event<>(PlaybackHeartbeatEvent.playbackHeartbeat);
        playbackHeartbeat.addDetail(PlaybackHeartbeatEventDetails.position, this.currentPosition);

        Log.updateMetricEvent(playbackEvent);
        Log.updateMetricEvent(playbackHeartbeat);
    }

    public void applyDetails(StartCommand command) {
        lastStartCommand = command;
    }

    public void applyState(PlaybackState state) {
        this.state = state;
    }

    public void applySpeedStep(int speedStep) {
        this.speedStep = speedStep;
    }

    /**
     * Set the duration in milliseconds, capped at the given maximum.
     * @param playerDuration Duration reported by the player in milliseconds.
     * @param maxFactoredDuration Maximum allowed duration in milliseconds.
     */
    public void applyDuration(long playerDuration, long maxFactoredDuration) {
        // An unset (-1) duration leaves the current value unchanged.
        if (playerDuration == DURATION_UNSET) {
            return;
        }

        // For example, a player duration of 7,200,000 with a max of 3,600,000 is stored as
        // 3,600,000.
        if (playerDuration > maxFactoredDuration) {
            Log.i(TAG, "Incoming player duration[" + playerDuration + "] " +
                    "capped at max[" + maxFactoredDuration + "]");
            duration = maxFactoredDuration;
        } else {
            duration = playerDuration;
        }
    }

    /**
     * Set the content start and end positions in milliseconds.
     * @param start Start position in millisecond.
     * @param end End position in millisecond.
     */
    public void applyContentPositions(long start, long end) {
        Log.d(TAG, "Apply content position -> contentStart : " + start + ", contentEnd : " + end);
        this.start = start;
        this.end = end;
    }

    /**
     * Register a {@link FeedbackConsumer} for this {@link PlaybackControl} so the results and events
     * are propagated immediately there.
     * @param feedbackConsumer Any {@link FeedbackConsumer} implementation.
     */
    public void registerFeedbackConsumer(FeedbackConsumer feedbackConsumer) {
        this.feedbackConsumer = feedbackConsumer;
    }

    /**
     * Propagate a Result for a command.
     * @param result A {@link Result} for a command.
     * @see PlaybackCommand
     */
    protected void offerResult(Result result) {
        // The field is read into a local once so a concurrent onDestroy cannot null it between the
        // check and the call. With no consumer, the result is dropped.
        FeedbackConsumer feedbackConsumer = this.feedbackConsumer;
        if (feedbackConsumer == null) {
            return;
        }
        feedbackConsumer.offerCommandResult(result);
    }

    /**
     * Propagate an {@link EventCommand} to the {@link FeedbackConsumer}.
     * @param command Any subclass of {@link EventCommand}.
     */
    protected void offerEventCommand(EventCommand command) {
        FeedbackConsumer feedbackConsumer = this.feedbackConsumer;
        if (feedbackConsumer == null) {
            return;
        }
        feedbackConsumer.offerEventCommand(command);
    }

    /**
     * Propagate a Result for a event.
     * @param result A EventResult representing an event.
     * @param extras Extras bundle to be offered.
     * @see PlaybackEvent
     */
    protected void offerEvent(EventResult result, Bundle extras) {
        FeedbackConsumer feedbackConsumer = this.feedbackConsumer;
        if (feedbackConsumer == null) {
            return;
        }
        feedbackConsumer.offerEvent(result, extras);
    }

    /**
     * Propagate a Result for a event.
     * @param playbackEvent The playback event.
     * @param extras Extras bundle to be offered.
     * @see PlaybackEvent
     */
    protected void offerEvent(PlaybackEvent playbackEvent, Bundle extras) {
        offerEvent(new EventResult(playbackEvent, domain, null), extras);
    }

    /**
     * Propagate a Result for a event.
     * @param playbackEvent The playback event.
     * @param e The exception of the playback event.
     * @see PlaybackEvent
     */
    protected void offerEvent(PlaybackEvent playbackEvent, Throwable e) {
        offerEvent(new EventResult(playbackEvent, domain, e), Bundle.EMPTY);
    }

    /**
     * Propagate a Result for a event without extras bundle to be offered.
     * @param playbackEvent The playback event.
     * @see PlaybackEvent
     */
    protected void offerEvent(PlaybackEvent playbackEvent) {
        offerEvent(new EventResult(playbackEvent, domain, null), Bundle.EMPTY);
    }

    /**
     * Returns with the corresponding speed step based on a normal speed factor. If the factor
     * is not supported by this implementation, returns 0 (normal playback) with a log warning.
     * @param speed Factor of the speed, e.g. -2 (backwards), 1 (normal), 2 (forwards) and so on.
     * @return The corresponding speed step in the implemented {@link #getSpeedSteps()}.
     */
    protected int speedToStep(int speed) {
        // Maps a speed factor to a step. For example, with steps [2, 4, 8], speed 4 gives step 2
        // and speed -8 gives step -3. A speed of 1, an empty step table, or a factor not in the
        // table all give 0.
        int[] steps = getSpeedSteps();
        if (speed == 1 || steps.length == 0) {
            return 0;
        }

        int direction = (speed < 0) ? -1 : 1;

        speed = Math.abs(speed);

        // Only the absolute value is searched, so the table must hold positive speeds.
        for (int i = 0; i < steps.length; i++) {
            // If we found the corresponding speed for the step, return the step.
            if (steps[i] == speed) {
                return direction * (i + 1);
            }
        }

        Log.w(TAG, "Illegal trick speed [" + speed + "]. Cannot translate to step, falling back to normal playback.");

        return 0;
    }

    public abstract long getDuration();

    protected abstract String getPlaybackUrl();

    public abstract long getDispatchTimeout(PlaybackAction action);

    /**
     * Get an array of speeds. e.g. [2, 4, 8]
     * @return Array of speeds.
     */
    public abstract int[] getSpeedSteps();

    public abstract void selectAudioTrack(long commandUid, String track);

    public abstract void selectSubtitleTrack(long commandUid, String track);

    protected abstract void fillMediaTrackInfo(PlaybackDetailsBuilder builder);

    public abstract void notifyMetadataChange(long id, Bundle metadata);

    protected TvTrackInfo[] getAudioTracks() {
        return null;
    }

    protected TvTrackInfo[] getSubtitlesTracks() {
        return null;
    }

    public abstract long getStart();

    public abstract long getOffset();

    public abstract long getBufferEnd();
}
