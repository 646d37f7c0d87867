package dorsafen.otv.sdk;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.CueGroup;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import dorsafen.otv.sdk.caption.CaptionRenderer;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.drm.OTVSSMHttpMediaDrmCallback;
import dorsafen.otv.sdk.drm.SSMErrorListener;
import dorsafen.otv.sdk.hls.PRMDecryptorFactory;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.statistics.HTTPProcessing;
import dorsafen.otv.sdk.statistics.OTVAnalyticsListener;
import dorsafen.otv.sdk.statistics.OTVEvent;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;
import dorsafen.otv.sdk.statistics.OTVNetworkStatistics;
import dorsafen.otv.sdk.statistics.OTVPlaybackStatistics;
import dorsafen.otv.sdk.statistics.OTVRenderingStatistics;
import dorsafen.otv.sdk.thumbnail.DashThumbnailParser;
import dorsafen.otv.sdk.thumbnail.IFrameThumbnailViewModel;
import dorsafen.otv.sdk.thumbnail.IFrameTrackThumbnailParser;
import dorsafen.otv.sdk.thumbnail.IOTVThumbnailListener;
import dorsafen.otv.sdk.thumbnail.OTVIFrameThumbnailView;
import dorsafen.otv.sdk.thumbnail.OTVThumbnail;
import dorsafen.otv.sdk.thumbnail.OTVThumbnailView;
import dorsafen.otv.sdk.utility.ContentTypeHelper;
import dorsafen.otv.sdk.utility.QueryStreamTypeTask;
import dorsafen.otv.sdk.utility.MpdParser;
import dorsafen.otv.sdk.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view that provides video playback with the OTV media player, including
 * subtitles, thumbnails and statistics.
 */
public class OTVVideoView extends RelativeLayout
        implements MediaController.MediaPlayerControl, OTVPlayerInterface {

    private static final String TAG = "OTVVideoView";
    private static final String EXTRA = ", extra = ";
    private static final String WITH_WHAT = " with what = ";

    public static final int OTV_EVENT_TYPE_INFO = 1;
    public static final int OTV_EVENT_TYPE_ERROR = 2;
    public static final int OTV_EVENT_TYPE_COMPLETION = 3;
    public static final int OTV_EVENT_TYPE_SEEK_COMPLETE = 4;
    public static final int OTV_EVENT_TYPE_PLAYBACK = 5;
    public static final int OTV_EVENT_TYPE_PREPARE = 6;
    public static final int OTV_EVENT_TYPE_VIDEO_SIZE_CHANGED = 7;
    public static final int OTV_EVENT_TYPE_SCALINGMODE = 8;

    public static final int PLAYBACK_EVENT_PLAY = 100;
    public static final int PLAYBACK_EVENT_PAUSE = 101;
    public static final int PLAYBACK_EVENT_SEEKING = 102;
    public static final int PLAYBACK_EVENT_ABORT = 103;
    public static final int MIN_VOLUME_GAIN = 1;
    public static final int MAX_VOLUME_GAIN = 8;

    private volatile OTVMediaPlayer mPlayer = null;
    private VideoSurfaceView mSurfaceView = null;
    private Handler mUiThreadHandler = null;
    private OTVMediaDrmCallback mMediaDrmCallback = null;
    private MediaController mMediaController = null;
    private CaptionRenderer mCaptionRenderer = null;
    private boolean mCanPause = true;
    private boolean mCanSeekBack = true;
    private boolean mCanSeekForward = true;
    private boolean mNeedResetPos = false;

    private final Map<Integer, ArrayList<Object>> mEventMap = new HashMap<>();

    private boolean mForceUseMainLooper = false;

    private int mMaxVideoBandwidth = 0;
    private int mMaxVideoWidth = 0;
    private int mMaxVideoHeight = 0;
    private int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private String mCurrentUri;
    private OTVPlaybackStatistics mPlaybackStatistics = new OTVPlaybackStatistics();
    private final OTVRenderingStatistics mRenderingStatistics = new OTVRenderingStatistics();
    private OTVNetworkStatistics mNetworkStatistics = new OTVNetworkStatistics();
    private final ArrayList<OTVMetadataListener> mMetadataListenersList = new ArrayList<>();
    private int mThumbnailBandwidth = -1;
    private OTVPlayerConfiguration mConfiguration = new OTVPlayerConfiguration.Builder().build();
    private IOTVThumbnailListener mThumbnailListener;
    private DashThumbnailParser mThumbnailParser;
    private IFrameThumbnailViewModel mIFrameThumbnailViewModel = null;
    private IFrameTrackThumbnailParser mIFrameTrackThumbnailParser;
    private String mThumbnailUri;
    private Surface mSurface = null;
    private boolean mDecryptorCreated = false;
    private Integer mVolumeGain = null;
    private boolean mAudioEnabled = false;
    private NetworkConnectionStateMonitor mNetworkMonitor;
    private OTVAnalyticsListener mOtvAnalyticsListener;
    private IntegrationLogo mIntegrationLogo;
    private LoudnessEnhancer mLoudnessEnhancer;
    private final ArrayList<AnalyticsListener> mAnalyticListenerList = new ArrayList<>();
    /**
     * On each bitrate change the iframe thumbnail source follows the bitrate, but only after the
     * thumbnail view model exists. The comparison is made against the URI chosen when that view
     * model was created, and mThumbnailUri is not updated here.
     */
    private final OTVMediaPlayer.SourceBitrateChangedListener mSourceBitrateChangedListener = bitrate -> {
        mPlaybackStatistics.streamBitrateChanged(bitrate);
        OTVLog.i(TAG, "Video bitrate changes to: " + bitrate);
        if (null != mIFrameThumbnailViewModel) {
            String thumbnailUrl = mIFrameTrackThumbnailParser.getThumbnailUri(bitrate);
            if (!thumbnailUrl.equalsIgnoreCase(mThumbnailUri)) {
                mIFrameThumbnailViewModel.setSource(thumbnailUrl);
                mIFrameThumbnailViewModel.setThumbnailDimension(mIFrameTrackThumbnailParser.getAspectRatio(bitrate));
            }
        }
    };

    /**
     * Completes an asynchronous content-type query by setting the source with the detected type,
     * on the UI thread that the player is accessed on.
     * If another source was set in the meantime, the queried one is dropped.
     */
    private final QueryStreamTypeTask.OnStreamTypeReportedListener mOnStreamTypeReportedListener = data ->
            mUiThreadHandler.post(() -> {
                if (data.getPath() != null && data.getPath().equals(mCurrentUri)) {
                    setPlayerSource(Uri.parse(data.getPath()), data.getStreamType());
                }
            });

    /**
     * Size changes update the surface aspect, caption layout and statistics before app listeners
     * run, so listeners already see a consistent layout.
     */
    private final MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = (mp, width, height) -> {
        OTVLog.i(TAG, "Enter with width = " + width + " height = " + height);
        mSurfaceView.setVideoSize(width, height);
        mCaptionRenderer.updateVideoDisplayArea(width, height);
        if (mPlaybackStatistics != null) {
            mPlaybackStatistics.resolutionChanged(width, height);
        }
        if (mEventMap.containsKey(OTV_EVENT_TYPE_VIDEO_SIZE_CHANGED)) {
            List<Object> tempList = new ArrayList<>(mEventMap.get(OTV_EVENT_TYPE_VIDEO_SIZE_CHANGED));
            for (Object item : tempList) {
                ((MediaPlayer.OnVideoSizeChangedListener) item).onVideoSizeChanged(mp, width, height);
            }
        }
        OTVLog.i(TAG, "Leave");
    };

    private final OTVMediaPlayerFactory.PlaybackSpeedChangedListener mPlaybackSpeedChangedListener = playbackSpeed -> {
        mPlaybackStatistics.playbackSpeedChanged(playbackSpeed);
    };

    private final AnalyticsListener mAudioEnabledDisabledListener = new AnalyticsListener() {
        @Override
        public void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
            OTVLog.i(TAG, "Enter");
            mAudioEnabled = true;

            // Releases any enhancer from the previous audio session before applying the gain,
            // because the audio session id can differ after audio is re-enabled. The flag is set
            // first so that applyVolumeGain sees audio as enabled and recreates the enhancer.
            releaseLoudnessEnhancer();

            applyVolumeGain();

            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
            OTVLog.i(TAG, "Enter");
            // Releases the enhancer before clearing the flag, so no enhancer outlives the audio
            // session it was attached to.
            releaseLoudnessEnhancer();
            mAudioEnabled = false;

            OTVLog.i(TAG, "Leave");
        }

        // Release is best effort. The reference is cleared even if release throws, so a later
        // applyVolumeGain creates a new enhancer instead of reusing a broken one.
        private void releaseLoudnessEnhancer() {
            try {
                if (mLoudnessEnhancer != null) {
                    OTVLog.i(TAG, "Releasing LoudnessEnhancer");
                    mLoudnessEnhancer.release();
                    mLoudnessEnhancer = null;
                }
            } catch (Exception e) {
                OTVLog.w(TAG, "Release loudness enhancer failed. " + e.getMessage());
                mLoudnessEnhancer = null;
            }
        }
    };

    /**
     * Only logs the DRM callback type. Nothing here depends on which type it is.
     */
    private final MediaPlayer.OnPreparedListener mPreparedListener = mp -> {
        OTVLog.i(TAG, "Enter OnPrepared");
        if (mMediaDrmCallback != null) {
            OTVLog.w(TAG, "Current DRM type: " + mMediaDrmCallback.toString());
        }
        // Pause and seek capability is decided once per prepare. A positive duration or any
        // seekable range enables all three; otherwise all three are disabled. MediaController
        // reads these through canPause, canSeekBackward and canSeekForward.
        if (getDuration() > 0 || getSeekableRangeInfo() != null) {
            mCanPause = mCanSeekBack = mCanSeekForward = true;
        } else {
            mCanPause = mCanSeekBack = mCanSeekForward = false;
        }
        fireEvents(OTV_EVENT_TYPE_PREPARE, mp, 0, 0);
        OTVLog.i(TAG, "Leave");
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = mp -> {
        OTVLog.i(TAG, "Enter OnCompletion");
        // Playback is paused before listeners are told, so a completion listener sees a
        // non-playing state.
        pause();
        fireEvents(OTV_EVENT_TYPE_COMPLETION, mp, 0, 0);
        // After completion the position is at the end, so the next start() seeks to 0 before
        // playing. This flag is set after the completion listeners run, so a listener that calls
        // start() synchronously would not yet see it.
        mNeedResetPos = true;
        OTVLog.i(TAG, "Leave");
    };

    private final MediaPlayer.OnInfoListener mInfoListener = (mp, what, extra) -> {
        OTVLog.i(TAG, "Enter OnInfo with what = " + what + EXTRA + extra);
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // The first-frame time is taken here and paired with the set-URL time in
            // getTimeToVideoStart. It is set on every rendering start, not only the first.
            mTimeFirstFrameRendered = System.currentTimeMillis();
            if (null != mIFrameTrackThumbnailParser && mIFrameTrackThumbnailParser.hasIFrameTracks()) {
                fireIFrameThumbnailPrepared();
            }
        }
        fireEvents(OTV_EVENT_TYPE_INFO, mp, what, extra);
        OTVLog.i(TAG, "Leave");
        return true;
    };

    private final MediaPlayer.OnErrorListener mErrorListener = (mp, what, extra) -> {
        OTVLog.i(TAG, "Enter OnError with what = " + what + EXTRA + extra);
        fireEvents(OTV_EVENT_TYPE_ERROR, mp, what, extra);
        OTVLog.i(TAG, "Leave");
        return true;
    };

    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = mp -> {
        OTVLog.i(TAG, "Enter OnSeekComplete");
        OTVEventTimeline.addToTimeline("PLAYBACK", "seek_complete", null);
        fireEvents(OTV_EVENT_TYPE_SEEK_COMPLETE, mp, 0, 0);
        // A seek completing clears any pending reset to 0, so a user seek after completion is not
        // overridden by start().
        mNeedResetPos = false;
        OTVLog.i(TAG, "Leave");
    };

    private final OnCuesListener mSubtitleListener = cueGroup -> {
        OTVLog.d(TAG, "Enter");
        if (mCaptionRenderer != null) {
            mCaptionRenderer.renderCaption(cueGroup.cues);
        }
        OTVLog.d(TAG, "Leave");
    };

    private final OnNetworkStatisticsListener mOnNetworkStatisticsListener = new OnNetworkStatisticsListener() {

        @Override
        public void onUrlChanged(String url, String finalurl) {
            OTVLog.d(TAG, "Enter");
            // On a redirect of the main URL the current URI is replaced with the final one, so
            // later thumbnail parsing resolves relative paths against the real location. Other URL
            // changes only update statistics. The current URI is never null here, because it is
            // initialised to an empty string.
            if (mCurrentUri.equals(url) && !url.equals(finalurl)) {
                mCurrentUri = finalurl;
                OTVLog.i(TAG, "Redirect happened. original url: " + url
                        + ", final url: " + finalurl);
            }
            mNetworkStatistics.urlChanged(url, finalurl);
            OTVLog.d(TAG, "Leave");
        }

        @Override
        public void onHttpError(int code, String msg) {
            OTVLog.i(TAG, "Enter");
            mNetworkStatistics.httpErrorChanged(code, msg);
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onSelectedBitrateChange(int bitrate) {
            OTVLog.i(TAG, "Enter");
            mNetworkStatistics.getAdaptiveStreaming().setSelectedBitrate(bitrate);
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onAvailableBitrateChange(int[] bitrates) {
            OTVLog.i(TAG, "Enter");
            mNetworkStatistics.getAdaptiveStreaming().setAvailableBitrates(bitrates);
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onHttpProcessingError(HTTPProcessing http) {
            OTVLog.i(TAG, "Enter");
            mNetworkStatistics.httpProcessingError(http);
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onBandwidthChange(int downloadedBytes, int downloadRate) {
            OTVLog.d(TAG, "Enter");
            mNetworkStatistics.getUsage().setBytesDownloaded(downloadedBytes);
            mNetworkStatistics.getUsage().setDownloadBitrate(downloadRate);
            OTVLog.d(TAG, "Leave");
        }
    };

    public interface OnMetadataOutput {
        void onMetadata(Metadata metadata);
    }

    public interface OnPlaybackListener {
        /**
         * Callback when playback action happened
         * @param playbackAction playback action that had been performed
         * @param start additional value of the action
         * @return true if handled, false if not
         */
        boolean onPlayback(int playbackAction, int start);

        /**
         * Callback when playback speed is changed
         * @param playbackSpeed value that live playback speed is changed to
         */
        void onPlaybackSpeedChanged(float playbackSpeed);
    }

    public interface OnScalingModeChangedListener {
        /**
         * Callback when video scaling mode is changed through
         * {@link OTVVideoView#setVideoScalingMode(int)}.
         *
         * @param mode The new video scaling mode
         */
        void onScalingModeChanged(int mode);
    }

    /**
     * Forwards playback actions to every listener registered under the playback event type,
     * iterating a copy so that listeners may unregister themselves. The return values of
     * individual listeners are ignored.
     */
    private final OnPlaybackListener mPlaybackListener = new OnPlaybackListener() {
        @Override
        public boolean onPlayback(int playbackAction, int start) {
            OTVLog.i(TAG, "Enter with what = " + playbackAction + EXTRA + start);
            if (mEventMap.containsKey(OTV_EVENT_TYPE_PLAYBACK)) {
                ArrayList<Object> eventListener = new ArrayList<>(mEventMap.get(OTV_EVENT_TYPE_PLAYBACK));
                for (Object listener : eventListener) {
                    ((OnPlaybackListener) listener).onPlayback(playbackAction, start);
                }
            }
            OTVLog.i(TAG, "Leave");
            return true;
        }

        @Override
        public void onPlaybackSpeedChanged(float playbackSpeed) {
            OTVLog.i(TAG, "Enter");
            mPlaybackStatistics.playbackSpeedChanged(playbackSpeed);
            OTVLog.i(TAG, "Leave");
        }
    };

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            OTVLog.d(TAG, "Got surface created event.");
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            OTVLog.d(TAG, "Got surface changed event.");
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            OTVLog.d(TAG, "Got surface destroyed event.");
        }
    };

    private long mTimeFirstFrameRendered;
    private long mTimeSetUrl;
    private final MetadataListener mMetadataListener = this::notifyMetadataChanged;
    private final IOTVThumbnailListener mLocalThumbnailListener = new IOTVThumbnailListener() {
        @Override
        public void noThumbnails() {
            OTVLog.i(TAG, "Enter");
            if (null != mThumbnailListener)
                mThumbnailListener.noThumbnails();
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void preparing() {
            OTVLog.i(TAG, "Enter");
            if (null != mThumbnailListener)
                mThumbnailListener.preparing();
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void prepared(OTVThumbnailView thumbnailView) {
            OTVLog.i(TAG, "Enter");
            if (null != mThumbnailListener)
                mThumbnailListener.prepared(thumbnailView);
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void prepared(OTVIFrameThumbnailView thumbnailView) {
            OTVLog.i(TAG, "Enter");
            if (null != mThumbnailListener)
                mThumbnailListener.prepared(thumbnailView);
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void error(int reqStatus) {
            OTVLog.i(TAG, "Enter," +
                    "reason: " + reqStatus);
            if (null != mThumbnailListener)
                mThumbnailListener.error(reqStatus);
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void thumbnailsUpdate(List<OTVThumbnail> thumbnails, int removeCount) {
            OTVLog.i(TAG, "Enter");
            if (null != mThumbnailListener)
                mThumbnailListener.thumbnailsUpdate(thumbnails, removeCount);
            OTVLog.i(TAG, "Leave");
        }
    };

    /**
     * This builds the layout with a null context and skips initVideoView, so the surface, caption
     * renderer and UI handler are all left null.
     */
    public OTVVideoView() {
        super(null);
    }

    // Allows injecting collaborators, e.g. mocks from unit tests
    OTVVideoView(Context context, OTVMediaPlayer player, VideoSurfaceView surfaceView,
                 IntegrationLogo integrationLogo, OTVNetworkStatistics statistics,
                 DashThumbnailParser thumbnailParser, IFrameThumbnailViewModel iFrameThumbnailViewModel,
                 LoudnessEnhancer loudnessEnhancer) {
        super(context);
        // Test-only constructor. The audio flag is set so that setVolumeGain applies immediately.
        // Statistics are attached to the injected player, because no source setup runs here.
        mUiThreadHandler = new Handler(context.getMainLooper());
        mPlayer = player;
        mSurfaceView = surfaceView;
        mIntegrationLogo = integrationLogo;
        mNetworkStatistics = statistics;
        mThumbnailParser = thumbnailParser;
        mIFrameThumbnailViewModel = iFrameThumbnailViewModel;
        mLoudnessEnhancer = loudnessEnhancer;
        mAudioEnabled = true;
        initVideoView(context, null);
        mPlaybackStatistics.setMediaPlayer(mPlayer);
        mRenderingStatistics.setMediaPlayer(mPlayer);
    }

    /**
     * The constructor of OTVVideoView
     *
     * @param context current application context
     */
    public OTVVideoView(Context context) {
        super(context);
        OTVLog.i(TAG, "Enter");
        initVideoView(context, null);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * The constructor of OTVVideoView
     *
     * @param context current application context
     * @param attrs   AttributeSet
     */
    public OTVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        OTVLog.i(TAG, "Enter");
        initVideoView(context, attrs);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * The constructor of OTVVideoView
     *
     * @param context  current application context
     * @param attrs    AttributeSet
     * @param defStyle style defined in themes
     */
    public OTVVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        OTVLog.i(TAG, "Enter");
        initVideoView(context, attrs);
        OTVLog.i(TAG, "Leave");
    }

    private void initVideoView(Context ctx, AttributeSet attrs) {
        OTVLog.d(TAG, "Enter");
        OTVSDK.outputDeviceInfo();
        // Every callback posted with runOnUiThread runs on the context's main looper.
        mUiThreadHandler = new Handler(ctx.getMainLooper());
        setBackgroundColor(Color.BLACK);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) generateDefaultLayoutParams();
        if (lp != null) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // It should happen only in UT. A mock VideoSurfaceView could pass in
        if (null == mSurfaceView) {
            mSurfaceView = new VideoSurfaceView(ctx, attrs);
        }
        mSurfaceView.setLayoutParams(lp);
        if (mSurfaceView.getHolder() != null) {
            OTVLog.i(TAG, "Register a callback with SurfaceHolder.");
            mSurfaceView.getHolder().addCallback(mSHCallback);
        }
        // The surface is marked secure so that its content is excluded from screenshots and
        // non-secure displays.
        mSurfaceView.setSecure(true);

        addView(mSurfaceView, 0);

        if (mCaptionRenderer == null) {
            mCaptionRenderer = new CaptionRenderer(ctx, this);
        }

        // Under CI tests the player is created on the main looper.
        if (Utils.isCITest()) {
            mForceUseMainLooper = true;
        }
        mCurrentUri = "";
        mPlaybackStatistics = new OTVPlaybackStatistics();

        if (null == mIntegrationLogo) {
            mIntegrationLogo = new IntegrationLogo();
        }

        // Network monitoring and the integration logo are skipped under unit tests.
        if (!isRunInUT()) {
            mNetworkMonitor = new NetworkConnectionStateMonitor(ctx, this);
            mIntegrationLogo.display(this);
        }

        OTVLog.d(TAG, "Leave");
    }

    private boolean isRunInUT() {
        return Utils.isUTTest();
    }

    /**
     * Add an ExoPlayer listener.
     *
     * @param listener Generic listener for player events
     */
    public void addExoEventListener(Player.Listener listener) {
        OTVLog.i(TAG, "Enter");
        mPlayer.addExoEventListener(listener);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Add to output metadata items.
     *
     * @param listener The listener's onMetadata method will be called when metadata are given
     */
    public void addMetadataOutput(OnMetadataOutput listener) {
        OTVLog.i(TAG, "Enter");
        mPlayer.addMetadataOutput(listener);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Returns the current timeline.
     *
     * @return The current timeline, or null if there is no player.
     */
    public Timeline getCurrentTimeline() {
        if (null != mPlayer) {
            return mPlayer.getCurrentTimeline();
        } else {
            return null;
        }
    }

    /**
     * Returns the looper of the thread the player is accessed on.
     *
     * @return The player's looper, or null if there is no player.
     */
    public Looper getPlayerLooper() {
        return null != mPlayer ? mPlayer.getPlayerLooper() : null;
    }

    public String toString() {
        return "Acme" + " " + TAG + " - super = " + super.toString();
    }

    /**
     * Outputs playback statistics of currently played content.
     *
     * @return OTVPlaybackStatistics
     */
    public OTVPlaybackStatistics getPlaybackStatistics() {
        OTVLog.d(TAG, "Enter & Leave");
        return mPlaybackStatistics;
    }

    /**
     * Outputs Network statistics of currently played content.
     *
     * @return OTVNetworkStatistics
     */
    public OTVNetworkStatistics getNetworkStatistics() {
        OTVLog.d(TAG, "Enter & Leave");
        return mNetworkStatistics;
    }

    /**
     * Outputs Rendering statistics of currently played content.
     *
     * @return OTVRenderingStatistics
     */
    public OTVRenderingStatistics getRenderingStatistics() {
        OTVLog.d(TAG, "Enter & Leave");
        return mRenderingStatistics;
    }

    /**
     * Set media drm callback
     *
     * @param mediaDrmCallback the DRM callback for content playback
     */
    public void setMediaDrmCallback(OTVMediaDrmCallback mediaDrmCallback) {
        OTVLog.i(TAG, "Enter");
        mMediaDrmCallback = mediaDrmCallback;
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Get media drm callback
     *
     * @return the media drm callback
     */
    public OTVMediaDrmCallback getMediaDrmCallback() {
        OTVLog.d(TAG, "Enter & Leave");
        return mMediaDrmCallback;
    }

    /**
     * Sets the source for the video to be played by using a String, which is a
     * valid HLS, DASH or local source.
     *
     * @param xPath path of video source
     */
    public void setVideoPath(String xPath) {
        OTVLog.i(TAG, "Enter with path:" + xPath);
        setVideoURI(Uri.parse(xPath));
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Sets the source of the video to be played, based on the passed path and the specified content type.
     *
     * @param xPath     path of video source
     * @param xCType    content type of the path
     */
    public void setVideoPath(String xPath, int xCType) {
        OTVLog.i(TAG, "Enter with path:" + xPath + " with content type: " + xCType);
        setVideoURI(Uri.parse(xPath), xCType, true);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Sets the source, a valid HLS, DASH or local, for the video to be played.
     *
     * @param xUri URI source of video
     */
    public void setVideoURI(Uri xUri) {
        OTVLog.i(TAG, "Enter");
        setVideoURI(xUri, OTVContentType.CONTENT_TYPE_UNKNOWN, false);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Sets the source of the video to be played, based on the passed URI and specified content type.
     * All necessary preparatory work for all methods is centralized in this single method. Setting
     * the preview surface, if need, must be done before setVideoURI(), as it may fail.
     *
     * @param xUri  URI source of video
     * @param xCType content type of the URI source
     */
    public void setVideoURI(Uri xUri, int xCType) {
        OTVLog.i(TAG, "Enter");
        setVideoURI(xUri, xCType, true);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Set the content to the player with a preview surface. OTVVideoView could be freed and show
     * this surface only. After that, user must be responsible for reattaching the previous
     * OTVVideoView to the display.
     * @param xSurface surface to render preview image.
     */
    public void setAndroidTVPreviewSurface(Surface xSurface) {
        // A player that already exists switches to the surface immediately. A later source also
        // removes the internal SurfaceView from the layout.
        mSurface = xSurface;
        if (null != mPlayer) {
            mPlayer.setSurface(mSurface);
        }
    }

    /**
     * Order matters here. The URI is recorded before setup, because the redirect handler compares
     * against mCurrentUri. The player is recreated before the source is set. An app-given type is
     * used only when it is forced and not CONTENT_TYPE_UNKNOWN. Otherwise the type is guessed from
     * the string, and if that guess returns CONTENT_TYPE_UNKNOWN the type is queried
     * asynchronously, and the source is set later from the task callback.
     */
    private void setVideoURI(Uri xUri, int xCType, boolean xCTypeSetByApp) {
        OTVLog.i(TAG, "Enter with uri: " + xUri.toString() + " with type: " + xCType + " isForcedType: " + xCTypeSetByApp);
        mCurrentUri = xUri.toString();
        generateSetUrlTimelineEvent(xUri.toString());
        setupMediaPlayer(null);

        int ctype = OTVContentType.CONTENT_TYPE_UNKNOWN;
        if (xCType != OTVContentType.CONTENT_TYPE_UNKNOWN && xCTypeSetByApp) {
            ctype = xCType;
        } else {
            // Either no type was passed or the passed type was not forced, try to detect type ourself
            ctype = ContentTypeHelper.getContentType(xUri.toString());
        }
        if (ctype != OTVContentType.CONTENT_TYPE_UNKNOWN) {
            // Either forced content type setup or content type deduction based on strings
            // is success
            setPlayerSource(xUri, ctype);
        } else {
            requestContentTypeAndSetPlayerSourceAsync(xUri.toString());
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * The thumbnail parser is prepared before the source is set, so it exists when the first
     * manifest metadata arrives.
     */
    private void setPlayerSource(Uri xUri, int xCType) {
        setupThumbnailParser(xCType);
        if (null != mPlayer) {
            createDecryptorIfNeed(xCType);
            mPlayer.setSource(xUri, xCType);
        }
    }

    /**
     * A decryptor instance is created only for HLS content. The flag makes stopPlayback release
     * it exactly once for the player that created it.
     */
    private void createDecryptorIfNeed(int xCType) {
        if (xCType == OTVContentType.CONTENT_TYPE_HLS) {
            PRMDecryptorFactory.createInstance();
            mDecryptorCreated = true;
        }
    }

    /**
     * Parsers are created only when a thumbnail listener is already registered, so
     * setThumbnailListener must be called before setting the source. Under unit tests the injected
     * parser is kept. For DASH the stored bandwidth, -1 when unset, is passed on.
     */
    private void setupThumbnailParser(int xCType) {
        if (null != mThumbnailListener) {
            if (xCType == OTVContentType.CONTENT_TYPE_DASH) {
                if (!isRunInUT()) {
                    mThumbnailParser = new DashThumbnailParser(getContext());
                }
                mThumbnailParser.setBandwidth(mThumbnailBandwidth);
            } else if (xCType == OTVContentType.CONTENT_TYPE_HLS) {
                if (!isRunInUT()) {
                    mIFrameTrackThumbnailParser = new IFrameTrackThumbnailParser();
                }
            }
        }
    }

    private void requestContentTypeAndSetPlayerSourceAsync(String xPath) {
        OTVLog.i(TAG, "Enter");
        QueryStreamTypeTask task = new QueryStreamTypeTask(mOnStreamTypeReportedListener);
        task.execute(xPath);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Set video to be played based on the path associated with the passed OTVDownloadItem. This is
     * a convenient method for playing a downloaded stream.
     *
     * @param xDownloadItem downloaded Item
     * @return true if it completes successfully, false otherwise.
     */
    public boolean setVideoPathFromDownloadItem(OTVDownloadItem xDownloadItem) {
        OTVLog.i(TAG, "Enter");
        JSONObject timelineObj = new JSONObject();
        // A missing local URI is tolerated. The timeline event is still logged with an empty
        // extra. Note that the later getAsset call on the same item is not guarded.
        try {
            timelineObj.put("url", xDownloadItem.getLocalURI());
        } catch (JSONException je) {
            OTVLog.w(TAG, "No local URI info added to timeline extra: " + je.getMessage());
        } catch (NullPointerException npe) {
            OTVLog.w(TAG, "No local URI available: " + npe.getMessage());
        }
        OTVEventTimeline.addToTimeline("PLAYBACK", "seturl", timelineObj.toString());

        // The offline key set id from the download's asset is passed at player creation, so
        // offline licences can be used instead of fetching new ones.
        setupMediaPlayer(xDownloadItem.getAsset().getOfflineKeySetId());

        if (null != mPlayer) {
            createDecryptorIfNeed(xDownloadItem.getContentType());
            mPlayer.setSource(xDownloadItem);
        }
        OTVLog.i(TAG, "Leave");
        return true;
    }

    /**
     * Add an external subtitle source.
     *
     * @param xUri URI source of the subtitle
     * @param xMime the MIME type of the subtitle
     * @param xLanguage the language of the subtitle
     * @return the result reported by the player.
     */
    public boolean addSubtitleSource(String xUri, String xMime, String xLanguage) {
        OTVLog.i(TAG, "Enter" + ",url :" + xUri + ",mimeType:" + xMime + ",language:" + xLanguage);
        boolean res = mPlayer.addSubtitleSource(xUri, xMime, xLanguage);
        OTVLog.i(TAG, "Leave");
        return res;
    }

    private void generateSetUrlTimelineEvent(final String uri) {
        JSONObject timelineObj = new JSONObject();
        try {
            timelineObj.put("url", uri);
        } catch (JSONException je) {
            OTVLog.w(TAG, "No URI path info added to timeline extra: " + je.getMessage());
        }
        OTVEventTimeline.addToTimeline("PLAYBACK", "seturl", timelineObj.toString());
    }

    /**
     * Every new source disposes the existing player and builds a fresh one, except under unit
     * tests, where an injected player is reused. The analytics listener list must be complete
     * before the factory call, because it is passed in at creation.
     */
    private void setupMediaPlayer(byte[] offlineKeySetId) {
        OTVLog.i(TAG, "Enter");
        mTimeSetUrl = System.currentTimeMillis();
        if (null != mPlayer && !isRunInUT()) {
            OTVLog.i(TAG, "Call Stopping playback before setting new stream");
            stopPlayback();
        }

        if (null == mPlayer) {
            OTVLog.i(TAG, "OTVMediaPlayer object is null! Create OTVMediaPlayer.");
            // A new OTVAnalyticsListener is created per player. stopPlayback removes it again, so
            // repeated sources do not stack analytics listeners. The audio listener is added only
            // once, because addAnalyticsListener ignores duplicates.
            mOtvAnalyticsListener = new OTVAnalyticsListener(null);
            addAnalyticsListener(mOtvAnalyticsListener);
            addAnalyticsListener(mAudioEnabledDisabledListener);
            mPlayer = OTVMediaPlayerFactory.create(getContext(), mConfiguration, mMediaDrmCallback, mErrorListener, mAnalyticListenerList, mPlaybackSpeedChangedListener, offlineKeySetId, mForceUseMainLooper);
            if (null != mPlayer) {
                // Applies any preview surface to the new player straight away. setupExistingPlayer
                // sets it again together with removing the view's own surface.
                mPlayer.setSurface(mSurface);
            }
        }

        if (null != mPlayer) {
            setupExistingPlayer();
        } else {
            OTVLog.e(TAG, "OTVMediaPlayerFactory failure - OTVMediaPlayer object is null!");
        }

        // A newly set source never inherits a pending restart from a previous stream's completion.
        mNeedResetPos = false;

        if (null != mNetworkMonitor) {
            mNetworkMonitor.enable();
        }

        if (null != mCaptionRenderer) {
            mCaptionRenderer.start();
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Reapplies all view-owned state to the player, including configuration, surface, listeners,
     * limits, DRM error routing and the client certificate factory. This must run for every new
     * player, since stopPlayback discards the old one along with its settings.
     */
    private void setupExistingPlayer() {
        mPlayer.setConfiguration(mConfiguration);
        // With a preview surface the internal SurfaceView is detached from the layout and video
        // goes only to that surface. The caller is then responsible for reattaching the view, as
        // setAndroidTVPreviewSurface describes.
        if (null == mSurface) {
            mPlayer.setVideoSurfaceView(mSurfaceView);
        } else {
            removeView(mSurfaceView);
            mPlayer.setSurface(mSurface);
        }
        mPlayer.setOnPreparedListener(mPreparedListener);
        mPlayer.setOnCompletionListener(mCompletionListener);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnInfoListener(mInfoListener);
        mPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
        mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mPlayer.setOnCuesListener(mSubtitleListener);
        mPlayer.setMetadataListener(mMetadataListener);
        mPlayer.setSourceBitrateChangedListener(mSourceBitrateChangedListener);
        mPlayer.setOnNetworkStatisticsListener(mOnNetworkStatisticsListener);
        mPlayer.setOnPlaybackListener(mPlaybackListener);
        // A zero or negative stored limit means the app set none, so the configuration's track
        // selector limits apply here. This differs from setMaxBandwidth and setMaxResolution,
        // which pass Integer.MAX_VALUE for "no limit" on a running player.
        mPlayer.setMaxBandwidth(mMaxVideoBandwidth <= 0 ?
                mConfiguration.trackSelector.maxVideoBitrate : mMaxVideoBandwidth);
        mPlayer.setMaxResolution(mMaxVideoWidth <= 0 ?
                mConfiguration.trackSelector.maxVideoWidth : mMaxVideoWidth, mMaxVideoHeight <= 0 ?
                mConfiguration.trackSelector.maxVideoHeight : mMaxVideoHeight);

        // SSM DRM errors are routed through an SSMErrorListener that wraps the player and forwards
        // to the same error listener, so they reach app error listeners through the normal path.
        if (mMediaDrmCallback instanceof OTVSSMHttpMediaDrmCallback) {
            SSMErrorListener ssmErrorListener = new SSMErrorListener(mPlayer);
            ssmErrorListener.setErrorListener(mErrorListener);
            ((OTVSSMHttpMediaDrmCallback) mMediaDrmCallback).setOnErrorListener(ssmErrorListener);
        }

        mPlaybackStatistics.setMediaPlayer(mPlayer);
        mRenderingStatistics.setMediaPlayer(mPlayer);
        // The factory is applied only at player setup. Calling setMutualAuthentication during
        // playback takes effect from the next source.
        mPlayer.setMutualAuthentication(mSslSocketFactory);
    }

    /**
     * Start the video playback.
     */
    @Override
    public void start() {
        OTVLog.i(TAG, "Enter");
        if (null != mPlayer) {
            OTVEventTimeline.addToTimeline("PLAYBACK", "start", null);
            // Restarts from the beginning only after a completion that has not been followed by a
            // seek or a new source. The flag is cleared here so that later start() calls resume in
            // place.
            if (mNeedResetPos) {
                OTVLog.i(TAG, "seek to 0");
                seekTo(0);
                mNeedResetPos = false;
            }
            mPlayer.play();
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Pause the video playback.
     */
    @Override
    public void pause() {
        OTVLog.i(TAG, "Enter");
        if (null != mPlayer) {
            mPlayer.pause();
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Resume the video playback.
     */
    public void resume() {
        OTVLog.i(TAG, "Enter");
        if (null != mPlayer) {
            OTVEventTimeline.addToTimeline("PLAYBACK", "start", null);
            mPlayer.play();
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Release all the resources used by the player. One must call this method to ensure
     * all resources in OTVMediaPlayer are freed before this OTVVideoView is destroyed.
     */
    public void stopPlayback() {
        // Teardown order matters here. Statistics are detached before dispose, so they do not
        // query a disposed player. The ABORT event is sent after dispose. Decryptor release is
        // tied to this player. SSM teardown, caption clearing and network monitoring run even if
        // there is no player.
        OTVLog.i(TAG, "Enter");
        if (null != mPlayer) {
            OTVEventTimeline.addToTimeline("PLAYBACK", "stop", null);
            mPlaybackStatistics.setMediaPlayer(null);
            mRenderingStatistics.setMediaPlayer(null);
            mPlayer.dispose();
            mPlayer = null;
            if (null != mIFrameThumbnailViewModel) {
                mIFrameThumbnailViewModel.dispose();
                mIFrameThumbnailViewModel = null;
                mIFrameTrackThumbnailParser = null;
            }
            // Under unit tests the injected DASH parser is kept, so it survives across sources.
            if (null != mThumbnailParser && !isRunInUT()) {
                mThumbnailParser.cancelParse();
                mThumbnailParser = null;
            }
            mPlaybackListener.onPlayback(PLAYBACK_EVENT_ABORT, 0);

            removeAnalyticsListener(mOtvAnalyticsListener);

            if (mDecryptorCreated) {
                PRMDecryptorFactory.release();
                mDecryptorCreated = false;
            }
        }
        if (mMediaDrmCallback instanceof OTVSSMHttpMediaDrmCallback) {
            boolean isTearDownSuccess = ((OTVSSMHttpMediaDrmCallback) mMediaDrmCallback).tearDown();
            if (!isTearDownSuccess) {
                OTVLog.e(TAG, "SSM teardown operation failed");
            }
        }

        if (null != mCaptionRenderer) {
            // Clearing the caption has to happen on the UI thread, so it is posted. The renderer
            // is stopped right away, which means the clear may run after stop.
            runOnUiThread(() -> {
                // Remove any old subtitle from caption renderer
                mCaptionRenderer.renderCaption(null);
            });
            mCaptionRenderer.stop();
        }

        if (null != mNetworkMonitor) {
            mNetworkMonitor.disable();
        }
        mNetworkStatistics.reset();
        OTVLog.i(TAG, "Leave");
    }

    private void runOnUiThread(final Runnable runnable) {
        mUiThreadHandler.post(runnable);
    }

    /**
     * Return the seekable range information. The information includes start
     * and end time stamps of seekable range in long format. The start value
     * is in index 0 and end time stamp is in index 1.
     *
     * @return long array of size 2, or null if there is no player
     */
    public long[] getSeekableRangeInfo() {
        OTVLog.i(TAG, "Enter");
        long[] timeRange = null;
        if (null != mPlayer) {
            timeRange = mPlayer.getSeekableRangeInfo();
        }
        OTVLog.i(TAG, "Leave" + " - seekable range: " + (null == timeRange ?
                "null" : "[" + timeRange[0] + ", " + timeRange[1] + "]"));
        return timeRange;
    }

    /**
     * Returns the playback duration of the video content.
     *
     * @return value of duration, or -1 if there is no player.
     */
    @Override
    public int getDuration() {
        OTVLog.d(TAG, "Enter");
        int retVal = -1;
        if (null != mPlayer) {
            retVal = mPlayer.getDuration();
        }
        OTVLog.d(TAG, "Leave");
        return retVal;
    }

    /**
     * Return the current playback position.
     *
     * @return current position
     */
    @Override
    public int getCurrentPosition() {
        OTVLog.d(TAG, "Enter");
        // Returns 0 without a player, while getDuration returns -1.
        int retVal = 0;
        if (null != mPlayer) {
            retVal = mPlayer.getCurrentPosition();
        }
        OTVLog.d(TAG, "Leave");
        return retVal;
    }

    /**
     * Fetches the buffered percentage of source.
     *
     * @return percentage the buffered percentage
     */
    @Override
    public int getBufferPercentage() {
        OTVLog.i(TAG, "Enter and Leave");
        int retVal = 0;
        if (null != mPlayer) {
            retVal = mPlayer.getBufferPercentage();
        }
        return retVal;
    }

    /**
     * Seek the current playback position to the given
     * position in milliseconds.
     *
     * @param msec millisecond offset into the stream to be played
     */
    @Override
    public void seekTo(int msec) {
        OTVLog.i(TAG, "Enter with msec : " + msec);
        if (null != mPlayer) {
            OTVEventTimeline.addToTimeline("PLAYBACK", "seek_start",
                    OTVEvent.buildEventExtraJson(new AbstractMap.SimpleImmutableEntry<String, String>(
                                    "msec", Integer.toString(msec)), null));

            mPlayer.seekTo(msec);
            // SEEKING is reported right after the seek is issued, not when it completes.
            // Completion comes separately through the seek-complete listener.
            mPlaybackListener.onPlayback(PLAYBACK_EVENT_SEEKING, 0);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Select or change a type of track, such as audio, video, subtitle track.
     *
     * @param trackidx the identifier for the track, starting from 0
     */
    public void selectTrack(int trackidx) {
        OTVLog.i(TAG, "Enter" + " - select track : " + trackidx);
        if (null != mPlayer) {
            mPlayer.selectTrack(trackidx);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Deselect a track.
     *
     * @param trackidx the identifier for the track, starting from 0
     */
    public void deselectTrack(int trackidx) {
        OTVLog.i(TAG, "Enter" + " - deselect track : " + trackidx);
        if (null != mPlayer) {
            mPlayer.deselectTrack(trackidx);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Get track information for the video content.
     *
     * @return track information of video, null if there is no player.
     */
    public OTVTrackInfo[] getOTVTrackInfo() {
        OTVLog.i(TAG, "Enter");
        OTVTrackInfo[] trackInfo = null;
        if (null != mPlayer) {
            trackInfo = mPlayer.getOTVTrackInfo();
        }
        OTVLog.i(TAG, "Leave");
        return trackInfo;
    }

    /**
     * Register a callback to be invoked when the media file is loaded and ready
     * to go.
     *
     * @param l the callback that will be run
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        OTVLog.i(TAG, "Enter");
        addEventListener(OTV_EVENT_TYPE_PREPARE, l);
        OTVLog.i(TAG, "Leave");
    }


    /**
     * Register a callback to be invoked when the end of a media source
     * has been reached during playback.
     *
     * @param l the callback that will be run
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        OTVLog.i(TAG, "Enter");
        addEventListener(OTV_EVENT_TYPE_COMPLETION, l);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Register a callback to be invoked when an informational event occurs during
     * playback or setup.
     *
     * @param l the callback that will be run
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        OTVLog.i(TAG, "Enter");
        addEventListener(OTV_EVENT_TYPE_INFO, l);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Register a callback to be invoked when
     * no valid data source is set or playback
     * encountered an error.
     *
     * @param l the callback that will be run
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        OTVLog.i(TAG, "Enter");
        addEventListener(OTV_EVENT_TYPE_ERROR, l);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Register a callback to be invoked when the onSeekComplete listener is triggered.
     *
     * @param l the callback that will be run
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        OTVLog.i(TAG, "Enter");
        addEventListener(OTV_EVENT_TYPE_SEEK_COMPLETE, l);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Add a callback to be invoked when the video size is known or changed.
     *
     * @param l the callback that will be run
     */
    public void addOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        OTVLog.i(TAG, "Enter");
        addEventListener(OTV_EVENT_TYPE_VIDEO_SIZE_CHANGED, l);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Remove a callback to be invoked when the video size is known or changed.
     *
     * @param l the callback that will be run
     */
    public void removeOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        OTVLog.i(TAG, "Enter");
        removeEventListener(OTV_EVENT_TYPE_VIDEO_SIZE_CHANGED, l);
        OTVLog.i(TAG, "Leave");
    }

    @Override
    public boolean isPlaying() {
        OTVLog.d(TAG, "Enter");
        boolean isPlaying = false;
        if (null != mPlayer) {
            isPlaying = mPlayer.isPlaying();
        }
        OTVLog.d(TAG, "Leave with " + isPlaying);
        return isPlaying;
    }

    /**
     * Has no effect.
     *
     * @param contentProtLevel content protection level
     * @param coreLevel core level
     * @param rendererLevel renderer level
     */
    @Deprecated
    public void setDebugLogs(int contentProtLevel, int coreLevel, int rendererLevel) {
        OTVLog.i(TAG, "Enter" + " & Leave");
    }

    /**
     * Get whether the video playback can be paused.
     *
     * @return true if can be paused, false otherwise.
     */
    public boolean canPause() {
        OTVLog.d(TAG, "Enter & Leave");
        return mCanPause;
    }

    /**
     * Get the state of backward seeking.
     *
     * @return true if can be backward seeked, false otherwise.
     */
    public boolean canSeekBackward() {
        OTVLog.d(TAG, "Enter & Leave");
        return mCanSeekBack;
    }

    /**
     * Get the state of forward seeking.
     *
     * @return true if the seek forward is enabled, false otherwise.
     */
    public boolean canSeekForward() {
        OTVLog.d(TAG, "Enter");
        OTVLog.d(TAG, "Leave" + " - can seek forward = " + mCanSeekForward);
        return mCanSeekForward;
    }

    /**
     * Get the audio session ID associated with this OTVVideoView.
     *
     * @return the audio session id, or 0 if there is no player
     */
    public int getAudioSessionId() {
        OTVLog.i(TAG, "Enter");
        int sessionId = 0;
        if (null != mPlayer) {
            sessionId = mPlayer.getAudioSessionId();
        }
        OTVLog.i(TAG, "Leave" + " - audio session id = " + sessionId);
        return sessionId;
    }

    /**
     * Return the time elapsed from setting the URI to when the first video frame is
     * rendered.
     *
     * @return the time to start the first video frame.
     */
    public long getTimeToVideoStart() {
        OTVLog.i(TAG, "Enter");
        // The result is in milliseconds. It is negative or meaningless if no frame has rendered
        // since the last source was set, because the first-frame time may be 0 or belong to an
        // earlier stream.
        long time = mTimeFirstFrameRendered - mTimeSetUrl;
        OTVLog.i(TAG, "Leave" + " - time to video start = " + time + " ms");
        return time;
    }

    /**
     * Get the max bandwidth.
     *
     * @return the max video bandwidth.
     */
    public int getMaxBandwidth() {
        OTVLog.i(TAG, "Enter");
        OTVLog.i(TAG, "Leave" + " - max bandwidth = " + mMaxVideoBandwidth);
        return mMaxVideoBandwidth;
    }

    /**
     * Not implemented; always returns 0.
     */
    public int getBufferSize() {
        OTVLog.d(TAG, "No implementation for getBufferSize");
        return 0;
    }

    /**
     * Not implemented; always returns 0.
     */
    public int getSourceTimeout() {
        OTVLog.d(TAG, "No implementation for getSourceTimeout");
        return 0;
    }

    /**
     * Set the max bandwidth. It is used for adaptive streaming content. Set bw to 0 to
     * indicate the default behavior in which no restriction on the max bandwidth is set.
     *
     * @param bw the max bandwidth set to the video
     */
    public void setMaxBandwidth(int bw) {
        OTVLog.i(TAG, "Enter" + " with bandwidth " + bw);
        // Negative values are treated as 0, meaning no limit. A running player gets
        // Integer.MAX_VALUE in that case, while the next player gets the configuration's default
        // instead.
        mMaxVideoBandwidth = Math.max(bw, 0);
        if (null != mPlayer) {
            mPlayer.setMaxBandwidth(mMaxVideoBandwidth <= 0 ?
                    Integer.MAX_VALUE : mMaxVideoBandwidth);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Not implemented; has no effect.
     */
    public void setSourceTimeout(int timeout) {
        OTVLog.d(TAG, "Enter" + " & Leave");
    }

    /**
     * Set a claim a media controller for the video content.
     *
     * @param xMediaController the media Controller to control the video rendering.
     */
    public void setMediaController(MediaController xMediaController) {
        OTVLog.i(TAG, "Enter");
        if (null != mMediaController) {
            mMediaController.hide();
        }
        mMediaController = xMediaController;
        OTVLog.i(TAG, "Leave");
    }

    /**
     * The iframe thumbnail view is built once, on the first rendered frame, using the bitrate
     * current at that time. Later bitrate changes are handled by the bitrate listener. Callers
     * ensure the parser is non-null and has iframe tracks.
     */
    private void fireIFrameThumbnailPrepared() {
        if (null == mIFrameThumbnailViewModel) {
            mIFrameThumbnailViewModel = new IFrameThumbnailViewModel(getContext());
            mThumbnailUri = mIFrameTrackThumbnailParser.getThumbnailUri(mPlaybackStatistics.getStreamBitrate());
            mIFrameThumbnailViewModel.setSource(mThumbnailUri);
            mIFrameThumbnailViewModel.setThumbnailDimension(mIFrameTrackThumbnailParser.getAspectRatio(mPlaybackStatistics.getStreamBitrate()));
            mLocalThumbnailListener.prepared(mIFrameThumbnailViewModel.getThumbnailView());
        }
    }

    /**
     * Request a OTVIFrameThumbnailView to be presented at the specified time in the current media auxiliary.
     *
     * Please be aware of that the following situations:
     * <ul>
     *     <li> The stream is HLS
     *     <li> {@link IOTVThumbnailListener#prepared(OTVIFrameThumbnailView)} is called. Otherwise the call might be silently ignored
     *     because a thumbnail is not ready yet.
     * </ul>
     *
     * @deprecated use {@link OTVIFrameThumbnailView#seekTime(long xSeekTimeMs)} instead.
     * @param xSeekTimeMs to show the OTVThumbnailView at
     */
    @Deprecated
    public void seekIFrameTo(final long xSeekTimeMs) {
        OTVLog.w(TAG, "Deprecated. Please use OTVIFrameThumbnailView.seekTime(long) instead.");
        if (null != mIFrameThumbnailViewModel) {
            mIFrameThumbnailViewModel.seekTime(xSeekTimeMs);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        OTVLog.i(TAG, "surface w " + w + ", h" + h + ", oldw " + oldw + ", oldh " + oldh);
        if (null != mCaptionRenderer) {
            mCaptionRenderer.updateVideoDisplayArea();
        }
    }

    /**
     * Dispatches to listeners registered under eventType, casting each one to the listener
     * interface for that type. A listener registered with the wrong interface fails with
     * ClassCastException here. Null entries are skipped. Playback, video size and scaling mode
     * events are dispatched elsewhere.
     */
    private void fireEvents(
            final int eventType, final MediaPlayer mp, final int what, final int extra) {
        if (mEventMap.containsKey(eventType)) {
            // Make a copy of listeners to avoid ConcurrentModificationException
            List<Object> tempList = new ArrayList<>(mEventMap.get(eventType));
            for (Object item : tempList) {
                if (item != null) {
                    switch (eventType) {
                        case OTV_EVENT_TYPE_INFO:
                            ((MediaPlayer.OnInfoListener) item).onInfo(mp, what, extra);
                            break;
                        case OTV_EVENT_TYPE_ERROR:
                            ((MediaPlayer.OnErrorListener) item).onError(mp, what, extra);
                            break;
                        case OTV_EVENT_TYPE_PREPARE:
                            ((MediaPlayer.OnPreparedListener) item).onPrepared(mp);
                            break;
                        case OTV_EVENT_TYPE_COMPLETION:
                            ((MediaPlayer.OnCompletionListener) item).onCompletion(mp);
                            break;
                        case OTV_EVENT_TYPE_SEEK_COMPLETE:
                            ((MediaPlayer.OnSeekCompleteListener) item).onSeekComplete(mp);
                            break;
                        default:
                            OTVLog.w(TAG, "The event type is not supported");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Register a event listener to be invoked.
     *
     * @param eventType the type of the event
     * @param listener the object of the event listener
     */
    public void addEventListener(final int eventType, final Object listener) {
        // Listeners are kept in registration order per type, and a duplicate registration of the
        // same object is ignored. Nothing checks that the object matches the interface expected
        // for eventType.
        OTVLog.i(TAG, "Enter with event type: " + eventType);
        if (mEventMap.containsKey(eventType)) {
            if (!mEventMap.get(eventType).contains(listener)) {
                mEventMap.get(eventType).add(listener);
            } else {
                OTVLog.i(TAG, "The listener already exists");
            }
        } else {
            ArrayList<Object> listenerArray = new ArrayList<>();
            listenerArray.add(listener);
            mEventMap.put(eventType, listenerArray);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Unregister a event listener to be invoked.
     *
     * @param eventType the type of the event
     * @param listener the object of the event listener
     */
    public void removeEventListener(final int eventType, final Object listener) {
        // Unknown types and unregistered listeners are ignored. Emptied lists stay in the map,
        // which is harmless because dispatch copies and iterates them.
        OTVLog.i(TAG, "Enter with event type: " + eventType);
        if (mEventMap.containsKey(eventType)) {
            mEventMap.get(eventType).remove(listener);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Set volume of the media player.
     *
     * @param leftVol left volume scalar
     * @param rightVol right volume scalar
     */
    public void setVolume(float leftVol, float rightVol) {
        OTVLog.i(TAG, "Enter");
        if (null != mPlayer) {
            mPlayer.setVolume(leftVol, rightVol);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Set the max width and height supported for bandwidth adaptation. data can be passed as 0 to
     * indicate the default behavior in which no pre-defined maximal resolution is set. Typically used
     * by apps displaying video output on UI resizable components to allow network resources and
     * decoding capabilities to not be consumed for video data that is not going to be displayed.
     *
     * @param w Maximum supported video width in pixels.
     * @param h Maximum supported video Height in pixels.
     */
    public void setMaxResolution(int w, int h) {
        OTVLog.i(TAG, "Enter");
        // As with bandwidth, a 0 or negative dimension means unlimited. The player then clears
        // both limits, so 1280x0 caps neither dimension.
        mMaxVideoWidth = Math.max(w, 0);
        mMaxVideoHeight = Math.max(h, 0);
        if (null != mPlayer) {
            mPlayer.setMaxResolution(mMaxVideoWidth <= 0 ? Integer.MAX_VALUE : mMaxVideoWidth, mMaxVideoHeight <= 0 ? Integer.MAX_VALUE : mMaxVideoHeight);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Get the max [width, height] supported for bandwidth adaptation streaming.
     *
     * @return Pair&lt;Integer, Integer&gt; max [width, height] set by {@link #setMaxResolution(int, int)}.
     */
    public Pair<Integer, Integer> getMaxResolution() {
        OTVLog.i(TAG, "Enter");
        OTVLog.i(TAG, "Leave - max resolution = " + mMaxVideoWidth + "x" + mMaxVideoHeight);
        return Utils.createPair(mMaxVideoWidth, mMaxVideoHeight);
    }

    /**
     * Sets video scaling mode. If not called, the default video
     * scaling mode is VIDEO_SCALING_MODE_SCALE_TO_FIT.
     * <p>
     * The supported video scaling modes are:
     * - {@link MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT}
     * - {@link MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING}
     *
     * @param mode target video scaling mode. Must be one of the supported
     * video scaling modes; otherwise, IllegalArgumentException will be thrown.
     *
     * @see MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT
     * @see MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
     */
    public void setVideoScalingMode(int mode) {
        OTVLog.i(TAG, "Enter" + "," + "mode: " + mode);
        // Only the two MediaPlayer scaling modes are accepted. Anything else throws before any
        // state changes.
        if (mode != MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT &&
                mode != MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            throw new IllegalArgumentException("Scaling mode " + mode + " is not supported");
        }

        mScalingMode = mode;
        if (null != mSurfaceView) {
            mSurfaceView.setVideoScalingMode(mode);
        }
        if (null != mCaptionRenderer) {
            mCaptionRenderer.setVideoScalingMode(mScalingMode);
        }

        notifyScalingModeChanged();
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Gets the current video scaling mode. If called before
     * setVideoScalingMode(int), the default VIDEO_SCALING_MODE_SCALE_TO_FIT is
     * returned.
     *
     * @see MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT
     * @see MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
     */
    public int getVideoScalingMode() {
        return mScalingMode;
    }

    /**
     * Listeners are only told about mode changes while the video surface is visible. A change made
     * while the surface is hidden is applied but not announced.
     */
    private void notifyScalingModeChanged() {
        OTVLog.i(TAG, "Enter");
        if (mEventMap.containsKey(OTV_EVENT_TYPE_SCALINGMODE)) {
            if (mSurfaceView.getVisibility() == View.VISIBLE) {
                List<Object> eventListenerList = new ArrayList<>(mEventMap.get(OTV_EVENT_TYPE_SCALINGMODE));
                for (Object listener : eventListenerList) {
                    ((OnScalingModeChangedListener) listener).onScalingModeChanged(mScalingMode);
                }
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Recovers the playback when the source is in the MEDIA_ERROR_IO error state.
     * Note:
     * - This is still an experimental API, and should be used with care.
     * - After this method is called, <code>OTVVideoView</code> enters preparing<br>
     *   state. Application callbacks that are triggered during preparation should be<br>
     *   handled, for example, {@link MediaPlayer.OnErrorListener#onError(MediaPlayer, int, int)}.
     */
    void recoverPlayback() {
        // Recovery is attempted only while the source reports state MEDIA_ERROR_IO. Otherwise the
        // call does nothing.
        if (mPlayer != null && mPlayer.getSourceState() == MediaPlayer.MEDIA_ERROR_IO) {
            mPlayer.recoverPlayback(false);
        }
    }

    /**
     * Register an OTV metadata listener.
     *
     * @param listener the object of the OTVMetadata listener
     * @see OTVMetadataListener
     */
    public void addOTVMetadataListener(OTVMetadataListener listener) {
        OTVLog.i(TAG, "Enter");

        if (!mMetadataListenersList.contains(listener)) {
            mMetadataListenersList.add(listener);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Remove an OTV metadata listener.
     *
     * @param listener the object of the OTVMetadata listener
     * @see OTVMetadataListener
     */
    public void removeOTVMetadataListener(OTVMetadataListener listener) {
        OTVLog.i(TAG, "Enter");
        mMetadataListenersList.remove(listener);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Invoked for each manifest update. DASH manifests pass their raw text and drive thumbnail
     * parsing on every update. HLS manifests pass the multivariant playlist text and are parsed
     * for iframe tracks only until the thumbnail view model exists. Other manifest types notify
     * listeners with an empty string.
     */
    private void notifyMetadataChanged(Object manifest) {
        OTVLog.d(TAG, "Got metadata changed event");
        String originalManifest = "";
        if (manifest instanceof DashManifest) {
            DashManifest dashManifest = ((DashManifest) manifest);
            originalManifest = MpdParser.getRawManifest(dashManifest);
            if (dashManifest.dynamic) {
                OTVLog.d(TAG, "Stream manifest info\n[" + "suggestedPresentationDelayMs: " + dashManifest.suggestedPresentationDelayMs +
                        "\n timeShiftBufferDepthMs: " + dashManifest.timeShiftBufferDepthMs + "]");
                OTVLog.i(TAG, "Current poisitionMs: " + getCurrentPosition());
            }

            if (null != mThumbnailParser && null != mThumbnailListener) {
                OTVLog.d(TAG, "Using metadata to look for thumbnails");
                mThumbnailParser.parse(mCurrentUri, originalManifest, mLocalThumbnailListener, getCurrentTimeline());
            }
        } else if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = ((HlsManifest) manifest);
            originalManifest = hlsManifest.multivariantPlaylist.toString();

            if (null != mIFrameTrackThumbnailParser && null != mThumbnailListener) {
                if (null == mIFrameThumbnailViewModel) {
                    OTVLog.d(TAG, "Parsing for IFrame tracks to show thumbnails");
                    mIFrameTrackThumbnailParser.parse(manifest, mLocalThumbnailListener);
                }
            }
        }

        // Listeners are iterated directly rather than over a copy. Adding or removing a metadata
        // listener from inside onMetadataChanged would throw ConcurrentModificationException.
        for (OTVMetadataListener listener : mMetadataListenersList) {
            listener.onMetadataChanged(originalManifest);
        }
    }

    /**
     * This public API sets a Thumbnail listener to present thumbnails on the seekbar of {@link MediaController}
     * See {@link IFrameThumbnailViewModel} for {@link #setThumbnailListener(IOTVThumbnailListener xListener)} details for HLS.
     * @param xListener the object of the class that implements {@link IOTVThumbnailListener} interface
     * @param xBandWidth the bandwidth used to select the thumbnails
     */
    public void setThumbnailListener(IOTVThumbnailListener xListener, int xBandWidth) {
        OTVLog.i(TAG, "Enter" + " & " + "Leave" + "," + "Bandwidth: " + xBandWidth);
        mThumbnailListener = xListener;
        mThumbnailBandwidth = xBandWidth;
    }

    /**
     * This public API sets a Thumbnail listener to present thumbnails on the seekbar of {@link MediaController}
     * For HLS, please take into mind that the call could be ignored if {@link IOTVThumbnailListener#prepared(OTVIFrameThumbnailView)}
     * is not called. Please see {@link #seekIFrameTo(long)} for details.
     * See {@link IFrameThumbnailViewModel} for {@link #setThumbnailListener(IOTVThumbnailListener xListener)} details for HLS.
     * @param xListener the object of the class that implements {@link IOTVThumbnailListener} interface
     */
    public void setThumbnailListener(IOTVThumbnailListener xListener) {
        // Reuses the previously set bandwidth, which is -1 if none has been set.
        OTVLog.i(TAG, "Enter");
        setThumbnailListener(xListener, mThumbnailBandwidth);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Set the configuration. OTVMediaPlayer will refer to the updated settings
     * during the next playback, not in the ongoing one.
     *
     * @param xConfig configuration settings
     */
    public void setPlayerConfiguration(OTVPlayerConfiguration xConfig) {
        OTVLog.i(TAG, "Enter");
        // Only the next player created by setupMediaPlayer uses this configuration.
        mConfiguration = xConfig;
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Get the configuration.
     *
     * @return configuration settings
     */
    public OTVPlayerConfiguration getPlayerConfiguration() {
        OTVLog.i(TAG, "Enter" + " & " + "Leave");
        return mConfiguration;
    }

    /**
     * Reset the player configuration to the default values.
     */
    public void resetPlayerConfiguration() {
        OTVLog.i(TAG, "Enter" + " & " + "Leave");
        mConfiguration = new OTVPlayerConfiguration.Builder().build();
    }

    private SSLSocketFactory mSslSocketFactory;

    /**
     * Enable client certificate authentication.
     * The factory is handed to the player when it is set up by {@link #setVideoURI(Uri)},
     * {@link #setVideoPath(String)} or {@link #setVideoPath(String, int)}.
     *
     * @param xSf {@link SSLSocketFactory}.
     */
    public void setMutualAuthentication(SSLSocketFactory xSf) {
        mSslSocketFactory = xSf;
    }

    /**
     * Register an analytics listener for OTVMediaPLayer.
     *
     * @param listener the analytics listener.
     */
    public void addAnalyticsListener(AnalyticsListener listener) {
        OTVLog.d(TAG, "Enter");
        if (!mAnalyticListenerList.contains(listener)) {
            mAnalyticListenerList.add(listener);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Unregister an analytics listener for OTVMediaPLayer.
     *
     * @param listener the analytics listener.
     */
    public void removeAnalyticsListener(AnalyticsListener listener) {
        OTVLog.d(TAG, "Enter");
        mAnalyticListenerList.remove(listener);
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Set the volume gain for the media player.
     *
     * @param xTargetGain gain level between MIN_VOLUME_GAIN and MAX_VOLUME_GAIN; values outside
     *                    this range are clamped. Each level above MIN_VOLUME_GAIN adds 1000 mB (10 dB).
     *                    The gain is applied to the current stream immediately.
     *
     * NOTE: To set a value to 0 dB use MIN value.
     */
    public void setVolumeGain(int xTargetGain) {
        OTVLog.d(TAG, "Enter" + " - value: " + xTargetGain);

        // Out-of-range levels are clamped rather than rejected. For example, 0 becomes 1 (0 mB)
        // and 12 becomes 8 (7000 mB).
        if (xTargetGain < MIN_VOLUME_GAIN) {
            OTVLog.d(TAG, "Gain is below the minimum allowed, setting to "
                    + MIN_VOLUME_GAIN);
            xTargetGain = MIN_VOLUME_GAIN;
        } else if (xTargetGain > MAX_VOLUME_GAIN) {
            OTVLog.d(TAG, "Gain is above the maximum allowed, setting to "
                    + MAX_VOLUME_GAIN);
            xTargetGain = MAX_VOLUME_GAIN;
        }

        // Storing the level makes it persist across streams. Each later onAudioEnabled reapplies
        // it, until a new level is set.
        mVolumeGain = xTargetGain;

        applyVolumeGain();

        OTVLog.d(TAG, "Leave");
    }

    /**
     * Get the current volume gain level applied to the stream
     *
     * @return  the volume gain level
     */
    public int getVolumeGain() {
        // Until a gain is first set, this reports MIN_VOLUME_GAIN, which corresponds to 0 mB. No
        // enhancer is created in that case.
        return mVolumeGain == null ? MIN_VOLUME_GAIN : mVolumeGain;
    }

    /**
     * Applies the stored gain only when a gain has been set and audio is currently enabled.
     * Otherwise it does nothing, and onAudioEnabled calls it again once an audio renderer comes
     * up. Any failure, such as no player or an effect that cannot be created, is logged and
     * swallowed, so a gain request never breaks playback.
     */
    private void applyVolumeGain() {
        try {
            if ((mVolumeGain != null) && mAudioEnabled) {
                // The enhancer is bound to the player's audio session id at creation time. It is
                // released and set to null whenever audio is disabled or re-enabled, so a new
                // session always gets a fresh enhancer instead of one tied to a stale session.
                if (mLoudnessEnhancer == null) {
                    OTVLog.i(TAG, "Create loudness Enhancer.");
                    mLoudnessEnhancer = new LoudnessEnhancer(mPlayer.getAudioSessionId());
                }

                // A newly created LoudnessEnhancer may start disabled. Enabling it before setting
                // the target makes the gain take effect on the current stream.
                if (!mLoudnessEnhancer.getEnabled()) mLoudnessEnhancer.setEnabled(true);

                // The gain level maps linearly to millibels with level 1 at 0 mB: level 1 gives 0
                // mB, level 3 gives 2000 mB, and MAX_VOLUME_GAIN (8) gives 7000 mB. The enhancer's
                // target gain is in millibels, so this conversion must stay in step with the
                // setVolumeGain documentation.
                int gainInMbels = (mVolumeGain - MIN_VOLUME_GAIN) * 1000;
                OTVLog.i(TAG, "Setting target gain to " + gainInMbels + "mB");
                mLoudnessEnhancer.setTargetGain(gainInMbels);
            }
        } catch (Exception e) {
            OTVLog.w(TAG, "apply volume gain failed: " + e.getMessage());
        }
    }

    interface OnCuesListener {
        void onCues(final CueGroup cueGroup);
    }

    interface MetadataListener {
        public void onMetadataChanged(Object manifest);
    }

    interface OnNetworkStatisticsListener {
        /**
         * called when url is changed, redirect case
         * @param originalurl   original url requested by application
         * @param finalurl    Final url extracted from response header
         */
        void onUrlChanged(String originalurl, String finalurl);

        /**
         * error reached http layer
         * @param errorCode   http error code
         * @param errorStr    http error string
         */
        void onHttpError(int errorCode, String errorStr);

        /**
         * Bitrate selected
         * @param Bitrate   bitrate
         */
        void onSelectedBitrateChange(int Bitrate);

        /**
         * available bitrates changed
         * @param availableBitrates   available bitrates
         */
        void onAvailableBitrateChange(int[] availableBitrates);

        /**
         * error reached http processing
         * @param xHttpProcessing   http processing
         */
        void onHttpProcessingError(HTTPProcessing xHttpProcessing);

        /**
         * downloaded byte(accumulated)
         * @param bytesDownloaded   downloaded  bytes
         * @param downloadBitrate    download bitrates
         */
        void onBandwidthChange(int bytesDownloaded, int downloadBitrate);
    }
}
