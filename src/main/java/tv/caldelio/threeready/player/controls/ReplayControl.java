/*
 * Plays a broadcast replay: it opens a Replay streaming session through the session proxy, seeks
 * to the requested start once the player is prepared, and reports buffer edges that trail real
 * time. The buffer end is held back from the current time by a configured live delay. The buffer
 * start is never earlier than now minus the timeshift buffer size. Pausing inside a timeshift
 * schedules onBufferExpiredRunnable for when the paused point would leave that window. Resume
 * cancels it; if it fires, it resumes playback and reports that the buffer end was reached.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.player.results.ExactFailure;

/**
 * Controls playback of channel replays by opening
 * a streaming session of type Replay on demand.
 */
public class ReplayControl extends OttControl {

    /**
     * How far, in milliseconds, the playable end edge lags behind the current time; read once from
     * the start-over appearing delay setting.
     */
    private final long liveDelayMillis;

    /**
     * Length of the timeshift window in milliseconds; it bounds getBufferStart and sets the delay
     * of the expiry timer.
     */
    private final long maxTimeShiftBufferDuration;

    public ReplayControl(Context context, PlaybackDomain domain, ViewGroup playbackRoot,
                         OTVVideoView playbackView) {
        super(context, domain, playbackRoot, playbackView);

        PlaybackSettings playbackSettings = Components.get(PlaybackSettings.class);
        liveDelayMillis = playbackSettings.getStartOverAppearingDelay(TimeUnit.MILLISECONDS);
        maxTimeShiftBufferDuration = playbackSettings.getTimeshiftBufferSize(TimeUnit.MILLISECONDS);
    }

    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        long start = System.nanoTime();
        Broadcast broadcast = args.getParcelable(PlaybackKeys.EXTRA_BROADCAST);
        TvChannel channel = args.getParcelable(PlaybackKeys.EXTRA_CHANNEL);

        // A missing start position becomes Long.MIN_VALUE and a missing speed 1.0, both passed to
        // the session proxy unchanged.
        long initialPosition = args.getLong(PlaybackKeys.EXTRA_START_POS, Long.MIN_VALUE);
        float initialSpeed = args.getFloat(PlaybackKeys.EXTRA_START_SPEED, 1.0F);

        OttStreamingSession streamingSession;
        try {
            // Start-over is requested only when the account has the START_OVER capability and both
            // the channel and the broadcast allow it.
            boolean startOver = accountHandler.hasCapability(Entitlement.CapabilityType.START_OVER)
                    && channel.canStartOver() && broadcast.canStartOver();
            Log.d(TAG, "Opening Replay session for broadcast[" + broadcast.getId() + "]");
            // Any failure here, including a missing channel or broadcast, surfaces to callers only
            // as a SessionOpenException.
            streamingSession = sessionProxy.openReplayStreamingSession(broadcast, initialPosition, initialSpeed, startOver);
            Log.d(TAG, "Opened Replay session for broadcast[" + broadcast.getId() + "] in "
                    + TimeUtils.nanoDeltaMillis(start) + " ms");
            return streamingSession;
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
        if (session == null) {
            return;
        }

        long initialPosition = session.getStartingPosition();
        Log.d(TAG, "Prepare done, the startingPosition is: " + initialPosition);

        if (initialPosition >= 0) {
            // Keep the initial position within the delayed live edge.
            long startEdge = session.getContentStart() + initialPosition - (System.currentTimeMillis() - liveDelayMillis);

            // startEdge is how far the requested absolute time passes the delayed live edge; e.g.
            // content start 1,000,000, position 50,000, now 1,060,000 and delay 30,000 give
            // 1,050,000 − 1,030,000 = 20,000, so the seek target becomes 30,000.
            long projectedInitialPosition = initialPosition;
            if (startEdge > 0) {
                projectedInitialPosition = initialPosition - startEdge;
            }

            playbackView.seekTo((int) projectedInitialPosition);
            bufferStart = session.getBufferStart();

            // A buffer start that differs from the content start marks a timeshifted session, and
            // the stored bufferStart is shifted by the same startEdge.
            if (bufferStart != session.getContentStart()) {
                bufferStart = bufferStart - startEdge;

                // If the stream is already paused schedule the buffer expiry.
                if (session.getStartSpeed() == 0.0F) {
                    playbackView.removeCallbacks(onBufferExpiredRunnable);
                    long endEdge = getBufferEnd() - bufferStart;
                    // Fires once the rest of the window has elapsed, i.e. the window size minus
                    // the distance from bufferStart to the buffer end.
                    playbackView.postDelayed(onBufferExpiredRunnable, maxTimeShiftBufferDuration - endEdge);
                }
            }

        }
    }

    @Override
    public long getBufferStart() {
        // For receding stream return the buffer start edge defined by the session.
        if (bufferStart == start) {
            return bufferStart;
        }

        // Return the end of the buffer start edge timestamp that the STB holds.
        long bufferStart = System.currentTimeMillis() - maxTimeShiftBufferDuration;
        // Math.max keeps the edge inside the window; with a 7,200,000 ms window the result is
        // never earlier than now minus 7,200,000.
        return Math.max(this.bufferStart, bufferStart);
    }

    @Override
    public long getBufferEnd() {
        // The replay has end edge of now.
        return Math.min(end, System.currentTimeMillis() - liveDelayMillis);
    }

    @Override
    public void pause(long cid) {
        OttStreamingSession session = streamingSession.get();
        try {
            // Converts the player offset to an absolute time so it can be compared with
            // getBufferEnd; a null session throws here and is reported as a Generic failure below.
            long position = session.getContentStart() + playbackView.getCurrentPosition();
            long endEdge = getBufferEnd() - position;

            // If we are in timeshift and the stream is active start a timeout to stop the stream
            if (session.getBufferStart() != session.getContentStart()) {
                // A paused point already outside the window cannot be held, so the pause is
                // refused with Invalid; e.g. a 7,200,000 ms window and endEdge 7,000,000 leave
                // 200,000 ms until expiry, while endEdge 7,200,000 leaves none.
                if (maxTimeShiftBufferDuration - endEdge <= 0) {
                    offerResult(new ExactFailure(cid, FailureReason.Invalid));
                    return;
                }

                // If we pause the playback, the active timeshift looses validity,
                // so set a timer to return to setLive Stream
                playbackView.removeCallbacks(onBufferExpiredRunnable);
                playbackView.postDelayed(onBufferExpiredRunnable, maxTimeShiftBufferDuration - endEdge);
            }

            super.pause(cid);
        } catch(Exception e) {
            Log.e(TAG, "Can't perform pause. There is no streaming session.", e);
            offerResult(new ExactFailure(cid, FailureReason.Generic, e));
        }
    }

    @Override
    public void resume(long cid) {
        super.resume(cid);

        // Cancels any pending expiry, so a timer set by pause or onPreparedDone cannot fire after
        // playback has resumed.
        playbackView.removeCallbacks(onBufferExpiredRunnable);
    }

    /**
     * Resumes with cid -1 and then, even if resume threw, sets the Started state and emits
     * BufferEndReached.
     */
    private final Runnable onBufferExpiredRunnable = () -> {
        try {
            // Resume the playback after the buffer expired.
            resume(-1);
        } catch(Exception e) {
            Log.e(TAG, "Could not resume in mOnBufferExpiredRunnable", e);
        }

        applyState(PlaybackState.Started);
        offerEvent(PlaybackEvent.BufferEndReached);
    };
}
