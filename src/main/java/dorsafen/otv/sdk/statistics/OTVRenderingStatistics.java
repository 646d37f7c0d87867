/*
 * Samples a media player's frame render and drop counters once a second and turns them into
 * per-second rates. setMediaPlayer stops any earlier sampling and clears the figures. For a
 * non-null player it also starts a Timer whose task posts sample onto the player's looper. sample
 * stores the difference to the previous counts and remembers the new counts. The rate getters read
 * these stored values, and return 0 once the weakly held player is cleared or collected.
 */
package dorsafen.otv.sdk.statistics;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;

public class OTVRenderingStatistics {
    private static final String TAG = "OTVRenderingStatistics";
    /**
     * Held weakly, so these statistics do not keep the player alive.
     */
    private WeakReference<OTVMediaPlayer> mMediaPlayerWeakRef = new WeakReference<>(null);
    private Timer mTimer = null;
    private RenderingStatisticsTimerTask mRenderingStatisticsTimerTask = null;

    /* Frame drop ticking counters. */
    private int mLastFrameDropCount = 0;
    private int mLastFrameRenderCount = 0;

    private int mFrameDropsPerSecond = 0;
    private int mFramesPerSecond = 0;

    public OTVRenderingStatistics() {
    }

    public void setMediaPlayer(OTVMediaPlayer xMediaPlayer) {
        OTVLog.d(TAG, "Enter");
        // Cancelling first keeps at most one timer running; a cancelled Timer cannot be reused, so
        // a new one is created below.
        this.reset();
        if (xMediaPlayer != null) {
            this.mMediaPlayerWeakRef = new WeakReference<OTVMediaPlayer>(xMediaPlayer);
        } else {
            this.mMediaPlayerWeakRef.clear();
        }
        if (xMediaPlayer != null) {
            OTVLog.d(TAG, "Player is not null, scheduling new rendering stats task");

            this.mTimer = new Timer();
            this.mRenderingStatisticsTimerTask = new RenderingStatisticsTimerTask();
            // Fixed-delay schedule: the first run comes one second after this call and later runs
            // about every second, so each difference taken in sample is a per-second rate.
            this.mTimer.schedule(this.mRenderingStatisticsTimerTask, 1000, 1000);
        }
        OTVLog.d(TAG, "Leave");
    }

    private void reset() {
        OTVLog.d(TAG, "Enter");
        if (this.mRenderingStatisticsTimerTask != null) {
            this.mRenderingStatisticsTimerTask.cancel();
        }
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer.purge();
        }
        mLastFrameDropCount = 0;
        mLastFrameRenderCount = 0;
        mFrameDropsPerSecond = 0;
        mFramesPerSecond = 0;

        OTVLog.d(TAG, "Leave");
    }

    public int getFramesPerSecondNominal() {
        OTVMediaPlayer otvMediaPlayer = this.mMediaPlayerWeakRef.get();

        int nominalFPS = 0;
        if (otvMediaPlayer != null) {
            int fps = otvMediaPlayer.getFramesPerSecondNominal();
            // Negative values from the player are clamped to 0.
            nominalFPS = fps > 0 ? fps : 0;
        }

        return nominalFPS;
    }

    public int getFramesPerSecond() {
        OTVMediaPlayer otvMediaPlayer = this.mMediaPlayerWeakRef.get();
        if (otvMediaPlayer == null) {
            // Zeroed once the player is gone, so an old rate is not reported.
            mFramesPerSecond = 0;
        }
        return this.mFramesPerSecond;
    }

    public int getFrameDrops() {
        int frameDropCount = 0;
        OTVMediaPlayer otvMediaPlayer = this.mMediaPlayerWeakRef.get();
        if (otvMediaPlayer != null) {
            // The count of the last sample: callers ask from any thread, ExoPlayer answers only on its own.
            frameDropCount = mLastFrameDropCount;
        }
        return frameDropCount;
    }

    public int getFrameDropsPerSecond() {
        OTVMediaPlayer otvMediaPlayer = this.mMediaPlayerWeakRef.get();
        if (otvMediaPlayer == null) {
            mFrameDropsPerSecond = 0;
        }
        return this.mFrameDropsPerSecond;
    }

    private class RenderingStatisticsTimerTask extends TimerTask {
        @Override
        public void run() {
            final OTVMediaPlayer otvMediaPlayer = mMediaPlayerWeakRef.get();
            if (otvMediaPlayer != null) {
                // The counters are read on the player's thread; ExoPlayer refuses other threads.
                new Handler(otvMediaPlayer.getPlayerLooper()).post(() -> sample(otvMediaPlayer));
            }
        }

        private void sample(OTVMediaPlayer otvMediaPlayer) {
            final int frameDrops = otvMediaPlayer.getFrameDropCount();
            // Example: drop counts of 10 and then 13 at consecutive ticks give 3 per second. The
            // first tick after setMediaPlayer compares against 0, so it reports the player's whole
            // count so far.
            mFrameDropsPerSecond = frameDrops - mLastFrameDropCount;
            mLastFrameDropCount = frameDrops;

            final int frameRenders = otvMediaPlayer.getFrameRenderCount();
            mFramesPerSecond = frameRenders - mLastFrameRenderCount;
            mLastFrameRenderCount = frameRenders;
        }
    }

}
