/*
 * Wraps one OTVVideoView behind the IOTVUPIPlayer interface and turns its callbacks into
 * IOTVUPIEventListener events. setSource picks and configures a DRM callback from the source's DRM
 * settings, then either sets the video path at once or first downloads an op vault for the Connect
 * type. The constructor registers the MediaPlayer-style listeners, so prepare, info, error,
 * completion and seek callbacks drive track refreshes, timers and listener calls. Track lists are
 * rebuilt from the view's track info and the selected positions are cached, so track-selected
 * events fire only when a selection changes. Two java.util.Timer instances drive progress and
 * statistics reports, and each tick is posted onto the player's looper; stop() cancels them and
 * resets the per-source state that setSource relies on when it switches sources.
 */
package dorsafen.otv.upi;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.OTVTrackInfo;
import dorsafen.otv.sdk.OTVVideoView;
import dorsafen.otv.sdk.drm.OTVCommonMediaDrmCallback;
import dorsafen.otv.sdk.statistics.OTVNetworkStatistics;
import dorsafen.otv.sdk.statistics.OTVPlaybackStatistics;
import dorsafen.otv.sdk.statistics.OTVPlaybackStatisticsListener;
import dorsafen.otv.sdk.statistics.OTVRenderingStatistics;
import dorsafen.otv.sdk.utility.ContentTypeHelper;
import dorsafen.otv.sdk.utility.FileDownload;
import dorsafen.otv.upi.drm.UPICommonMediaDrmCallback;
import dorsafen.otv.upi.drm.UPIConnectMediaDrmCallback;
import dorsafen.otv.upi.drm.UPIHttpMediaDrmCallback;
import dorsafen.otv.upi.drm.UPISSMHttpMediaDrmCallback;

/**
 * The class is used by Dorsafen UPI to play media.
 */

public class OTVUPIPlayer implements IOTVUPIPlayer {
    private static final String TAG = "OTVUPIPlayer";
    // default timer duration for UI update (in milliseconds)
    private static final int PROGRESS_TIMER_MS = 250;
    /**
     * Used as the "nothing selected" position for subtitle and audio alike; getSelected also
     * returns it when no track in an array is active.
     */
    private static final int DISABLE_TEXT_TRACK = -1;

    /**
     * Set only by setView; onConfigurationChanged re-adds the video view to it, so setView must
     * have run before any configuration change.
     */
    private ViewGroup mContainerView;
    private final UPIThumbnailController mThumbnailController;

    /**
     * Both timers are created lazily on first start and then kept; stopping cancels only the
     * current task, so the same Timer thread is reused for later schedules.
     */
    private Timer mProgressTimer;
    private Timer mStatisticsTimer;
    private OTVVideoView mOTVVideoView;

    private OTVUPISource mSource;
    /**
     * Read only in the prepared listener, so a change applies at the next prepare, not to content
     * that is already prepared.
     */
    private boolean mAutoplay = true;
    private boolean mIsPaused = false;
    private float mPlaybackRate = 1.0f;
    /**
     * Kept even while muted, so unmuting can restore the last requested volume.
     */
    private float mVolume = 1.0f;
    private boolean mIsMuted = false;
    /**
     * Makes onLoad fire once per source on the first metadata update that brings tracks; stop()
     * clears it for the next source.
     */
    private boolean isLoadFired = false;
    /**
     * Track count seen at the last metadata update; a different count is how the info listener
     * tells a changed track set from a plain selection change.
     */
    private int mTotalTracks;
    /**
     * These hold positions within the filtered SparseArrays, not the view's track keys; stop()
     * resets them to -1, -1 and 0.
     */
    private int mCurrentSubtitleTrackIndex = DISABLE_TEXT_TRACK;
    private int mCurrentAudioTrackIndex = DISABLE_TEXT_TRACK;
    private int mCurrentVideoTrackIndex = 0;
    /**
     * Read only when the progress task is scheduled, so a new interval takes effect at the next
     * startProgressTimer call.
     */
    private int mProgressIntervalMs = PROGRESS_TIMER_MS;

    private IOTVUPIEventListener mEventListener;
    /**
     * A TimerTask cannot be scheduled again once cancelled, so each start builds a fresh task here
     * and each stop drops the reference.
     */
    private volatile TimerTask mProgressTimerTask;
    private volatile TimerTask mStatisticsTimerTask;
    /**
     * One instance is updated in place on every statistics tick and handed to the listener each
     * time, so categories left out keep their earlier values.
     */
    private final OTVUPIStatistics mStatistics = new OTVUPIStatistics();
    private OTVUPIStatisticsConfig mStatisticsConfig = new OTVUPIStatisticsConfig.Builder().build();

    /**
     * Null for content without DRM; replaced per source in setSource and cleared by stop, and the
     * op vault download compares against it to detect a superseded request.
     */
    private OTVCommonMediaDrmCallback mMediaDrmCallback;
    /**
     * Keys are indexes into the view's full track info array and values are the tracks of one
     * type; the public track indices are positions within these arrays.
     */
    private SparseArray<OTVTrackInfo> mSubtitleTracks = new SparseArray<>();
    private SparseArray<OTVTrackInfo> mAudioTracks = new SparseArray<>();
    private SparseArray<OTVTrackInfo> mVideoTracks = new SparseArray<>();

    /**
     * Returns true for every code, marking each info event as handled; the METADATA_UPDATE branch
     * carries most of the track bookkeeping.
     */
    private final MediaPlayer.OnInfoListener mInfoListener = (mp, what, extra) -> {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mEventListener != null) {
                    mEventListener.onWaiting();
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (mEventListener != null) {
                    mEventListener.onPlay();
                }
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                updateAllTracks();
                // The count starts at 0 after stop(), so the first update that brings tracks, say
                // 0 to 5, counts as a change and fires onLoad once before the track list.
                if (mTotalTracks != mOTVVideoView.getOTVTrackInfo().length) {
                    if (!isLoadFired) {
                        dispatchOnLoad(mp);
                        isLoadFired = true;
                    }
                    mTotalTracks = mOTVVideoView.getOTVTrackInfo().length;
                    dispatchOnTracksChanged();

                    // After a track set change any subtitle the view made active is deselected, so
                    // text starts off.
                    int selectedSubtitle = getSelected(mSubtitleTracks);
                    if (selectedSubtitle != DISABLE_TEXT_TRACK) {
                        mOTVVideoView.deselectTrack(mSubtitleTracks.keyAt(selectedSubtitle));
                    }
                    if (mEventListener != null) {
                        // Text is left out here because the subtitle was just deselected;
                        // audio and video only fire when the active index differs from the cached
                        // one.
                        dispatchTrackSelected(OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                        dispatchTrackSelected(OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO);
                    }
                } else if (mEventListener != null) {
                    dispatchTrackSelected(OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
                    dispatchTrackSelected(OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                    dispatchTrackSelected(OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO);
                }
                break;
            case OTVMediaPlayer.MEDIA_INFO_LOAD_START:
                if (mEventListener != null) {
                    // Reports the source URL with the content type derived from its MIME type,
                    // then whatever bitrates the view already knows.
                    mEventListener.onLoadStart(mSource.getSrc(), OTVUPIUtil
                            .getContentTypeString(ContentTypeHelper.getContentTypeFromMime(mSource.getType())));
                    OTVNetworkStatistics.AdaptiveStreaming adaptiveStreaming = mOTVVideoView.getNetworkStatistics()
                            .getAdaptiveStreaming();
                    mEventListener.onBitratesAvailable(adaptiveStreaming.getAvailableBitrates());
                }
                break;
            case OTVMediaPlayer.MEDIA_INFO_STALLED:
                OTVLog.e(TAG, "onPlaybackStalled");
                break;
            default:
                OTVLog.d(TAG, "Info listener. what = " + what);
                break;
        }
        return true;
    };

    /**
     * Tracks are refreshed before playback starts; the progress timer starts even without
     * autoplay, so progress ticks while the content waits for play().
     */
    private final MediaPlayer.OnPreparedListener mPreparedListener = mp -> {
        updateAllTracks();
        startProgressTimer();
        // The statistics timer starts only when the config does not disable statistics, and
        // setStatisticsConfig can start or stop it later.
        if (mStatisticsConfig.getStatisticsTypes() != OTVUPIStatisticsConfig.DISABLE_STATISTICS) {
            startStatisticsTimer();
        }
        if (mAutoplay) {
            mOTVVideoView.start();
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = (mp, what, extra) -> {
        // The what and extra codes are mapped through OTVUPIUtil; no timer is stopped here.
        OTVUPIError error = OTVUPIUtil.convert2UPIError(what, extra);
        if (mEventListener != null) {
            mEventListener.onError(error);
        }
        return false;
    };

    /**
     * onEnd reaches the listener before the progress timer stops; the statistics timer keeps
     * running until stop().
     */
    private final MediaPlayer.OnCompletionListener mCompletionListener = mp -> {
        if (mEventListener != null) {
            mEventListener.onEnd();
        }
        stopProgressTimer();
    };

    private final MediaPlayer.OnSeekCompleteListener mSeekCompletionListener = mp -> {
        if (mEventListener != null) {
            // The position after the seek is sent for both arguments.
            mEventListener.onSeek(mp.getCurrentPosition(), mp.getCurrentPosition());
        }
    };

    /**
     * Bitrate and resolution changes are forwarded; speed changes are taken from the playback
     * listener instead.
     */
    private final OTVPlaybackStatisticsListener mPlaybackStatisticsListener = new OTVPlaybackStatisticsListener() {
        @Override
        public void streamBitrateChanged(int xStreamBitrate) {
            if (mEventListener != null) {
                mEventListener.onSelectedBitrateChanged(xStreamBitrate);
            }
        }

        @Override
        public void playbackSpeedChanged(float xPlaybackSpeed) {
        }

        @Override
        public void resolutionChanged(int xWidth, int xHeight) {
            Pair<Integer, Integer> resolution = new Pair<>(xWidth, xHeight);
            if (mEventListener != null) {
                mEventListener.onDownloadResolutionChanged(resolution);
            }
        }
    };

    /**
     * Maps the view's play, pause and abort events to onPlaying, onPaused and onStopped; any other
     * event is only logged.
     */
    private final OTVVideoView.OnPlaybackListener mPlaybackListener = new OTVVideoView.OnPlaybackListener() {
        @Override
        public boolean onPlayback(int xEvent, int xParam) {
            OTVLog.i(TAG, "onPlayback event:" + xEvent + ", extra: " + xParam);
            switch (xEvent) {
                case OTVVideoView.PLAYBACK_EVENT_PLAY:
                    OTVLog.i(TAG, "onPlayback play detected.");
                    if (mEventListener != null) {
                        mEventListener.onPlaying();
                    }
                    break;
                case OTVVideoView.PLAYBACK_EVENT_PAUSE:
                    OTVLog.i(TAG, "onPlayback paused detected.");
                    if (mEventListener != null) {
                        mEventListener.onPaused();
                    }
                    break;
                case OTVVideoView.PLAYBACK_EVENT_ABORT:
                    OTVLog.i(TAG, "onPlayback stop detected.");
                    if (mEventListener != null) {
                        mEventListener.onStopped();
                    }
                    break;
                default:
            }
            return true;
        }

        @Override
        public void onPlaybackSpeedChanged(float xPlaybackSpeed) {
            OTVLog.i(TAG, "onPlaybackSpeedChanged");
            // Keeps the rate in step with what the view reports.
            mPlaybackRate = xPlaybackSpeed;
        }

    };

    /**
     * Listeners are attached before any source is set, and the thumbnail controller gets
     * postToPlayer to reach the player thread.
     */
    public OTVUPIPlayer(Context xContext) {
        mOTVVideoView = new OTVVideoView(xContext);

        setInternalEventListeners();
        mThumbnailController = new UPIThumbnailController(xContext, mOTVVideoView, this::postToPlayer);
    }

    /**
     * setSource runs before any event listener can be set, so configureDrmCallback hands the DRM
     * callback no listener; mSource is still null here, so stop() is not called.
     */
    @Deprecated
    public OTVUPIPlayer(Context xContext, OTVUPISource xSource) {
        mOTVVideoView = new OTVVideoView(xContext);

        setInternalEventListeners();
        setSource(xSource);
        mThumbnailController = new UPIThumbnailController(xContext, mOTVVideoView, this::postToPlayer);
    }

    /**
     * Order: tear down the old source, pick a DRM callback, configure it, then start loading
     * either directly or after the op vault download.
     */
    @Override
    public void setSource(OTVUPISource xSource) {
        if (mSource != null) {
            // The sync flag is set before stop() so the SSM teardown that stop() performs runs in
            // that mode.
            if (isSSMPlayback() && OTVUPIUtil.shouldSSMSyncTeardown(mSource, xSource)) {
                ((UPISSMHttpMediaDrmCallback) mMediaDrmCallback).setTeardownSyncMode(true);
            }
            stop();
        }

        mSource = xSource;
        OTVUPISource.Drm drm = xSource.getDrm();
        int contentType = ContentTypeHelper.getContentTypeFromMime(mSource.getType());
        // Stays empty unless the Connect branch fills it from the certificate URL.
        String opvaultUrl = "";
        // A DRM block only counts when its type is non-empty; a non-empty SSM server URL wins over
        // the type, so an SSM source of any type gets the SSM callback.
        if (drm != null && !drm.getType().isEmpty()) {
            if (!drm.getSsmServerURL().isEmpty()) {
                OTVLog.i(TAG, "Create SSM callback");
                mMediaDrmCallback = new UPISSMHttpMediaDrmCallback(mSource, false);
            } else if (drm.getType().equalsIgnoreCase("Connect")) {
                OTVLog.i(TAG, "Create Connect callback");
                mMediaDrmCallback = new UPIConnectMediaDrmCallback(mSource);
                opvaultUrl = drm.getCertificateURL();
            } else {
                OTVLog.i(TAG, "Create NON SSM callback");
                mMediaDrmCallback = new UPIHttpMediaDrmCallback(mSource);
            }
            configureDrmCallback(drm.getType(), mSource.getToken());
        }
        // With no DRM callback set, because the content is clear or stop() cleared it, this goes
        // straight to the video path.
        if (mMediaDrmCallback instanceof UPIConnectMediaDrmCallback) {
            requestConnectOpVault(opvaultUrl, contentType);
        } else {
            setVideoViewWithPath(mSource.getSrc(), contentType);
        }
    }

    private boolean isSSMPlayback() {
        return mMediaDrmCallback instanceof UPISSMHttpMediaDrmCallback;
    }

    /**
     * Each recognized type sets a Content-Type header for key requests; all but the first also set
     * the DRM type name. An unrecognized type returns before the token and view hookup, leaving
     * mMediaDrmCallback set but not given to the view by this call.
     */
    private void configureDrmCallback(String xDrmType, String xToken) {
        OTVLog.i(TAG, "configure drm system for : " + xDrmType);
        if (xDrmType.equalsIgnoreCase("Widevine")) {
            mMediaDrmCallback.setKeyRequestProperty("Content-Type", "application/octet-stream");
        } else if (xDrmType.equalsIgnoreCase("PlayReady")) {
            mMediaDrmCallback.setKeyRequestProperty("Content-Type", "text/xml");
            mMediaDrmCallback.setDrmType("PlayReady");
        } else if (xDrmType.equalsIgnoreCase("Wiseplay")) {
            mMediaDrmCallback.setKeyRequestProperty("Content-Type", "application/json");
            mMediaDrmCallback.setDrmType("Wiseplay");
        } else if (xDrmType.equalsIgnoreCase("Connect")) {
            mMediaDrmCallback.setKeyRequestProperty("Content-Type", "application/json");
            mMediaDrmCallback.setDrmType("Connect");
        } else {
            OTVLog.w(TAG, "The Drm system is not supported now : " + xDrmType);
            return;
        }
        // A non-null token goes out as the nv-authorizations header on key requests.
        if (xToken != null) {
            mMediaDrmCallback.setKeyRequestProperty("nv-authorizations", xToken);
        }
        mOTVVideoView.setMediaDrmCallback(mMediaDrmCallback);
        // The listener is handed over only if it is already set; setEventListener later does not
        // reach a callback configured earlier.
        if (mEventListener != null) {
            ((UPICommonMediaDrmCallback) mMediaDrmCallback).setEventListener(mEventListener);
        }
    }

    /**
     * Captures the callback in effect at request time so a response that arrives after setSource
     * or stop() changed the callback can be recognized and dropped.
     */
    private void requestConnectOpVault(String xOpvaultUrl, int xContentType) {
        final OTVCommonMediaDrmCallback requestCallback = mMediaDrmCallback;
        FileDownload.ResponseListener listener = new FileDownload.ResponseListener() {
            @Override
            public void onSuccess(byte[] data) {
                OTVLog.i(TAG, "Fetch Connect Opvault successfully");
                // stop() nulls the callback and setSource replaces it, so either makes this
                // reference check fail and the stale data is discarded.
                if (mMediaDrmCallback != requestCallback) {
                    return;
                }
                // The op vault bytes are stored on the callback before the path is set.
                mMediaDrmCallback.setDrmPropertyByteArray("dorsafenOpVault", data);
                // A download that outlived its source is ignored above, so this plays the source
                // that requested it.
                setVideoViewWithPath(mSource.getSrc(), xContentType);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                OTVLog.e(TAG,
                        "Fetch connect opvault failed,error code = " + statusCode + ",message = " + errorMessage);
                if (mEventListener != null) {
                    // No playback starts after a failed op vault fetch.
                    OTVUPIError otvupiError = new OTVUPIError(OTVUPIError.ERROR_DRM_CONNECT_FETCH_OPVAULT, 0, 0,
                            "Fetch connect opvault failed");
                    mEventListener.onError(otvupiError);
                }
            }
        };
        // Playback for this source waits until one of the two listener methods runs.
        FileDownload fileDownload = new FileDownload(xOpvaultUrl, listener);
        fileDownload.requestData();
    }

    private void setVideoViewWithPath(String xSourceURL, int xContentType) {
        // An unknown content type from the MIME type leaves the view to detect it from the URL.
        if (xContentType == OTVContentType.CONTENT_TYPE_UNKNOWN) {
            mOTVVideoView.setVideoPath(xSourceURL);
        } else {
            mOTVVideoView.setVideoPath(xSourceURL, xContentType);
        }
    }

    @Override
    public OTVUPISource getSource() {
        return mSource;
    }

    /**
     * The thumbnail controller gets the same listener; the DRM callback already configured keeps
     * whatever listener it was given.
     */
    @Override
    public void setEventListener(IOTVUPIEventListener xListener) {
        mEventListener = xListener;
        mThumbnailController.setEventListener(xListener);
    }

    /**
     * Calls the listener without a null check, so callers must check mEventListener first; the
     * info listener does this before each call.
     */
    private void dispatchTrackSelected(int xType) {
        int index;
        switch (xType) {
            case OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                index = getSelected(mVideoTracks);
                if (mCurrentVideoTrackIndex != index) {
                    mCurrentVideoTrackIndex = index;
                    mEventListener.onVideoTrackSelected(index);
                }
                break;
            case OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                index = getSelected(mAudioTracks);
                if (mCurrentAudioTrackIndex != index) {
                    mCurrentAudioTrackIndex = index;
                    mEventListener.onAudioTrackSelected(index);
                }
                break;
            case OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                index = getSelected(mSubtitleTracks);
                if (mCurrentSubtitleTrackIndex != index) {
                    mCurrentSubtitleTrackIndex = index;
                    mEventListener.onTextTrackSelected(index);
                }
                break;
            default:
        }
    }

    /**
     * Orientation is landscape only when width exceeds height, so a square 1080x1080 frame or an
     * unknown 0x0 size reports portrait.
     */
    private void dispatchOnLoad(MediaPlayer xMp) {
        if (mEventListener != null) {
            int naturalWidth = xMp.getVideoWidth();
            int naturalHeight = xMp.getVideoHeight();
            String orientation = naturalWidth > naturalHeight ? "landscape" : "portrait";
            OTVNetworkStatistics.AdaptiveStreaming adaptiveStreaming = mOTVVideoView.getNetworkStatistics()
                    .getAdaptiveStreaming();
            mEventListener.onLoad(xMp.getDuration(), 63,
                    new IOTVUPIEventListener.NaturalSize(
                            naturalWidth, naturalHeight, orientation));
            mEventListener.onBitratesAvailable(adaptiveStreaming.getAvailableBitrates());
        }
    }

    /**
     * All listeners are registered once per player and stay attached across sources, so setSource
     * does not register them again.
     */
    private void setInternalEventListeners() {
        mOTVVideoView.setOnInfoListener(mInfoListener);
        mOTVVideoView.setOnPreparedListener(mPreparedListener);
        mOTVVideoView.setOnErrorListener(mErrorListener);
        mOTVVideoView.setOnCompletionListener(mCompletionListener);
        mOTVVideoView.setOnSeekCompleteListener(mSeekCompletionListener);

        mOTVVideoView.getPlaybackStatistics().addPlaybackStatisticsListener(mPlaybackStatisticsListener);
        mOTVVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_PLAYBACK, mPlaybackListener);
    }

    private void removeInternalEventListeners() {
        mOTVVideoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_PLAYBACK, mPlaybackListener);
    }

    /**
     * ViewGroup.addView supplies default layout params when the view has none, so getLayoutParams
     * is non-null for the two lines after it.
     */
    @Override
    public void setView(ViewGroup xContainer) {
        mContainerView = xContainer;
        xContainer.addView(mOTVVideoView);
        mOTVVideoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mOTVVideoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mThumbnailController.setContainerView(mContainerView);
    }

    /**
     * Only removes the view from its parent; playback state and timers are left as they are.
     */
    @Override
    public void detachPlayerView() {
        if (mOTVVideoView.getParent() != null) {
            ((ViewGroup) mOTVVideoView.getParent()).removeView(mOTVVideoView);
        }
    }

    /**
     * startProgressTimer cancels any running progress task first, so calling play twice does not
     * double the ticks.
     */
    @Override
    public void play() {
        mIsPaused = false;
        mOTVVideoView.start();
        startProgressTimer();
    }

    /**
     * Timers stop first so no tick reads a view being torn down; a failing stopPlayback is only
     * logged so SSM teardown and the reset still run.
     */
    @Override
    public void stop() {
        OTVLog.i(TAG, "Enter");
        stopProgressTimer();
        stopStatisticsTimer();
        mThumbnailController.clearThumbnailView();
        try {
            mOTVVideoView.stopPlayback();
        } catch (Exception e) {
            OTVLog.e(TAG, e.getMessage());
        }
        if (isSSMPlayback()) {
            if (((UPISSMHttpMediaDrmCallback) mMediaDrmCallback).tearDown()) {
                OTVLog.i(TAG, "UPI SSM teardown operation successful");
            } else {
                OTVLog.e(TAG, "UPI SSM teardown operation failed");
            }
        }
        // Nulling the callback also makes a pending op vault download drop its result.
        mMediaDrmCallback = null;
        // Resetting the count and load flag makes the next source fire onLoad and the track events
        // again.
        mTotalTracks = 0;
        mCurrentAudioTrackIndex = DISABLE_TEXT_TRACK;
        mCurrentSubtitleTrackIndex = DISABLE_TEXT_TRACK;
        mCurrentVideoTrackIndex = 0;
        isLoadFired = false;
        mIsMuted = false;
        OTVLog.i(TAG, "Leave");
    }

    @Override
    public void pause() {
        // With a negative duration the progress timer keeps running while paused, so progress
        // keeps being reported.
        if (mOTVVideoView.getDuration() >= 0) {
            stopProgressTimer();
        }
        mIsPaused = true;
        mOTVVideoView.pause();
    }

    /**
     * Re-adds the view to the container from setView, so setView must have run before this.
     */
    @Override
    public void onConfigurationChanged(Configuration xConfig) {
        if (mOTVVideoView.getParent() != null) {
            ((ViewGroup) mOTVVideoView.getParent()).removeView(mOTVVideoView);
        }
        mContainerView.addView(mOTVVideoView);
    }

    /**
     * Synchronized with stopProgressTimer so tasks are swapped atomically; schedule with a period
     * is fixed-delay, so the default 250 ms gives roughly four ticks a second, the first one
     * interval after start.
     */
    private synchronized void startProgressTimer() {
        if (mProgressTimer == null) {
            mProgressTimer = new Timer();
        }
        stopProgressTimer();

        setupProgressTimerTask();
        mProgressTimer.schedule(mProgressTimerTask, mProgressIntervalMs, mProgressIntervalMs);
    }

    /**
     * Only the task is cancelled; the Timer and its thread stay for the next start.
     */
    private synchronized void stopProgressTimer() {
        if (mProgressTimer != null && mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
        mProgressTimerTask = null;
    }

    /**
     * run executes on the Timer thread and only posts reportProgress, which then reads the view on
     * the player's looper.
     */
    private void setupProgressTimerTask() {
        mProgressTimerTask = new TimerTask() {
            public void run() {
                postToPlayer(this::reportProgress);
            }

            // A non-negative duration is treated as on-demand; otherwise position comes from the
            // live window and duration is the seekable range width.
            private void reportProgress() {
                if (mEventListener == null) {
                    return;
                }

                int currentPosition = mOTVVideoView.getCurrentPosition();
                int bufferPercentage = mOTVVideoView.getBufferPercentage();
                long[] range = mOTVVideoView.getSeekableRangeInfo();
                long startRangePosition = 0;
                long endRangePosition = 0;
                // A null or short range leaves both ends at 0, so a live duration then reports 0.
                if (range != null && range.length >= 2) {
                    startRangePosition = range[0];
                    endRangePosition = range[1];
                }

                long position;
                int duration;
                if (mOTVVideoView.getDuration() >= 0) {
                    position = currentPosition;
                    duration = mOTVVideoView.getDuration();
                } else {
                    position = getLiveCurrentTime();
                    // For a seekable range of 1000 to 61000 ms this gives a duration of 60000.
                    duration = (int) (endRangePosition - startRangePosition);
                }
                // Integer math: 40 percent of 120000 ms gives 48000; the product stays in int
                // range while duration is below about 21.4 million ms.
                int bufferedPosition = bufferPercentage * duration / 100;
                // The live or on-demand position is sent first and the raw player position second.
                mEventListener.onProgress(position, currentPosition, bufferedPosition, duration);
            }
        };
    }

    /**
     * The timers' ticks and the thumbnail parsers' events read the player on its own thread;
     * ExoPlayer refuses other threads. A tick or event without a player is dropped.
     */
    private void postToPlayer(Runnable xTick) {
        // A new Handler is built on each post; with no player looper the runnable is simply not
        // run.
        Looper looper = mOTVVideoView.getPlayerLooper();
        if (looper != null) {
            new Handler(looper).post(xTick);
        }
    }

    /**
     * Adds the current position to the start time of the single timeline window; for a window
     * starting at 10000 ms and position 5000 the result is 15000. No timeline or more than one
     * window returns 0.
     */
    private long getLiveCurrentTime() {
        Timeline timeline = mOTVVideoView.getCurrentTimeline();
        if (timeline != null) {
            if (timeline.getWindowCount() == 1) {
                Timeline.Window window = new Timeline.Window();
                timeline.getWindow(0, window);
                return mOTVVideoView.getCurrentPosition() + window.windowStartTimeMs;
            } else {
                OTVLog.d(TAG, "Can not get current time as window count is great than 1.");
            }
        } else {
            OTVLog.w(TAG, "The timeline is invalid");
        }
        return 0;
    }

    @Override
    public void setAutoplay(boolean xEnabled) {
        OTVLog.i(TAG, "set autoplay enabled: " + xEnabled);
        mAutoplay = xEnabled;
    }

    @Override
    public void setPlaybackRate(float xRate) {
        OTVLog.i(TAG, "set playback rate: " + xRate);
        mPlaybackRate = xRate;
    }

    /**
     * While muted only the stored volume changes, and setMuted(false) applies it later.
     */
    @Override
    public void setVolume(float xVolume) {
        OTVLog.i(TAG, "set volume: " + xVolume);
        if (!mIsMuted) {
            mOTVVideoView.setVolume(xVolume, xVolume);
        }
        mVolume = xVolume;
    }

    /**
     * An equal config changes nothing; otherwise the timer stops, or restarts with the new
     * interval even before prepare, with ticks dropped by postToPlayer until a player looper
     * exists.
     */
    @Override
    public void setStatisticsConfig(OTVUPIStatisticsConfig xConfig) {
        if (!mStatisticsConfig.equals(xConfig)) {
            mStatisticsConfig = xConfig;
            if (xConfig.getStatisticsTypes() == OTVUPIStatisticsConfig.DISABLE_STATISTICS) {
                stopStatisticsTimer();
            } else {
                startStatisticsTimer();
            }
        }
    }

    @Override
    public void setMuted(boolean xMuted) {
        OTVLog.i(TAG, "set muted: " + xMuted);
        // Muting sets both channels to 0 without touching mVolume, so unmuting restores the last
        // requested volume.
        if (xMuted) {
            mOTVVideoView.setVolume(0.0f, 0.0f);
        } else {
            mOTVVideoView.setVolume(mVolume, mVolume);
        }
        mIsMuted = xMuted;
    }

    /**
     * Zero or negative intervals are ignored.
     */
    @Override
    public void setProgressUpdateInterval(int xIntervalMs) {
        if (xIntervalMs > 0) {
            mProgressIntervalMs = xIntervalMs;
        }
    }

    @Override
    public void seek(int xSeekToMs) {
        OTVLog.i(TAG, "seek to: " + xSeekToMs + " ms");
        mOTVVideoView.seekTo(xSeekToMs);
    }

    @Override
    public void addTextTrack(String xUrl, String xMimeType, String xLanguage) {
        OTVLog.i(TAG, "add text track: " + xMimeType + ", lang: " + xLanguage);
        mOTVVideoView.addSubtitleSource(xUrl, xMimeType, xLanguage);
    }

    /**
     * The index is a position in mVideoTracks; anything out of range is ignored by
     * setSelectedTrack.
     */
    @Override
    public void setSelectedVideoTrack(int xIndex) {
        OTVLog.i(TAG, "select track index for video from video tracks array : " + xIndex);
        setSelectedTrack(mVideoTracks, xIndex);
    }

    /**
     * updateAllTracks replaces the array rather than filling it, so a reference returned here does
     * not see later refreshes.
     */
    @Override
    public SparseArray<OTVTrackInfo> getVideoTracks() {
        return mVideoTracks;
    }

    @Override
    public void setSelectedAudioTrack(int xIndex) {
        OTVLog.i(TAG, "select track index for audio from audio tracks array : " + xIndex);
        setSelectedTrack(mAudioTracks, xIndex);
    }

    @Override
    public void setSelectedTextTrack(int xIndex) {
        // -1 deselects the cached subtitle position if it is in range; other negative values go to
        // setSelectedTrack, which ignores them.
        if (xIndex == DISABLE_TEXT_TRACK) {
            OTVLog.i(TAG, "deselect track will deactivate track index: " + mCurrentSubtitleTrackIndex);
            if (mCurrentSubtitleTrackIndex >= 0 && mCurrentSubtitleTrackIndex < mSubtitleTracks.size()) {
                mOTVVideoView.deselectTrack(mSubtitleTracks.keyAt(mCurrentSubtitleTrackIndex));
            }
        } else {
            OTVLog.i(TAG, "select track index for text from subtitle array : " + xIndex);
            setSelectedTrack(mSubtitleTracks, xIndex);
        }
    }

    /**
     * Turns a position into the view's track key; with track info [video, audio, text, audio] the
     * audio array has keys 1 and 3, so index 1 selects track 3.
     */
    private void setSelectedTrack(SparseArray<OTVTrackInfo> xTracks, int index) {
        if (index >= 0 && index < xTracks.size()) {
            mOTVVideoView.selectTrack(xTracks.keyAt(index));
        }
    }

    /**
     * Returns the position of the first active track, so if several are active the lowest position
     * wins.
     */
    private int getSelected(SparseArray<OTVTrackInfo> xTracks) {
        for (int i = 0; i < xTracks.size(); i++) {
            if (xTracks.valueAt(i).isActive()) {
                return i;
            }
        }
        return DISABLE_TEXT_TRACK;
    }

    /**
     * Each type re-reads the view's track info through getTracks, so the three arrays are built
     * from three separate reads.
     */
    public void updateAllTracks() {
        mSubtitleTracks = getTracks(OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
        mAudioTracks = getTracks(OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        mVideoTracks = getTracks(OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO);
    }

    /**
     * Keys keep the index into the view's full array, which is what selectTrack and deselectTrack
     * expect.
     */
    private SparseArray<OTVTrackInfo> getTracks(int xType) {
        SparseArray<OTVTrackInfo> result = new SparseArray<>();
        OTVTrackInfo[] trackEntry = mOTVVideoView.getOTVTrackInfo();
        int trackCount = trackEntry.length;
        for (int i = 0; i < trackCount; i++) {
            OTVTrackInfo trackInfo = trackEntry[i];
            if (trackInfo.getTrackType() == xType) {
                result.put(i, trackInfo);
                OTVLog.d(TAG, String.format("Added track for index %d", i));
            }
        }
        return result;
    }

    private void dispatchOnTracksChanged() {
        List<IOTVUPIEventListener.TrackInfo> textTracks = makeTrackInfoList(mSubtitleTracks);
        List<IOTVUPIEventListener.TrackInfo> audioTracks = makeTrackInfoList(mAudioTracks);
        List<IOTVUPIEventListener.TrackInfo> videoTracks = makeTrackInfoList(mVideoTracks);
        if (mEventListener != null) {
            mEventListener.onTracksChanged(textTracks, audioTracks, videoTracks);
        }
    }

    /**
     * Each entry gets its position in the filtered array as its index, matching the indices that
     * setSelected*Track accepts.
     */
    List<IOTVUPIEventListener.TrackInfo> makeTrackInfoList(SparseArray<OTVTrackInfo> tracksArray) {
        List<IOTVUPIEventListener.TrackInfo> trackInfoResult = new ArrayList<>();
        for (int i = 0; i < tracksArray.size(); i++) {
            OTVTrackInfo trackEntry = tracksArray.valueAt(i);
            IOTVUPIEventListener.TrackInfo trackInfo = null;
            if (trackEntry.getTrackType() == OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                trackInfo = OTVUPIUtil.parseVideoTrack(trackEntry, i);
            } else if (trackEntry.getTrackType() == OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                trackInfo = OTVUPIUtil.parseAudioTrack(trackEntry, i);
            } else if (trackEntry.getTrackType() == OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                trackInfo = OTVUPIUtil.parseTextTrack(trackEntry, i);
            } else {
                OTVLog.i(TAG, "The track type is unknown.");
            }

            if (trackInfo != null) {
                trackInfoResult.add(trackInfo);
            }
        }
        return trackInfoResult;
    }

    /**
     * Passes the listener straight to the view's video size event list.
     */
    public void addOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOTVVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_VIDEO_SIZE_CHANGED, listener);
    }

    public void removeOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOTVVideoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_VIDEO_SIZE_CHANGED, listener);
    }

    /**
     * The first statistics tick runs at once, then repeats at the configured interval.
     */
    private synchronized void startStatisticsTimer() {
        if (mStatisticsTimer == null) {
            mStatisticsTimer = new Timer();
        }
        stopStatisticsTimer();

        setupStatisticsTimerTask();
        mStatisticsTimer.schedule(mStatisticsTimerTask, 0, mStatisticsConfig.getStatisticsUpdateInterval());
    }

    private synchronized void stopStatisticsTimer() {
        if (mStatisticsTimer != null && mStatisticsTimerTask != null) {
            mStatisticsTimerTask.cancel();
        }
        mStatisticsTimerTask = null;
    }

    /**
     * Each category is gathered only if its bit is set, then the shared object goes to the
     * listener with the type mask so it knows which parts are fresh.
     */
    private void setupStatisticsTimerTask() {
        mStatisticsTimerTask = new TimerTask() {
            public void run() {
                postToPlayer(this::reportStatistics);
            }

            private void reportStatistics() {
                if (mEventListener == null) {
                    return;
                }
                gatherPlaybackStatistics();
                gatherNetworkStatistics();
                gatherRenderingStatistics();
                mEventListener.onStatisticsUpdate(mStatistics, mStatisticsConfig.getStatisticsTypes());
            }
        };
    }

    private void gatherNetworkStatistics() {
        // Bitmask test: a mask with the network bit set copies the adaptive streaming, usage and
        // content server values from the view.
        if ((mStatisticsConfig.getStatisticsTypes() & OTVUPIStatisticsConfig.NETWORK_STATISTICS) != 0) {
            OTVUPIStatistics.AdaptiveStreaming adaptiveStreaming =
                    mStatistics.getNetwork().getAdaptiveStreaming();
            OTVNetworkStatistics.AdaptiveStreaming sdkAdaptiveStreaming
                    = mOTVVideoView.getNetworkStatistics().getAdaptiveStreaming();
            adaptiveStreaming.setAvailableBitrates(sdkAdaptiveStreaming.getAvailableBitrates());
            adaptiveStreaming.setSelectedBitrate(sdkAdaptiveStreaming.getSelectedBitrate());
            adaptiveStreaming.setBitrateSwitches(sdkAdaptiveStreaming.getBitrateSwitches());
            adaptiveStreaming.setBitrateDowngrades(sdkAdaptiveStreaming.getBitrateDowngrades());
            adaptiveStreaming.setAverageBitrate(sdkAdaptiveStreaming.getAverageBitrate());

            OTVUPIStatistics.NetworkUsage networkUsage =
                    mStatistics.getNetwork().getNetworkUsage();
            OTVNetworkStatistics.NetworkUsage sdkNetworkUsage
                    = mOTVVideoView.getNetworkStatistics().getUsage();
            networkUsage.setBytesDownloaded(sdkNetworkUsage.getBytesDownloadedLong());
            networkUsage.setDownloadBitrate(sdkNetworkUsage.getDownloadBitrate());
            networkUsage.setDownloadBitrateAverage(sdkNetworkUsage.getDownloadBitrateAverage());

            OTVUPIStatistics.ContentServer contentServer =
                    mStatistics.getNetwork().getContentServer();
            OTVNetworkStatistics.ContentServer sdkContentServer
                    = mOTVVideoView.getNetworkStatistics().getContentServer();
            contentServer.setFinalIPAddress(sdkContentServer.getFinalIPAddress());
            contentServer.setFinalURL(sdkContentServer.getFinalUrl());
            contentServer.setURL(sdkContentServer.getUrl());
        }
    }

    private void gatherPlaybackStatistics() {
        if ((mStatisticsConfig.getStatisticsTypes() & OTVUPIStatisticsConfig.PLAYBACK_STATISTICS) != 0) {
            OTVUPIStatistics.Player player =
                    mStatistics.getPlayback().getPlayer();
            OTVPlaybackStatistics playbackStatistic
                    = mOTVVideoView.getPlaybackStatistics();
            // Converts the view's android.util.Pair resolution into the androidx Pair used by
            // OTVUPIStatistics.
            android.util.Pair<Integer, Integer> tmpResolution = playbackStatistic.getResolution();
            player.setSelectedResolution(new Pair<>(tmpResolution.first, tmpResolution.second));
            player.setStreamBitrate(playbackStatistic.getStreamBitrate());
            player.setBufferedDurationMs(playbackStatistic.getBufferedDuration());
        }
    }

    private void gatherRenderingStatistics() {
        // Copies frame drop and frame rate figures only when the rendering bit is set.
        if ((mStatisticsConfig.getStatisticsTypes() & OTVUPIStatisticsConfig.RENDERING_STATISTICS) != 0) {
            OTVUPIStatistics.Rendering rendering =
                    mStatistics.getPlayback().getRendering();
            OTVRenderingStatistics renderingStatistic
                    = mOTVVideoView.getRenderingStatistics();
            rendering.setFrameDrops(renderingStatistic.getFrameDrops());
            rendering.setFrameDropsPerSecond(renderingStatistic.getFrameDropsPerSecond());
            rendering.setFramesPerSecond(renderingStatistic.getFramesPerSecond());
            rendering.setFramesPerSecondNominal(renderingStatistic.getFramesPerSecondNominal());
        }
    }

    /**
     * Thumbnail display, position and style are handled by the thumbnail controller.
     */
    @Override
    public void setDisplayThumbnail(boolean xDisplayThumbnails) {
        mThumbnailController.setDisplayThumbnail(xDisplayThumbnails);
    }

    @Override
    public void setThumbnailPosition(int xPositionMs) {
        mThumbnailController.setThumbnailPosition(xPositionMs);
    }

    @Override
    public void setThumbnailStyle(OTVUPIThumbnailStyle xStyle) {
        mThumbnailController.setThumbnailStyle(xStyle);
    }

    /**
     * Gives callers direct access to the wrapped view, bypassing this class's state tracking.
     */
    @Override
    public OTVVideoView getOTVPlayer() {
        return mOTVVideoView;
    }

    @Override
    public void setMaxResolution(Pair<Integer, Integer> xMaxResolution) {
        mOTVVideoView.setMaxResolution(xMaxResolution.first, xMaxResolution.second);
    }

    @Override
    public void setMaxBitrate(int xMaxBitrate) {
        // Negative bitrates are ignored, leaving the previous cap in place.
        if (xMaxBitrate >= 0) {
            mOTVVideoView.setMaxBandwidth(xMaxBitrate);
        }
    }

    @Override
    public int getMaxBitrate() {
        return mOTVVideoView.getMaxBandwidth();
    }

    @Override
    public Pair<Integer, Integer> getMaxResolution() {
        // Builds a new androidx Pair from the view's maximum resolution.
        return new Pair<>(mOTVVideoView.getMaxResolution().first, mOTVVideoView.getMaxResolution().second);
    }

    OTVUPIStatisticsConfig getStatisticsConfig() {
        return mStatisticsConfig;
    }
}
