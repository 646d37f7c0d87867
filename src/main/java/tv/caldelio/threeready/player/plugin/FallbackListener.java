/*
 * Schedules either a retry of the last live start over its fallback options or a reported failure,
 * in reaction to playback events, with both tasks run on the main thread. A start-initiated or
 * started event cancels whatever is pending, and an unavailable or disconnected event replaces it.
 * The one startFallback field holds the single task that can be waiting, so each handled event
 * removes it before anything new is posted.
 */
package tv.caldelio.threeready.player.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackManager;
import tv.caldelio.threeready.player.commands.LiveStartCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * Starts fall back if there is an unavailable or disconnected playback event after a start event.
 */
public class FallbackListener implements IPlaybackCallback {
    static final String TAG = LogTag.makeTag(FallbackListener.class);

    protected final PlaybackManager playbackManager;
    private final Handler handler;
    private final Context context;
    /**
     * Holds the task most recently posted, so that a later event can cancel it.
     */
    private Runnable startFallback;

    public FallbackListener(PlaybackManager playbackManager, Context context) {
        this.playbackManager = playbackManager;
        // Bound to the main looper, so both delayed tasks run on the main thread whatever thread
        // delivered the event.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable throwable) {
        switch (event) {
           case StartInitiated:
            case PlaybackStarted:
                Log.v(TAG, "Playback fallback or fail canceled");
                // A new start or a working playback makes the earlier failure stale, so its
                // pending retry or failure report must not fire.
                handler.removeCallbacks(startFallback);
                break;

            case PlaybackUnavailable:
            case PlaybackDisconnected: {
                Log.v(TAG, "Handling event[" + event + "])");
                // Cancelled first so that repeated disconnects leave only the newest task pending
                // instead of stacking several.
                handler.removeCallbacks(startFallback);

                LiveStartCommand start = getLastCommand();

                // The sign picks the path: 5000 with a fallback-capable live command retries after
                // 5 s, while -5000 reports failure after 5 s. An unset value gives 0, an immediate
                // retry.
                long delay = Settings.playbackFallbackTimeout.get(context,0L);

                // Only live start commands that have fallbacks are retried; any other last
                // command, or none, takes the failure path.
                if (delay >= 0 && start != null && start.hasFallback()) {
                    Log.v(TAG, "Playback fallback postponed in: " + delay);

                    startFallback = new StartFallback(start);
                    handler.postDelayed(startFallback, delay);
                } else {
                    if (delay < 0) {
                        delay = -delay;
                    }
                    Log.v(TAG, "Playback failure postponed in: " + delay);

                    startFallback = new FailFallback(details.getType(), throwable);
                    handler.postDelayed(startFallback, delay);
                }
                break;
            }
        }
    }

    /**
     * Narrows the manager's last start command to a live one, returning null otherwise so the
     * caller treats it as having no fallback.
     */
    protected LiveStartCommand getLastCommand() {
        StartCommand start = playbackManager.getLastCommand();

        if (start instanceof LiveStartCommand) {
            return (LiveStartCommand) start;
        }

        return null;
    }

    private class FailFallback implements Runnable {
        private final Throwable reason;
        private final PlaybackType type;

        public FailFallback(PlaybackType type, Throwable reason) {
            this.reason = reason;
            this.type = type;
        }

        @Override
        public void run() {
            // Manager errors are logged and swallowed so they do not escape the Handler task onto
            // the main looper.
            try {
                playbackManager.fail(PlaybackEvent.PlaybackFailed, type, reason);
            } catch (Exception e) {
                Log.e(TAG, "Failed to execute task.", e);
            }
        }
    }

    private class StartFallback implements Runnable {
        private final TvChannel channel;
        private final List<PlaybackOptionType> playbackTypes;
        private final Bundle extraDetails;

        /**
         * Channel, fallback list and extras are read when the event arrives, not when the delayed
         * task runs.
         */
        StartFallback(LiveStartCommand command) {
            this.channel = command.getChannel();
            this.playbackTypes = command.getFallbacks();
            this.extraDetails = command.getExtraDetails();
        }

        @Override
        public void run() {
            try {
                playbackManager.startFallback(channel, playbackTypes, extraDetails);
            } catch (Exception e) {
                Log.e(TAG, "Failed to execute task.", e);
            }
        }
    }
}
