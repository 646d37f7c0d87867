package dorsafen.otv.sdk.statistics;

import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.utility.Utils;

/**
 * Holds the last reported stream bitrate, resolution and playback speed, and notifies listeners
 * only when a value actually changes.
 */
public class OTVPlaybackStatistics {
    private static final String TAG = "OTVPlaybackStatistics";

    /**
     * Saves the listener which is set via the setter (deprecated).
     */
    private OTVPlaybackStatisticsListener mRememberedSinglePlaybackStatisticsListener;

    private int mStreamBitrate = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private float mPlaybackSpeed = 1.0f;
    /**
     * A weak reference, so these statistics do not keep a released player alive; getters fall back
     * to 0 once it is collected.
     */
    private WeakReference<OTVMediaPlayer> mOtvMediaPlayerWeak = new WeakReference<>(null);
    private final ArrayList<OTVPlaybackStatisticsListener> mPlaybackStatisticsListenersList =
            new ArrayList<>();

    /**
     * Default constructor.
     */
    public OTVPlaybackStatistics() {
        OTVLog.i(TAG, "Enter");
        initPlaybackStatistics(null);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Constructor.
     * @param xListener Listener to observe the playback status changes.
     */
    public OTVPlaybackStatistics(OTVPlaybackStatisticsListener xListener) {
        OTVLog.d(TAG, "Enter");
        initPlaybackStatistics(xListener);
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Initializes the statistics and subscribes the potentially passed listener.
     *
     * @param xListener Listener to observe the playback status changes.
     */
    private void initPlaybackStatistics(OTVPlaybackStatisticsListener xListener) {
        OTVLog.d(TAG, "Enter");

        // Starts from the same values as reset, so the first real report of each value is treated
        // as a change.
        mStreamBitrate = 0;
        mWidth = 0;
        mHeight = 0;
        mPlaybackSpeed = 1.0f;

        if (xListener != null) {
            this.addPlaybackStatisticsListener(xListener);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Returns the buffered duration reported by the OTVMediaPlayer.
     *
     * @return Current player buffered duration, or 0 if no player is attached.
     */
    public long getBufferedDuration() {
        OTVMediaPlayer otvMediaPlayer = this.mOtvMediaPlayerWeak.get();
        // Also reached after the player has been garbage collected, not only when none was set.
        if(otvMediaPlayer == null) {
            OTVLog.w(TAG, "Attempting to fetch playback statistics value with no player attached.");
            return 0L;
        }
        return otvMediaPlayer.getBufferedDuration();
    }

    /**
     * Returns the last reported stream bitrate.
     *
     * @return Stream bitrate.
     */
    public int getStreamBitrate() {
        return mStreamBitrate;
    }

    /**
     * Returns the last reported resolution.
     *
     * @return Pair of [horizontal, vertical] resolution.
     */
    public Pair<Integer, Integer> getResolution() {
        return Utils.createPair(mWidth, mHeight);
    }

    /**
     * Sets the current observing OTVPlaybackStatisticsListener or resets it, if
     * null.
     *
     * Remembers the previous set listener and unsubscribes it.
     *
     * @param xListener The playback statistics listener to be set or reset.
     * @deprecated use addPlaybackStatisticsListener
     */
    @Deprecated public void setPlaybackStatisticsListener(OTVPlaybackStatisticsListener xListener) {
        // Unsubscribes only the listener remembered from this setter, then adds a non-null value.
        if (this.mRememberedSinglePlaybackStatisticsListener != null) {
            this.removePlaybackStatisticsListener(mRememberedSinglePlaybackStatisticsListener);
        }
        if (xListener != null) {
            this.addPlaybackStatisticsListener(xListener);
        }
        this.mRememberedSinglePlaybackStatisticsListener = xListener;
    }

    /**
     * Subscribes the provided listener.
     * @param xListener The listener to be subscribed.
     */
    public void addPlaybackStatisticsListener(OTVPlaybackStatisticsListener xListener) {
        OTVLog.i(TAG, "Enter");
        // Prevents one listener from receiving each event twice.
        if (!this.mPlaybackStatisticsListenersList.contains(xListener)) {
            this.mPlaybackStatisticsListenersList.add(xListener);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Unsubscribes the provided listener so that it no longer receives callbacks.
     * @param xListener The listener to be unsubscribed.
     */
    public void removePlaybackStatisticsListener(OTVPlaybackStatisticsListener xListener) {
        OTVLog.i(TAG, "Enter");
        this.mPlaybackStatisticsListenersList.remove(xListener);
        OTVLog.i(TAG, "Leave");
    }

    public void setMediaPlayer(OTVMediaPlayer xMediaPlayer) {
        // Resets the cached values for the new player but keeps the listeners, and emits no events
        // for the reset values.
        reset();
        if (xMediaPlayer != null) {
            this.mOtvMediaPlayerWeak = new WeakReference<>(xMediaPlayer);
        } else {
            // Clears the existing reference instead of replacing it, so getters see no player.
            this.mOtvMediaPlayerWeak.clear();
        }
    }

    public void streamBitrateChanged(int xStreamBitrate) {
        if (xStreamBitrate != this.mStreamBitrate) {
            this.mStreamBitrate = xStreamBitrate;
            this.dispatchStreamBitrateChanged(xStreamBitrate);
        }
    }

    public void resolutionChanged(int xWidth, int xHeight) {
        if (this.mWidth != xWidth || this.mHeight != xHeight) {
            this.mWidth = xWidth;
            this.mHeight = xHeight;
            this.dispatchResolutionChanged(xWidth, xHeight);
        }
    }

    public void playbackSpeedChanged(float xPlaybackSpeed) {
        // Exact float comparison; any difference, however small, is reported as a change.
        if (this.mPlaybackSpeed != xPlaybackSpeed) {
            OTVLog.i(TAG, "new playback speed: " + xPlaybackSpeed);
            this.mPlaybackSpeed = xPlaybackSpeed;
            this.dispatchPlaybackSpeedChanged(xPlaybackSpeed);
        }
    }

    private void dispatchStreamBitrateChanged(int xNewBitrate) {
        for (OTVPlaybackStatisticsListener l : mPlaybackStatisticsListenersList) {
            l.streamBitrateChanged(xNewBitrate);
        }
    }

    private void dispatchResolutionChanged(int xNewWidth, int xNewHeight) {
        for (OTVPlaybackStatisticsListener l : mPlaybackStatisticsListenersList) {
            l.resolutionChanged(xNewWidth, xNewHeight);
        }
    }

    private void dispatchPlaybackSpeedChanged(float xPlaybackSpeed) {
        for (OTVPlaybackStatisticsListener l : mPlaybackStatisticsListenersList) {
            l.playbackSpeedChanged(xPlaybackSpeed);
        }
    }

    private void reset() {
        this.mStreamBitrate = 0;
        this.mWidth = 0;
        this.mHeight = 0;
        this.mPlaybackSpeed = 1.0f;
    }

}
