/*
 * Plays demo streams through the OTT view with a simulated timeshift window. A session is opened
 * from the broadcast, start position and start speed in the command Bundle. Once the stream is
 * prepared, playback seeks to a start position pulled back so it is not ahead of wall clock minus
 * a live delay. Positions are reported on a 0..duration scale. When a session's buffer start
 * differs from its content start, pause and a paused start schedule onBufferExpiredRunnable to
 * resume when the buffer size would be exceeded, and resume cancels it.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.player.results.ExactFailure;

/**
 * Control for playback of demo streams.
 */
public class DemoControl extends OttControl {

    /**
     * The start-over appearing delay in ms. It shifts "now" back when the start position is
     * corrected.
     */
    private final long liveDelayMillis;
    /**
     * The timeshift buffer size in ms. It is the longest time playback may stay paused before the
     * automatic resume.
     */
    private final long maxTimeShiftBufferDuration;

    /**
     * Resumes playback when the timeshift buffer expires.
     */
    private final Runnable onBufferExpiredRunnable = () -> {
        try {
            // The commandId is -1 because no command asked for this resume. An exception is only
            // logged, so the state and event below are still applied.
            resume(-1L);
        } catch (Exception e) {
            Log.e(TAG, "Could not resume in mOnBufferExpiredRunnable", e);
        }
        applyState(PlaybackState.Started);
        offerEvent(PlaybackEvent.BufferEndReached);
    };

    public DemoControl(Context context, PlaybackDomain domain, ViewGroup container, OTVVideoView playbackView) {
        super(context, domain, container, playbackView);
        // Both settings are read once here, so later settings changes do not affect this instance.
        PlaybackSettings playbackSettings = Components.get(PlaybackSettings.class);
        this.liveDelayMillis = playbackSettings.getStartOverAppearingDelay(TimeUnit.MILLISECONDS);
        this.maxTimeShiftBufferDuration = playbackSettings.getTimeshiftBufferSize(TimeUnit.MILLISECONDS);
    }

    @Override
    public OttStreamingSession openStreamingSession(Bundle data) throws SessionOpenException {
        long startTime = System.nanoTime();
        Broadcast broadcast = data.getParcelable(PlaybackKeys.EXTRA_BROADCAST);
        // The defaults are Long.MIN_VALUE when no start position is given and normal speed 1 when
        // no speed is given.
        long startPos = data.getLong(PlaybackKeys.EXTRA_START_POS, Long.MIN_VALUE);
        float startSpeed = data.getFloat(PlaybackKeys.EXTRA_START_SPEED, 1f);

        // Any failure, including a missing broadcast, becomes a SessionOpenException. The original
        // exception is only logged.
        try {
            Log.d(TAG, "Opening Replay session for broadcast[" + broadcast.getId() + "]");
            OttStreamingSession session = sessionProxy.openDemoStreamingSession(broadcast, startPos, startSpeed, true);
            Log.d(TAG, "Opened Replay session for broadcast[" + broadcast.getId() + "] in " + TimeUtils.nanoDeltaMillis(startTime) + " ms");
            return session;
        } catch (Exception e) {
            Log.e(TAG, "Failed to open Replay session", e);
            throw new SessionOpenException();
        }
    }

    @Override
    public void onPreparedDone() {
        super.onPreparedDone();
        startProgressUpdate();

        OttStreamingSession session = streamingSession.get();
        if (session != null) {
            // Start at the position provided by the streaming session
            long startingPosition = session.getStartingPosition();
            Log.d(TAG, "Prepare done, the startingPosition is: " + startingPosition);
            // A negative starting position skips the seek and all buffer scheduling.
            if (startingPosition >= 0) {
                // Move the starting position back by the broadcast-player difference of times
                // that are measured at the same time.
                // Explanation of the idea:
                // if [broadcast | player] moves at the same speed, the delta
                // should stay the same
                long delta = (session.getContentStart() + startingPosition)
                        - (System.currentTimeMillis() - liveDelayMillis);

                if (delta > 0) {
                    startingPosition = startingPosition - delta;
                }

                // Narrowed to int because seekTo takes an int.
                int posInt = Long.valueOf(startingPosition).intValue();
                playbackView.seekTo(posInt);

                bufferStart = session.getBufferStart();
                if (bufferStart != session.getContentStart()) {
                    // Move the buffer start back by the same delta.
                    bufferStart = bufferStart - delta;
                    // Speed 0 means the session starts paused, so the automatic resume is armed
                    // immediately.
                    if (session.getStartSpeed() == 0) {
                        // Schedule resume at the end of the current buffer
                        playbackView.removeCallbacks(onBufferExpiredRunnable);
                        long offset = getBufferEnd() - bufferStart;
                        // For example, with a buffer of 600,000, duration 900,000 and bufferStart
                        // 500,000, the offset is 400,000 and the resume fires after 200,000 ms.
                        // Any earlier pending resume is removed first so only one remains queued.
                        playbackView.postDelayed(onBufferExpiredRunnable, maxTimeShiftBufferDuration - offset);
                    }
                }
            }
        }
    }

    /**
     * The window is reported as 0..duration: start and buffer start are 0, and end and buffer end
     * are duration.
     */
    @Override
    public long getBufferEnd() {
        return duration;
    }

    @Override
    public long getEnd() {
        return duration;
    }

    @Override
    public long getStart() {
        return 0;
    }

    @Override
    public long getBufferStart() {
        return 0;
    }

    @Override
    public void pause(long commandId) {
        OttStreamingSession session = streamingSession.get();
        try {

            // Pause only within the limits of the timeshift buffer.
            long current = session.getContentStart() + playbackView.getCurrentPosition();
            // How far the absolute current position lies behind the buffer end.
            long currentOffset = getBufferEnd() - current;

            if (session.getBufferStart() != session.getContentStart()) {

                // No buffer time is left, so the pause is refused with Invalid and playback
                // continues.
                if (maxTimeShiftBufferDuration - currentOffset <= 0) {
                    offerResult(new ExactFailure(commandId, FailureReason.Invalid));
                    return;
                }

                // Schedule resume at the end of the current buffer
                playbackView.removeCallbacks(onBufferExpiredRunnable);
                playbackView.postDelayed(onBufferExpiredRunnable, maxTimeShiftBufferDuration - currentOffset);
            }

            super.pause(commandId);
        } catch (Exception e) {
            // No streaming session available
            Log.e(TAG, "Can't perform pause. There is no streaming session.", e);
            offerResult(new ExactFailure(commandId, FailureReason.Generic, e));
        }
    }

    @Override
    public void resume(long commandId) {
        super.resume(commandId);
        // Cancels any pending automatic resume after the base resume. The runnable's own call also
        // lands here, which clears its entry.
        playbackView.removeCallbacks(onBufferExpiredRunnable);
    }
}
