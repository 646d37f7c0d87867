/*
 * Turns playback command results and player events into logging: player-state updates, start,
 * stop, pause and skip log events, console timing lines, and metrics and heartbeat updates. Each
 * log event is enriched in logEvent with content source, content type and content ids read from
 * the PlaybackDetailsManager. Two pieces of state tie calls together: position, captured in
 * onBeforeExecute or onResult, and mPreviousPlaybackEvent, which pairs each reported start with at
 * most one stop. onResult does nothing until onCreate has created mReportHandler, and again once
 * onDestroy has cleared it.
 */
package tv.caldelio.threeready.player.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.MetricsEvent;
import tv.caldelio.threeready.api.log.model.MetricsEventDetails;
import tv.caldelio.threeready.api.log.model.PlaybackEventDetails;
import tv.caldelio.threeready.api.log.model.PlaybackEventValues;
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEvent;
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEventDetails;
import tv.caldelio.threeready.api.log.model.PlaybackLogEvent;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.InactivateCommand;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.RecordingStartCommand;
import tv.caldelio.threeready.player.commands.StopCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Failure;
import tv.caldelio.threeready.player.results.Result;

/**
 * PlaybackPlugin that reports tunings and updates the log.
 */
public class ReportPlugin implements PlaybackPlugin, IPlaybackDetailsCallback {
    /**
     * Tag shared by every log line from this plugin, including the tune-timing lines.
     */
    static final String TAG = LogTag.makeTag(ReportPlugin.class);

    /**
     * The last started playback event in format {@link PlaybackLogEvent}.
     */
    private final AtomicReference<Event> mPreviousPlaybackEvent = new AtomicReference<>();

    /**
     * The currently known bitrate.
     */
    private final AtomicInteger mBitRate = new AtomicInteger(-1);

    /**
     * Keeps resources used by ReportPlugin
     */
    private PlaybackDetailsManager mPlaybackManager;
    /**
     * Non-null only between onCreate and onDestroy; onResult checks it to tell whether the plugin
     * is active.
     */
    private Handler mReportHandler;
    /**
     * Last known playback position in ms, never negative. Start and stop events read it.
     */
    private long position;

    /**
     * Minimum log time duration in ms.
     */
    private static final long MIN_LOG_DURATION = 20;

    public ReportPlugin(PlaybackDetailsManager manager) {
        mPlaybackManager = manager;
    }

    public PlaybackDetailsManager getPlaybackManager(){
        return mPlaybackManager;
    }

    @Override
    public void onCreate() {
        // Runs at background priority; onDestroy quits its looper, which ends the thread.
        HandlerThread ht = new HandlerThread(TAG + ":report", Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        mReportHandler = new Handler(ht.getLooper());
    }

    @Override
    public void onDestroy() {
        if (mReportHandler != null) {
            mReportHandler.getLooper().quit();
            // Clearing the field after quitting makes later onResult calls return early, and a
            // second onDestroy does nothing.
            mReportHandler = null;
        }
    }

    @Override
    public void onBeforeExecute(PlaybackCommand command, PlaybackEntireState entireState, PlaybackDetailsBuilder detailsBuilder) throws PlaybackPluginException {
        if (command instanceof InactivateCommand || command instanceof StopCommand) {
            // For stop and inactivate the position is taken before the command runs, and onResult
            // does not overwrite it, so the stop event reports where playback was when it stopped.
            // A negative builder position, such as -1, is stored as 0.
            position = Math.max(0, detailsBuilder.getPosition());
        }
    }

    @Override
    public void onResult(PlaybackCommand command, Result result) {
        Log.v(TAG, "onResult(command: " + command + ", result: " + result);
        if (mReportHandler == null) {
            return;
        }

        boolean isInactivate = command instanceof InactivateCommand;
        boolean isStartCommand = command instanceof StartCommand;

        if (!isInactivate && !(command instanceof StopCommand)) {
            // Other commands take the position from the result, clamped the same way.
            position = Math.max(0, result.getDetails().getPosition());
        }

        if (isStartCommand) {
            // Processing time is logged for every start, successful or not; consoleLogTime drops
            // anything under 20 ms.
            consoleLogTime(command, "tuning " + command.getDomain().getName(), command.getProcessingTime());
        }

        if (result instanceof Failure) {
            // Reset previous playback event.
            mPreviousPlaybackEvent.set(null);

            if (isStartCommand) {
                consoleLogTime(command, "tune failed [ " + ((Failure) result).getReason().name() + "]", command.getCmdTotalTime());
            }

            // Unsuccessful Start
            return;
        }

        if (isStartCommand) {
            // -1 marks the bitrate as unknown again for the new playback.
            mBitRate.set(-1);

            // Successful Start
            if (command.getDomain() != PlaybackDomain.App) {
                logPlaybackStarted();
                Log.updateEventPlayerState(PlaybackEventValues.PLAYBACK_START_RESOLVED);
            }

            consoleLogTime(command, "tune success", command.getCmdTotalTime());

        } else if (command instanceof StopCommand || isInactivate) {
            // Stop and inactivate share one path; logPlaybackStopped reports only when a start was
            // recorded.
            logPlaybackStopped();

            Log.updateEventPlayerState(PlaybackEventValues.PLAYBACK_STOPPED);
        } else if (command instanceof PauseCommand) {
            logPlaybackPaused();

        } else if (command instanceof JumpCommand) {
            logPlaybackSkipped(command);

        }

        // Checked separately from the chain above, so a recording start also gets its recording id
        // added to the heartbeat event.
        if (command instanceof RecordingStartCommand) {
            RecordingStartCommand startCommand = (RecordingStartCommand) command;
            updatePlaybackHeartbeatEvent(PlaybackHeartbeatEventDetails.recordingId, startCommand.playbackId().toString());
        }
    }

    @Override
    public void onEvent(EventResult result, Bundle extraDetails) {
        // Failed and Disconnected both map to PLAYBACK_FAILED; any event not listed leaves the
        // player state unchanged.
        switch (result.event) {
            case PlaybackBuffering:
                Log.updateEventPlayerState(PlaybackEventValues.STATE_BUFFERING);
                break;

            case PlaybackStarted:
                Log.updateEventPlayerState(PlaybackEventValues.PLAYBACK_STARTED);
                break;

            case PlaybackFailed:
            case PlaybackDisconnected:
                Log.updateEventPlayerState(PlaybackEventValues.PLAYBACK_FAILED);
                break;
            case PlaybackUnavailable:
                Log.updateEventPlayerState(PlaybackEventValues.PLAYBACK_UNAVAILABLE);
                break;
            case EndReached:
                Log.updateEventPlayerState(PlaybackEventValues.PLAYBACK_ENDED);
                break;
        }
    }

    private void logPlaybackStarted() {
        Event<PlaybackLogEvent, PlaybackEventDetails> event = new Event<>(PlaybackLogEvent.PlaybackStart);

        // store successfully started playback
        mPreviousPlaybackEvent.set(event);

        event.addDetail(PlaybackEventDetails.Position, position);

        Log.d(TAG, "Report plugin, log playback start");
        logEvent(event);
    }

    private void logPlaybackStopped() {
        // getAndSet makes start and stop pair one-to-one: a second stop for the same start finds
        // null and is ignored.
        Event<PlaybackLogEvent, PlaybackEventDetails> previousPlaybackEvent = mPreviousPlaybackEvent.getAndSet(null);
        if (previousPlaybackEvent == null) {
            // playback was not played or stopped already,  do not report it
            return;
        }

        Event<PlaybackLogEvent, PlaybackEventDetails> event = new Event<>(PlaybackLogEvent.PlaybackStop);
        // The stop event repeats the start event's details, so both carry the same content ids,
        // before the stop position is added.
        event.getDetails().putAll(previousPlaybackEvent.getDetails());

        event.addDetail(PlaybackEventDetails.Position, position);
        logEvent(event);
    }


    private void logPlaybackPaused() {
        Event<PlaybackLogEvent, PlaybackEventDetails> event = new Event<>(PlaybackLogEvent.PlaybackPause);
        PlaybackDetails details = mPlaybackManager.getExclusiveDetails();
        // Unlike start and stop, the pause position is read from the manager's current details,
        // not from the stored position field.
        event.addDetail(PlaybackEventDetails.Position, details.getPosition());
        logEvent(event);
    }

    private void logPlaybackSkipped(PlaybackCommand command) {
        long offsetPosition = ((JumpCommand) command).getPosition();
        Event<PlaybackLogEvent, PlaybackEventDetails> event;

        // A negative offset is a jump backwards. From a current position of 60000 with an offset
        // of -10000, this gives SkipBack, start 70000 and stop 60000.
        if (offsetPosition < 0) {
            event = new Event<>(PlaybackLogEvent.PlaybackSkipBack);
        } else {
            event = new Event<>(PlaybackLogEvent.PlaybackSkipAhead);
        }

        PlaybackDetails details = mPlaybackManager.getExclusiveDetails();
        // The current position is taken as the position after the jump, so subtracting the offset
        // recovers where the jump began.
        long startPosition = details.getPosition() - offsetPosition;
        long stopPosition = details.getPosition();

        event.addDetail(PlaybackEventDetails.StartPosition, startPosition);
        event.addDetail(PlaybackEventDetails.StopPosition, stopPosition);
        logEvent(event);
    }

    /**
     * Adds context from the manager to the event when one is set, then always sends it with
     * Log.event. The content source and content type also go to the metrics and heartbeat events,
     * one update per key.
     */
    void logEvent(Event<PlaybackLogEvent, PlaybackEventDetails> event) {
        if (mPlaybackManager != null) {
            PlaybackDetailsItem startedItem = mPlaybackManager.getStartedDetails();
            PlaybackDetails exclusiveDetails = mPlaybackManager.getExclusiveDetails();
            PlaybackDomain pb = exclusiveDetails.getDomain();
            PlaybackType pt = exclusiveDetails.getType();

            if (pb != null) {
                String contentSource = PlaybackDomain.getContentSourceFromDomain(pb).toString();
                event.addDetail(PlaybackEventDetails.ContentSource, contentSource);
                updateMetricEvent(MetricsEventDetails.contentSource, contentSource);
                updatePlaybackHeartbeatEvent(PlaybackHeartbeatEventDetails.contentSource, contentSource);
            }

            // The editorial id goes only to the heartbeat event, and only when it is non-empty.
            if (startedItem != null && !TextUtils.isEmpty(startedItem.getItemId())) {
                updatePlaybackHeartbeatEvent(PlaybackHeartbeatEventDetails.editorialID, startedItem.getItemId());
            }

            if (pt != null) {
                event.addDetail(PlaybackEventDetails.ContentType, PlaybackType.getContentTypeFromPlaybackType(pt).getValue());
                addIdTypeByPlayback(event, pt);

                Event<MetricsEvent, MetricsEventDetails> metricsEvent = new Event<>(MetricsEvent.playbackMetrics);
                metricsEvent.addDetail(MetricsEventDetails.contentType, PlaybackType.getContentTypeFromPlaybackType(pt).getValue());
                Log.updateMetricEvent(metricsEvent);

                updatePlaybackHeartbeatEvent(PlaybackHeartbeatEventDetails.contentType, PlaybackType.getContentTypeFromPlaybackType(pt).getValue());
            }
        }
        Log.event(event);
    }

    private void addIdTypeByPlayback(Event<PlaybackLogEvent, PlaybackEventDetails> event, PlaybackType pt) {
        // Live types read the live broadcast and replay types the replay broadcast. A deeplinked
        // broadcast reports its id as DeeplinkId, otherwise as ProgrammeId. A series id is added
        // only for episodes, and VOD uses TechnicalId. Any other type gets no ids.
        switch (pt) {
            case LiveTvOtt:
            case LiveTvIpTv:
            case LiveTvDvbC:
            case LiveTvDvbT:
                // Live
                Broadcast broadcast = mPlaybackManager.getLivePlayerData();
                if (broadcast != null) {
                    if (broadcast.isDeeplink()) {
                        event.addDetail(PlaybackEventDetails.DeeplinkId, broadcast.getId());
                    } else {
                        event.addDetail(PlaybackEventDetails.ProgrammeId, broadcast.getId());
                    }
                    event.addDetail(PlaybackEventDetails.EditorialId, broadcast.getEditorialId());

                    if (broadcast.isEpisode()) {
                        event.addDetail(PlaybackEventDetails.SeriesId, broadcast.getSeriesId());
                    }
                }
                break;
            case Replay:
            case LiveReplay:
                // Replay
                Broadcast replay = mPlaybackManager.getReplayPlayerData();
                if (replay != null) {
                    if (replay.isDeeplink()) {
                        event.addDetail(PlaybackEventDetails.DeeplinkId, replay.getId());
                    } else {
                        event.addDetail(PlaybackEventDetails.ProgrammeId, replay.getId());
                    }

                    event.addDetail(PlaybackEventDetails.EditorialId, replay.getEditorialId());

                    if (replay.isEpisode()) {
                        event.addDetail(PlaybackEventDetails.SeriesId, replay.getSeriesId());
                    }
                }
                break;
            case Vod:
                // Vod
                VodItem vodItem = mPlaybackManager.getVodPlayerData();
                if (vodItem != null) {
                    event.addDetail(PlaybackEventDetails.TechnicalId, vodItem.getId());
                    event.addDetail(PlaybackEventDetails.EditorialId, vodItem.getEditorialId());

                    if (vodItem.isEpisode()) {
                        event.addDetail(PlaybackEventDetails.SeriesId, vodItem.getSeriesId());
                    }
                }
                break;
            default:
                Log.d(TAG, "Will not send ids for the active playback type: " + pt);
                break;
        }
    }

    /**
     * Each call wraps a single key in its own playbackMetrics event, so several details mean
     * several Log.updateMetricEvent calls.
     */
    private void updateMetricEvent(MetricsEventDetails key, String value) {
        Event<MetricsEvent, MetricsEventDetails> event = new Event<>(MetricsEvent.playbackMetrics);
        event.addDetail(key, value);
        Log.updateMetricEvent(event);
    }

    /**
     * Heartbeat details also go through Log.updateMetricEvent, each as a one-key playbackHeartbeat
     * event.
     */
    private void updatePlaybackHeartbeatEvent(PlaybackHeartbeatEventDetails key, String value) {
        Event<PlaybackHeartbeatEvent, PlaybackHeartbeatEventDetails> event = new Event<>(PlaybackHeartbeatEvent.playbackHeartbeat);
        event.addDetail(key, value);

        Log.updateMetricEvent(event);
    }

    public void consoleLogTime(PlaybackCommand command, String message, long deltaTime) {
        // Durations under 20 ms are not logged at all.
        if (deltaTime < MIN_LOG_DURATION) {
            return;
        }
        String channelName = "";
        // The label uses the first one found: channel id, then replay event id, then VOD id, then
        // trailer id. Non-start commands, or starts with none of these, get an empty label.
        if (command instanceof StartCommand) {
            StartCommand startCommand = ((StartCommand) command);
            Bundle extras = startCommand.getExtraDetails();
            if (!TextUtils.isEmpty(PlaybackDetailsItem.getChannelId(extras))) {
                channelName = "Channel id: " + PlaybackDetailsItem.getChannelId(extras);
            } else if (PlaybackDetailsItem.getReplayPlayerData(extras) != null) {
                channelName = "Event id: " + PlaybackDetailsItem.getReplayPlayerData(extras).getId();
            } else if (PlaybackDetailsItem.getVodPlayerData(extras) != null) {
                channelName = "VodItem contentID: " + PlaybackDetailsItem.getVodPlayerData(extras).getId();
            } else if (PlaybackDetailsItem.getTrailerPlayerData(extras) != null) {
                channelName = "VodItem contentID: " + PlaybackDetailsItem.getTrailerPlayerData(extras).getId();
            }
        }

        // Milliseconds become seconds for display, so 1500 prints as 1.5.
        float durationSeconds = (float) deltaTime / 1000;
        Log.i(TAG, "[Tune log] CMD_ID: " + command.getId() + " | Domain: " + command.getDomain().getName() + " | Message: " + message + " | Duration: " + durationSeconds + " sec " + channelName);
    }
}
