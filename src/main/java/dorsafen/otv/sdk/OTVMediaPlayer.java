/*
 * Wraps an ExoPlayer behind the Android MediaPlayer API. setSource builds a media source factory
 * for HLS, DASH or progressive MP4, or a cache-backed factory for a downloaded item, then wraps
 * the URI in a media item and hands the resulting source to the player; the player is prepared at
 * once and starts only when play() sets playWhenReady. Configuration, the DRM session manager, the
 * DRM event listener and the client-certificate socket factory are read while the factory and
 * source are built, so they must be set before setSource to affect that source. Listener setters
 * mostly forward to the EventListener and MediaSourceEventListenerImp objects made in the
 * constructor. Track state is an OTVTrackInfo array rebuilt from ExoPlayer's Tracks and indexed by
 * selectTrack and deselectTrack, and dispose() ends the player's lifetime.
 */
package dorsafen.otv.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.impl.DownloadManagerImpl;
import dorsafen.otv.sdk.utility.MpdParser;
import dorsafen.otv.sdk.utility.PlaybackExceptionHelper;
import dorsafen.otv.sdk.utility.Utils;

/**
 * This class duplicates the Android MediaPlayer API to some extent.
 * This class exposes MediaPlayer methods as well as some extra methods to give the
 * means to set the data source, backed by an ExoPlayer.
 */
public class OTVMediaPlayer extends MediaPlayer {
    private static final String TAG = "OTVMediaPlayer";
    // player error codes
    /**
     * MEDIA_ERROR_UNKNOWN is an unknown player/playback error defined in Android {@link MediaPlayer}
     */
    public static final int MEDIA_ERROR_UNKNOWN = MediaPlayer.MEDIA_ERROR_UNKNOWN;
    /**
     * MEDIA_ERROR_CONNECT is an unknown connect error
     */
    public static final int MEDIA_ERROR_CONNECT = -3000;
    /**
     * Error code for that a helper/decoder can't initialize.
     */
    public static final int MEDIA_ERROR_DECODER_ERROR = -1357;

    //---------- Drm License error codes --------------------
    /**
     * Error code for that a DRM license has expired.
     */
    public static final int MEDIA_ERROR_LICENSE_KEY_EXPIRED = -1358;

    /**
     * Error code for session creation failure.
     */
    public static final int MEDIA_ERROR_LICENSE_SESSION_FAILURE = -1359;

    /**
     * Error code for scheme data failure.
     */
    public static final int MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE = -1360;

    /**
     * Error code for DRM session creation failure.
     */
    public static final int MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE = -1361;

    /**
     * Error code for SSP failure.
     */
    public static final int MEDIA_ERROR_SSP = -3100;

    /**
     * Error code for provision failure.
     */
    public static final int MEDIA_ERROR_PROVISION = -3200;

    /**
     * Error code for thumbnail failure.
     */
    public static final int MEDIA_ERROR_THUMBNAIL = -3300;

    /**
     * Error code for content token failure.
     */
    public static final int MEDIA_ERROR_CONTENT_TOKEN = -3400;

    /**
     * Error code for license fetch failure
     */
    public static final int MEDIA_ERROR_CONNECT_LICENSE_FETCH_FAILURE = -3002;

    /**
     * Error code for invalid key status
     */
    public static final int MEDIA_ERROR_CONNECT_KEY_STATUS_INVALID = -3003;

    /**
     * Error code for device not provisioned
     */
    public static final int MEDIA_ERROR_CONNECT_NOT_PROVISIONED = -3004;

    /**
     * Error code for decryption failure
     */
    public static final int MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE = -3005;

    /**
     * Error code for provisioning failure
     */
    public static final int MEDIA_ERROR_CONNECT_PROVISION_FAILURE = -3006;

    /**
     * MEDIA_ERROR_CONNECT_UNKNOWN is an unknown connect error
     */
    public static final int MEDIA_ERROR_CONNECT_UNKNOWN = -3001;


    //---------- OPY error codes --------------------
    @Deprecated
    public static final int MEDIA_ERROR_OPY_LICENSE_INVALID = -1350;

    @Deprecated
    public static final int MEDIA_ERROR_OPY_LICENSE_EXPIRED = -1351;

    public static final int MEDIA_ERROR_OPY_SSM_SETUP_FAILURE = -1352;

    public static final int MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE = -1353;

    public static final int MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE = -1354;

    /**
     * Error code for descrambling failure during OPY playback.
     */
    public static final int MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE = -1355;

    /**
     * Error code for that the device doesn't support a DRM scheme.
     */
    public static final int MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED = -1356;

    /**
     * PAK error codes
     */
    public static final int MEDIA_ERROR_PAK = -2000;
    public static final int MEDIA_ERROR_PAK_UNKNOWN = -2001;
    public static final int MEDIA_ERROR_PAK_LICENSE_FETCH_FAILURE = -2002;
    public static final int MEDIA_ERROR_PAK_ACCESS_DENIED = -2003;

    /**
     * MEDIA_INFO_UNKNOWN is an unknown player info defined in Android {@link MediaPlayer}
     */
    public static final int MEDIA_INFO_UNKNOWN = MediaPlayer.MEDIA_INFO_UNKNOWN;
    /**
     * Of these info codes, 701, 702, 3 and 802 match the values Android MediaPlayer uses for its
     * codes of the same names.
     */
    public static final int MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_LOAD_START = 798;
    public static final int MEDIA_INFO_STALLED = 799;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * Static and shared by every instance: it holds whichever HTTP factory
     * createHttpDataSourceFactory built last, whatever player or source that call served.
     */
    private static DefaultHttpDataSource.Factory mDefaultHttpDataSourceFactory;
    private final ExoPlayer mExoPlayer;
    private final DefaultBandwidthMeter mBandwidthMeter;
    private EventListener mExoPlayerEventListener;
    private MediaSourceEventListenerImp mExoMediaSourceListener;
    private MediaSource.Factory mMediaSourceFactory;
    private SingleSampleMediaSource.Factory mSubtitleSourceFactory;
    /**
     * Client-certificate factory from setMutualAuthentication; a non-null value turns mutual
     * authentication on for the next setSource call.
     */
    private SSLSocketFactory mSslSocketFactory;
    // The process default that setSource replaced with the client-certificate factory, put back by dispose().
    private SSLSocketFactory mReplacedSslSocketFactory;
    /**
     * Handler and listener set through setDrmEventListener; createMediaSource attaches them to
     * each new media source, so they must be set before setSource.
     */
    private Handler mDrmEventHandler;
    private DrmSessionEventListener mDrmEventListener;
    private MediaSource mMediaSource;
    /**
     * Cache behind a downloaded item's playback; mPlayOwnsCache records whether this player opened
     * it, which decides in dispose() whether it is released here or handed back to the download
     * manager.
     */
    private SimpleCache mSimpleCache;
    private boolean mPlayOwnsCache;
    private final Context mContext;
    /**
     * Only stored and returned by this class through setLatestError and getLatestError.
     */
    private Pair<Integer, Integer> latestError = null;
    private SurfaceView mSurfaceView = null;
    /**
     * Rebuilt by updateTracks; positions in this array are the indices that selectTrack and
     * deselectTrack take.
     */
    private OTVTrackInfo[] mTracks = null;
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    /**
     * 0 while the source is usable; handlePlaybackError sets MEDIA_ERROR_IO after an unrecoverable
     * source error and recoverPlayback puts it back to 0.
     */
    private int mSourceState = 0;
    private OTVDownloadItem mDownloadItem = null;
    /**
     * Bit mask of the CC_* constants, changed by setCCTrackInfo; for HLS, isTrackValid keeps a
     * CEA-608 or CEA-708 track only when its bit is set, so with the starting CC_INVALID both
     * kinds are hidden.
     */
    private int mCCTrackInfo = CC_INVALID;
    /**
     * Set by each setSource; isTrackValid applies the closed-caption mask only while this is HLS.
     */
    private int mContentType = OTVContentType.CONTENT_TYPE_UNKNOWN;
    /**
     * When set before setSource, configMediaSourceFactory gives it to the media source factory for
     * every media item; dispose() releases it.
     */
    private DrmSessionManager mDrmSessionManager = null;

    // Overridden playback configuration
    private OTVPlayerConfiguration mConfiguration = new OTVPlayerConfiguration.Builder().build();

    /**
     * Simplified network statistics listener.
     */
    private OTVVideoView.OnNetworkStatisticsListener mInternalNetworkStatisticsListener;

    public OTVMediaPlayer(Context context, ExoPlayer exoPlayer) {
        OTVLog.i(TAG, "Enter");
        // mContext is null when the one-argument constructor is used; the download path and the
        // download manager calls in dispose() pass it on as it is.
        mContext = context;
        mExoPlayer = exoPlayer;
        // The bandwidth meter serves as the transfer listener for HLS and DASH chunk loads, and
        // its estimates reach the statistics listener through mBandwidthListener.
        mBandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).build();
        // Registers the player event listener at once, so listener setters called right after
        // construction find a non-null delegate.
        addEventListeners();
        OTVLog.i(TAG, "Leave");
    }

    public OTVMediaPlayer(ExoPlayer exoPlayer) {
        this(null, exoPlayer);
    }

    public void setLatestError(Pair<Integer, Integer> latestError) {
        this.latestError = latestError;
    }

    public Pair<Integer, Integer> getLatestError() {
        return latestError;
    }

    /**
     * Returns null for a content type other than HLS, DASH or progressive MP4; setSource only
     * calls it with those three types, so its factory is never null there.
     */
    static MediaSource.Factory createMediaSourceFactory(int contentType, DefaultBandwidthMeter bandwidthMeter, OTVPlayerConfiguration configuration) {
        OTVLog.i(TAG, "Enter - contentType: " + contentType);

        MediaSource.Factory mediaSourceFactory = null;

        switch (contentType) {
            case OTVContentType.CONTENT_TYPE_HLS:
                OTVLog.i(TAG, "Creating HLS source factory");
                // The bandwidth meter is passed as transfer listener, so bytes loaded for HLS
                // playlists and segments feed the bitrate estimate.
                HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(createHttpDataSourceFactory(bandwidthMeter, configuration));
                mediaSourceFactory = hlsMediaSourceFactory;
                hlsMediaSourceFactory.setAllowChunklessPreparation(false);
                OTVLog.i(TAG, "HLS live startSegmentIndex: " + configuration.hlsLiveStart.startSegmentIndex);
                // Stock HlsMediaSource has no segment-index setter: a live stream starts three
                // target durations from the playlist end, which is the default of 3 segments.
                break;
            case OTVContentType.CONTENT_TYPE_DASH:
                OTVLog.i(TAG, "Creating DASH source factory");
                // DASH uses two HTTP factories: media chunks report to the bandwidth meter, while
                // the manifest factory built on the next line passes null and adds nothing to the
                // estimate.
                DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(createHttpDataSourceFactory(bandwidthMeter, configuration));
                DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(chunkSourceFactory, createHttpDataSourceFactory(null, configuration));
                OTVLog.i(TAG, "DASH live PresentationDelayMs: " + configuration.dashLiveStart.livePresentationDelayMs + " , DASH live PresentationDelayOverridesManifest : "
                        + configuration.dashLiveStart.livePresentationDelayOverridesManifest);
                // Used only when neither the manifest nor the media item sets a target live
                // offset; createMediaItem may also put the same delay on the item itself.
                dashMediaSourceFactory.setFallbackTargetLiveOffsetMs(configuration.dashLiveStart.livePresentationDelayMs);
                // Keeps the manifest text, which metadata listeners and thumbnails read.
                dashMediaSourceFactory.setManifestParser(new MpdParser.RawManifestParser());
                mediaSourceFactory = dashMediaSourceFactory;
                break;
            case OTVContentType.CONTENT_TYPE_PROGRESSIVE_MP4:
                OTVLog.i(TAG, "Creating MP4 source factory");
                // Progressive MP4 loads pass no transfer listener, so they add nothing to the
                // bandwidth estimate.
                mediaSourceFactory = new ProgressiveMediaSource.Factory(createHttpDataSourceFactory(null, configuration));
                break;
            default:
                OTVLog.e(TAG, "Content type unknown");
                break;
        }

        OTVLog.i(TAG, "Leave");

        return mediaSourceFactory;
    }

    /**
     * Teardown order: the DRM manager is released first, then the listeners are removed before
     * stop() so the stop produces no callbacks. After that the player is released, then the HTTPS
     * default socket factory that setSource replaced is put back, then the cache, screen wake and
     * bandwidth listener are released.
     */
    void dispose() {
        OTVLog.i(TAG, "Enter");
        // Released before the player so no later source can get a session from it.
        if (mDrmSessionManager != null) {
            mDrmSessionManager.release();
        }

        if (mExoPlayer != null) {
            // Remove event listener from the exo player
            removeEventListeners();

            // Stop exo player
            mExoPlayer.stop();

            // Finally release the exo player
            mExoPlayer.release();
        }

        if (mReplacedSslSocketFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(mReplacedSslSocketFactory);
            mReplacedSslSocketFactory = null;
        }

        if (mSimpleCache != null) {
            // mPlayOwnsCache is true only when setSource(OTVDownloadItem) had to open its own
            // SimpleCache; a cache lent by the download manager is handed back with the same
            // download item instead of being released here.
            if (mPlayOwnsCache) {
                mSimpleCache.release();
            } else if (mDownloadItem != null) {
                DownloadManagerImpl.gGetInstance(mContext).releaseSimpleCache(mDownloadItem);
            }
            // Clearing the field stops a second dispose() from releasing the cache again.
            mSimpleCache = null;
        }

        // Runs before mSurfaceView is cleared; once the view is null, updateSurfaceScreenWake has
        // nothing to change.
        updateSurfaceScreenWake(false);
        mSurfaceView = null;

        // Stops bitrate and byte-count callbacks that would otherwise keep reaching the statistics
        // listener after teardown.
        if (mBandwidthMeter != null) {
            mBandwidthMeter.removeEventListener(mBandwidthListener);
        }
        OTVLog.i(TAG, "Leave");
    }

    public void setSource(Uri uri, int contentType) {
        OTVLog.i(TAG, "Enter - URI: " + uri.toString() + ", contentType: " + contentType);

        // Only these three types get a factory; any other type reports MEDIA_ERROR_UNKNOWN with
        // extra MEDIA_ERROR_MALFORMED to the error listener and leaves the current source
        // untouched.
        if (contentType == OTVContentType.CONTENT_TYPE_HLS || contentType == OTVContentType.CONTENT_TYPE_DASH
                || contentType == OTVContentType.CONTENT_TYPE_PROGRESSIVE_MP4) {
            mMediaSourceFactory = createMediaSourceFactory(contentType, mBandwidthMeter, mConfiguration);
            if (isMutualAuthenticationEnabled()) {
                // This is applied after the factory was passed into the media source factory, so
                // it only takes effect if that source factory reads the HTTP factory lazily when
                // it opens connections.
                // Stock DefaultHttpDataSource takes no socket factory; its HTTPS connections use
                // the default one, so the client certificate is set there until dispose().
                if (mReplacedSslSocketFactory == null) {
                    mReplacedSslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                }
                HttpsURLConnection.setDefaultSSLSocketFactory(mSslSocketFactory);
            }

            // Must come after the factory is created, because it sets the retry policy and DRM
            // provider on that exact factory object.
            configMediaSourceFactory();

            // Stored before the media source is created, so track filtering in isTrackValid sees
            // the new content type as soon as track events arrive.
            mContentType = contentType;

            // createMediaItem adds the configured live settings to the bare URI before
            // createMediaSource builds and prepares the source.
            createMediaSource(createMediaItem(uri));
        } else {
            OTVLog.w(TAG, "The content type is not supported: " + contentType);
            // The error listener is kept in this class rather than in EventListener, so this
            // report does not depend on any player event.
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    public boolean addSubtitleSource(String url, String mimeType, String language) {
        // The Format only collects the MIME type, language and selection flags; its fields are
        // copied into the subtitle configuration below.
        Format format = new Format.Builder()
                .setId(null)
                .setSampleMimeType(mimeType)
                .setSelectionFlags(0)
                .setLanguage(language)
                .build();
        // Built once on first use with the current configuration and reused by later subtitle
        // calls.
        if (mSubtitleSourceFactory == null) {
            mSubtitleSourceFactory = createSingleSampleMediaSourceFactory(createHttpDataSourceFactory(null, mConfiguration));
        }
        // A null MIME type returns false and leaves the source and player unchanged; a non-null
        // one merges the subtitle into the current source, so setSource must have run first.
        if (format.sampleMimeType != null) {
            Uri subtitleUri = Uri.parse(url);
            MediaItem.SubtitleConfiguration subtitleConfiguration =
                    new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                            .setMimeType(format.sampleMimeType)
                            .setLanguage(format.language)
                            .setSelectionFlags(format.selectionFlags)
                            .build();
            MediaSource subtitleMediaSource = mSubtitleSourceFactory.createMediaSource(subtitleConfiguration, C.TIME_UNSET);
            // Each call wraps the current source again, so two subtitle files give a merging
            // source nested inside another.
            mMediaSource = new MergingMediaSource(mMediaSource, subtitleMediaSource);
            mExoPlayer.setMediaSource(mMediaSource, false);
            // Replacing the media source re-prepares the player; the playback position is
            // carried over here.
            mExoPlayer.prepare();
            return true;
        }

        return false;
    }

    static SingleSampleMediaSource.Factory createSingleSampleMediaSourceFactory(DefaultHttpDataSource.Factory factory) {
        return new SingleSampleMediaSource.Factory(factory);
    }

    /**
     * set source with the downloaded item
     *
     * @param xDownloadItem The downloaded item
     */
    public void setSource(OTVDownloadItem xDownloadItem) {
        OTVLog.i(TAG, "Enter");
        // Stream keys are stored as one encoded string; Utils.decodeStreamKeys turns them into the
        // key list used for DASH or HLS below.
        String streams = xDownloadItem.getAsset().getStreamKeys();
        // The download manager's cache for this item is preferred; only when it returns null is a
        // cache opened on the item's local directory.
        mSimpleCache = DownloadManagerImpl.gGetInstance(mContext).getSimpleCache(xDownloadItem);
        if (mSimpleCache == null) {
            // NoOpCacheEvictor never evicts, so downloaded segments stay in the cache while it is
            // open.
            mSimpleCache = new SimpleCache(new File(xDownloadItem.getLocalURI()), new NoOpCacheEvictor(),
                    new StandaloneDatabaseProvider(mContext));
            mPlayOwnsCache = true;
        }

        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(xDownloadItem.getURI());

        // Reads are served from the cache first, and the HTTP factory is the upstream used for
        // data the cache lacks.
        DataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(mSimpleCache)
                .setUpstreamDataSourceFactory(createHttpDataSourceFactory(null, mConfiguration));

        // Only DASH and HLS items assign mMediaSourceFactory here.
        if (xDownloadItem.getContentType() == OTVContentType.CONTENT_TYPE_DASH) {
            mMediaSourceFactory = new DashMediaSource.Factory(dataSourceFactory);
            DashMediaSource.Factory fac = (DashMediaSource.Factory) mMediaSourceFactory;
            // For DASH, FilteringManifestParser trims the manifest to the downloaded streams, so
            // the player does not pick representations that were not stored.
            fac.setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), Utils.decodeStreamKeys(streams)));
        } else if (xDownloadItem.getContentType() == OTVContentType.CONTENT_TYPE_HLS) {
            mMediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(false);
            // For HLS, the stream keys go on the media item instead of a manifest parser, with the
            // same effect of limiting playback to the downloaded renditions.
            builder.setStreamKeys(Utils.decodeStreamKeys(streams));
        }

        configMediaSourceFactory();

        createMediaSource(builder.build());
        // Stored so dispose() can hand the borrowed cache back to the download manager for this
        // item.
        mDownloadItem = xDownloadItem;
        mContentType = xDownloadItem.getContentType();
        OTVLog.i(TAG, "Leave");
    }

    private void createMediaSource(MediaItem mediaItem) {
        // With no factory nothing is built or prepared, and the player keeps whatever source it
        // had.
        if (mMediaSourceFactory != null) {
            mMediaSource = mMediaSourceFactory.createMediaSource(mediaItem);
            // Each source gets a new main-looper handler, so media source events are delivered on
            // the main thread.
            mMediaSource.addEventListener(getHandler(), mExoMediaSourceListener);
            if (mDrmEventListener != null) {
                // DRM events are attached only if setDrmEventListener ran before this source was
                // built.
                mMediaSource.addDrmEventListener(mDrmEventHandler, mDrmEventListener);
            }
            if (mBandwidthMeter != null) {
                // The bandwidth listener is registered again for every new source, and dispose()
                // removes it.
                mBandwidthMeter.addEventListener(getHandler(), mBandwidthListener);
            }

            mExoPlayer.setMediaSource(mMediaSource);
            // Preparing here starts loading right away; playback begins only when play() sets
            // playWhenReady.
            mExoPlayer.prepare();
        }
    }

    private MediaItem createMediaItem(Uri uri) {
        // A configured target offset wins; only when it is unset and the DASH delay is marked as
        // overriding the manifest does that delay become the target. Example: target unset,
        // override true, delay 30000 gives a 30000 ms target, while a set target of 10000 stays
        // 10000.
        long liveOffset = mConfiguration.liveConfiguration.liveTargetOffsetMs;
        if (mConfiguration.dashLiveStart.livePresentationDelayOverridesManifest && liveOffset == C.TIME_UNSET) {
            liveOffset = mConfiguration.dashLiveStart.livePresentationDelayMs;
        }

        // Minimum and maximum offset and playback speed are copied from the configuration
        // unchanged for every content type.
        MediaItem.LiveConfiguration liveConfig = new MediaItem.LiveConfiguration.Builder()
                .setTargetOffsetMs(liveOffset)
                .setMinOffsetMs(mConfiguration.liveConfiguration.liveMinOffsetMs)
                .setMaxOffsetMs(mConfiguration.liveConfiguration.liveMaxOffsetMs)
                .setMinPlaybackSpeed(mConfiguration.liveConfiguration.liveMinPlaybackSpeed)
                .setMaxPlaybackSpeed(mConfiguration.liveConfiguration.liveMaxPlaybackSpeed)
                .build();
        return new MediaItem.Builder()
                .setUri(uri)
                .setLiveConfiguration(liveConfig)
                .build();
    }

    /********************** Playback control and Query *******************************************/

    /**
     * Set the video surface view.
     *
     * @param surfaceView the video surface view to be set
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        OTVLog.i(TAG, "Enter");
        // Kept so play(), pause() and dispose() can toggle keep-screen-on on this view's holder.
        mSurfaceView = surfaceView;
        mExoPlayer.setVideoSurfaceView(surfaceView);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Add exo event listener.
     *
     * @param listener listener to be added
     */
    void addExoEventListener(Player.Listener listener) {
        if (mExoPlayer != null) {
            mExoPlayer.addListener(listener);
        }
    }

    /**
     * Add metadata output listener.
     *
     * @param l the output listener
     */
    void addMetadataOutput(OTVVideoView.OnMetadataOutput l) {
        // Has an effect only while the event listener exists, which is from the constructor
        // onward.
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setOnMetadataOutput(l);
        }
    }

    Timeline getCurrentTimeline() {
        // Null only when the player is null, which does not happen with a non-null player given to
        // the constructor.
        if (mExoPlayer != null) {
            return mExoPlayer.getCurrentTimeline();
        } else {
            return null;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        OTVLog.i(TAG, "Enter");
        mExoPlayer.setVideoSurface(surface);
        OTVLog.i(TAG, "Leave");
    }

    public void play() {
        OTVLog.i(TAG, "Enter");
        // Screen wake is turned on before playWhenReady so the display stays on from the first
        // frame.
        updateSurfaceScreenWake(true);
        mExoPlayer.setPlayWhenReady(true);
        OTVLog.i(TAG, "Leave");
    }

    @Override
    public void pause() {
        OTVLog.i(TAG, "Enter");
        // Pause exo player
        mExoPlayer.setPlayWhenReady(false);
        // Called after pausing, so the screen may turn off once playback has stopped.
        updateSurfaceScreenWake(false);
        OTVLog.i(TAG, "current live actual offset: " + mExoPlayer.getCurrentLiveOffset());
        OTVLog.i(TAG, "Leave");
    }

    @Override
    public void seekTo(int location) {
        OTVLog.i(TAG, "Enter - location: " + location);
        // ExoPlayer seeks take milliseconds, the same unit as the MediaPlayer int position.
        mExoPlayer.seekTo(location);
        int duration = getDuration();
        // A seek at or past the end reports STATE_ENDED straight to the event listener without
        // waiting for the player. Example: duration 60000 and location 60000 fire it; a live
        // stream gives duration -1 and never does.
        if (duration >= 0 && duration <= location) {
            mExoPlayerEventListener.onPlaybackStateChanged(Player.STATE_ENDED);
        }
        OTVLog.i(TAG, "Leave");
    }

    public OTVTrackInfo[] getOTVTrackInfo() {
        // Returns a copy of the array so callers cannot swap entries in mTracks, though the
        // OTVTrackInfo objects are shared.
        return mTracks != null ? mTracks.clone() : null;
    }

    @Override
    public int getCurrentPosition() {
        // -1 when there is no player; otherwise the long millisecond position is cast to int.
        int result = ((null != mExoPlayer) ? ((int) mExoPlayer.getCurrentPosition()) : -1);
        OTVLog.d(TAG, "current position: " + result);
        return result;
    }

    @Override
    public int getDuration() {
        int duration = -1;
        // Live content always reports -1, and so does an on-demand stream whose duration is still
        // unset.
        if (null != mExoPlayer && !isLive()) {
            long playerDuration = mExoPlayer.getDuration();
            if (playerDuration != C.TIME_UNSET) {
                duration = (int) playerDuration;
            } else {
                OTVLog.w(TAG, "duration is unset yet");
            }
        }

        OTVLog.d(TAG, "duration: " + duration);
        return duration;
    }

    private boolean isLive() {
        return mExoPlayer.isCurrentMediaItemLive();
    }

    public long[] getSeekableRangeInfo() {
        long[] positionInfo = null;
        if (mExoPlayer != null) {
            // Unlike getDuration, this does not check for live content: any set duration gives the
            // range {0, duration}, and an unset one returns null.
            long duration = mExoPlayer.getDuration();
            if (duration != C.TIME_UNSET) {
                positionInfo = new long[]{0, duration};
            }
        }
        return positionInfo;
    }

    @Override
    public void setLooping(boolean looping) {
        // Looping maps to repeating all items; turning it off sets REPEAT_MODE_OFF, so any other
        // repeat mode reads as not looping.
        mExoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    @Override
    public boolean isLooping() {
        return mExoPlayer.getRepeatMode() == Player.REPEAT_MODE_ALL;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has one volume, so the two channels are averaged and clamped to 0..1. Example:
        // 0.8 and 0.4 give 0.6, and 1.5 and 1.5 give 1.
        float volume = Math.max(0, Math.min(1, (leftVolume + rightVolume) / 2));
        mExoPlayer.setVolume(volume);
    }

    @Override
    public int getVideoWidth() {
        // 0 until a video format is known, as before the first video track is selected.
        if (mExoPlayer.getVideoFormat() != null) {
            OTVLog.i(TAG, "width: " + mExoPlayer.getVideoFormat().width);
            return mExoPlayer.getVideoFormat().width;
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoHeight() {
        if (mExoPlayer.getVideoFormat() != null) {
            OTVLog.i(TAG, "height: " + mExoPlayer.getVideoFormat().height);
            return mExoPlayer.getVideoFormat().height;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        // Follows ExoPlayer's isPlaying, which is false while buffering even with playWhenReady
        // set.
        return null != mExoPlayer && mExoPlayer.isPlaying();
    }

    /**
     * Update screen wake and surface screen on setting.
     */
    private void updateSurfaceScreenWake(boolean stayAwake) {
        // When the configuration overrides keep-screen-on, this method changes nothing and the
        // surface flag is left to the caller.
        if (!mConfiguration.overrideKeepScreenOn) {
            if (mSurfaceView != null) {
                SurfaceHolder holder = mSurfaceView.getHolder();
                if (holder != null) {
                    holder.setKeepScreenOn(stayAwake);
                }
            }
        }
    }

    /*****  Event Listeners APIs
     ************************************************************************************/
    private void addEventListeners() {
        // The listener gets this player at creation; the media source listener made next is
        // attached to sources only later, in createMediaSource.
        mExoPlayerEventListener = new EventListener(this);
        mExoPlayer.addListener(mExoPlayerEventListener);
        mExoMediaSourceListener = new MediaSourceEventListenerImp(this);
    }

    /**
     * Remove the event listener from the exo player.
     */
    private void removeEventListeners() {
        // Only the player listener is removed here; media source and bandwidth listeners are
        // attached elsewhere and removed, if at all, by other code.
        if (mExoPlayerEventListener != null)
            mExoPlayer.removeListener(mExoPlayerEventListener);
    }

    public int getBufferPercentage() {
        OTVLog.d(TAG, "Enter and Leave");
        // ExoPlayer's estimate of buffered position as a percentage of duration, 0 to 100.
        return mExoPlayer.getBufferedPercentage();
    }

    /**
     * Returns an estimate of total duration (in seconds) that has been buffered.
     *
     * @return total buffered duration has been obtained.
     */
    public long getBufferedDuration() {
        // Milliseconds divided by 1000 with integer truncation: 12500 ms buffered gives 12.
        return null == mExoPlayer ? 0 : (mExoPlayer.getTotalBufferedDuration() / 1000);
    }

    public void setMaxBandwidth(int bandwidth) {
        OTVLog.i(TAG, "Enter - bandwidth: " + bandwidth);
        TrackSelectionParameters.Builder builder = mExoPlayer.getTrackSelectionParameters().buildUpon();
        // Zero or a negative value removes the cap: Integer.MAX_VALUE lets every video bitrate
        // through.
        int maxBandwidth = (bandwidth <= 0 ? Integer.MAX_VALUE : bandwidth);
        builder.setMaxVideoBitrate(maxBandwidth);
        mExoPlayer.setTrackSelectionParameters(builder.build());
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Set to the maximum video dimension allowed
     *
     * @param width  The maximum video width allowed
     * @param height The maximum video height allowed
     */
    public void setMaxResolution(int width, int height) {
        OTVLog.i(TAG, "Enter - max resolution: " + width + "x" + height);
        TrackSelectionParameters.Builder builder = mExoPlayer.getTrackSelectionParameters().buildUpon();
        // Both sides must be positive and neither may be Integer.MAX_VALUE, or all size limits are
        // cleared. Example: 1280x720 caps video at that size, while 0x720 removes the limit.
        if ((width > 0 && height > 0) && (width != Integer.MAX_VALUE && height != Integer.MAX_VALUE)) {
            builder.setMaxVideoSize(width, height);
        } else {
            builder.clearVideoSizeConstraints();
        }
        mExoPlayer.setTrackSelectionParameters(builder.build());
        OTVLog.i(TAG, "Leave");
    }

    public int getFramesPerSecondNominal() {
        int fps = 0;

        if (mExoPlayer != null) {
            Format videoFormat = mExoPlayer.getVideoFormat();
            if (videoFormat != null) {
                // The float frame rate is truncated, so 29.97 gives 29.
                fps = (int) videoFormat.frameRate;
            }
        }

        return fps;
    }

    /**
     * Number of output buffers that have been rendered.
     *
     * @return The Count of output buffers that have been rendered.
     */
    public int getFrameRenderCount() {
        int count = 0;
        if (mExoPlayer != null) {
            // The counters are null until a video decoder has been enabled, in which case 0 is
            // returned.
            DecoderCounters counters = mExoPlayer.getVideoDecoderCounters();
            if (counters != null) {
                count = counters.renderedOutputBufferCount;
            }
        }
        return count;
    }

    /**
     * Number of output buffers that have been skipped.
     *
     * @return The Number of output buffers that have been skipped.
     */
    public int getFrameDropCount() {
        int count = 0;
        if (mExoPlayer != null) {
            // Same null handling as getFrameRenderCount, but it counts skipped output buffers.
            DecoderCounters counters = mExoPlayer.getVideoDecoderCounters();
            if (counters != null) {
                count = counters.skippedOutputBufferCount;
            }
        }
        return count;
    }

    /**
     * The looper of the thread the player is accessed on.
     *
     * @return The player's application looper.
     */
    public Looper getPlayerLooper() {
        return mExoPlayer.getApplicationLooper();
    }

    /******************  Android MediaPlayer Listeners APIs *************************************/
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setOnPreparedListener(listener);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setOnVideoSizeChangedListener(listener);
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setOnSeekCompleteListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Stored in this class, not forwarded to the event listener; setSource and
        // handlePlaybackError report errors through it.
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Info events come from two places, player events and media source events, so both
        // delegates get the same listener.
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setOnInfoListener(listener);
        }
        if (mExoMediaSourceListener != null) {
            mExoMediaSourceListener.setOnInfoListener(listener);
        }
    }

    public void setOnCuesListener(OTVVideoView.OnCuesListener listener) {
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setOnCuesListener(listener);
        }
    }

    public void setMetadataListener(OTVVideoView.MetadataListener listener) {
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setMetadataListener(listener);
        }
    }

    /**
     * Set stream bitrate change listener.
     *
     * @param l the listener
     */
    void setSourceBitrateChangedListener(SourceBitrateChangedListener l) {
        if (mExoMediaSourceListener != null) {
            mExoMediaSourceListener.setSourceBitrateChangedListener(l);
        }
    }

    void setOnNetworkStatisticsListener(OTVVideoView.OnNetworkStatisticsListener l) {
        // Stored here as well, since the bandwidth listener and updateNetworkStatisticInfo call it
        // directly; a null argument stops those reports.
        if (mExoMediaSourceListener != null) {
            mExoMediaSourceListener.setNetworkStatisticsListener(l);
        }
        mInternalNetworkStatisticsListener = l;
    }

    void setOnPlaybackListener(OTVVideoView.OnPlaybackListener listener) {
        if (mExoPlayerEventListener != null) {
            mExoPlayerEventListener.setPlaybackListener(listener);
        }
    }

    synchronized void updateTracks(Tracks tracks) {
        // Synchronized so mTracks is replaced whole and never seen half-built by another
        // synchronized call.
        if (tracks == null) {
            return;
        }

        List<OTVTrackInfo> tracksList = new ArrayList<OTVTrackInfo>();
        List<Tracks.Group> groups = tracks.getGroups();
        for (int i = 0; i < groups.size(); ++i) {
            Tracks.Group group = groups.get(i);
            // Inside each group, tracks are tried in order until one passes the filters; for a
            // non-CC group the loop stops at the first accepted track, so only that one is listed.
            for (int j = 0; j < group.getMediaTrackGroup().length; ++j) {
                OTVTrackInfo trackInfo = exoTrackGroupToOtvTrackInfo(group, j);
                if (trackInfo != null) {
                    tracksList.add(trackInfo);

                    if (group.getType() == C.TRACK_TYPE_VIDEO) {
                        // The loop breaks right after a video track is accepted, so available
                        // bitrates are reported once for each video group that has one.
                        updateNetworkStatisticInfo(group.getMediaTrackGroup());
                    }

                    if (!isCCEncodeType(trackInfo.getTrackType(), trackInfo.getEncodeType())) {
                        // only CC groups store every track; other groups store one
                        break;
                    }
                }
            }
        }

        // The new array replaces the old one, so indices handed out earlier may point at different
        // tracks after a tracks change.
        mTracks = tracksList.toArray(new OTVTrackInfo[0]);
    }

    private OTVTrackInfo exoTrackGroupToOtvTrackInfo(Tracks.Group groupInfo, int trackIndex) {
        // Only audio is checked for device support here; video support is filtered per format in
        // extractVideoTrackInfos.
        if (groupInfo.getType() == C.TRACK_TYPE_AUDIO && !groupInfo.isTrackSupported(trackIndex)) {
            // only add supported audio track
            return null;
        }

        Format trackFormat = groupInfo.getTrackFormat(trackIndex);
        @C.TrackType int trackType = groupInfo.getType();
        TrackGroup trackGroup = groupInfo.getMediaTrackGroup();

        int xTrackType = Utils.convertTrackType(trackType);

        // Types other than audio, video and timed text, trick-play tracks and masked HLS captions
        // are dropped.
        if (!isTrackValid(xTrackType, trackFormat)) {
            return null;
        }

        int xTrackEncodeType = Utils.convertTrackEncodeType(trackFormat);
        // CEA-608/708 tracks are active only if their own index is selected; for other types the
        // whole group counts as active once any of its tracks is selected.
        boolean isActive = isCCEncodeType(xTrackType, xTrackEncodeType) ? groupInfo.isTrackSelected(trackIndex) : groupInfo.isSelected();
        String language = "";
        // A missing language becomes an empty string, never null.
        if (trackFormat.language != null) {
            language = trackFormat.language;
        }

        String role = Utils.translateRoleFlags(trackFormat.roleFlags);
        List<OTVVideoTrackInfo> videoTrackInfos = null;
        if (xTrackType == OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
            videoTrackInfos = extractVideoTrackInfos(groupInfo);
        }

        String trackName = Utils.convertTrackName(trackFormat);
        OTVTrackInfo trackInfo = new OTVTrackInfo(xTrackType, xTrackEncodeType, trackName, language, role,
                videoTrackInfos, isActive);

        OTVLog.i(TAG, "New Track Info : " + trackInfo);
        // The group and index are kept so selectTrack and deselectTrack can build selection
        // overrides for this entry.
        trackInfo.setExoTrackGroup(trackGroup, trackIndex);
        return trackInfo;
    }

    private List<OTVVideoTrackInfo> extractVideoTrackInfos(Tracks.Group groupInfo) {
        List<OTVVideoTrackInfo> videoTrackInfos = new ArrayList<>();
        TrackGroup tg = groupInfo.getMediaTrackGroup();
        for (int i = 0; i < tg.length; ++i) {
            Format f = tg.getFormat(i);
            // Formats the device cannot play are skipped, so the list can be shorter than the
            // group.
            if (groupInfo.isTrackSupported(i))
                videoTrackInfos.add(new OTVVideoTrackInfo(f.bitrate, f.width, f.height, f.frameRate, f.codecs, f.pixelWidthHeightRatio));
        }
        return videoTrackInfos;
    }

    /**
     * Update network statistic information.
     */
    private void updateNetworkStatisticInfo(TrackGroup tg) {
        // A null group gives an empty array, which is still passed to the listener.
        int[] bitrates = new int[0];
        if (tg != null) {
            bitrates = new int[tg.length];
            for (int i = 0; i < tg.length; ++i) {
                // Unlike extractVideoTrackInfos, every format's bitrate is reported, including
                // formats the device does not support.
                Format f = tg.getFormat(i);
                OTVLog.d(TAG, "Available video bitrate: " + f.bitrate);
                bitrates[i] = f.bitrate;
            }
        }

        //Update Available Bitrates
        if (mInternalNetworkStatisticsListener != null) {
            mInternalNetworkStatisticsListener.onAvailableBitrateChange(bitrates);
        }
    }

    /**
     * Set closed captions track info.
     *
     * @param trackInfo the track info to be set
     */
    void setCCTrackInfo(int trackInfo) {
        // An unchanged mask does nothing; a change rebuilds tracks only when a track list already
        // exists.
        if (trackInfo != mCCTrackInfo) {
            mCCTrackInfo = trackInfo;
            if (mTracks != null && mTracks.length > 0) {
                // The rebuild uses the player's current tracks, because the mask changes which
                // caption tracks isTrackValid accepts.
                updateTracks(mExoPlayer.getCurrentTracks());
                if (mExoPlayerEventListener != null) {
                    // The event listener is told of the same tracks again so its listeners see the
                    // new list.
                    mExoPlayerEventListener.onTracksChanged(mExoPlayer.getCurrentTracks());
                }
            }
        }
    }

    private boolean isTrackValid(int trackType, Format format) {
        // only video, audio and CC/subtitle tracks are kept
        if (trackType != OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO && trackType != OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO
                && trackType != OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
            return false;
        }
        // Trick-play renditions are left out of the track list that selectTrack exposes.
        boolean isTrickPlay = (format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) != 0;
        if (isTrickPlay) {
            return false;
        }

        String mimeType = format.sampleMimeType;
        // The caption mask is only checked for HLS. Example: with CC_708_AVAILABLE (0x02) a
        // CEA-608 track is dropped and a CEA-708 track kept; with CC_608_AND_708_AVAILABLE (0x03)
        // both are kept.
        if (mimeType != null && mContentType == OTVContentType.CONTENT_TYPE_HLS) {
            boolean cc608Unavailable = mimeType.equals(MimeTypes.APPLICATION_CEA608)
                    && mCCTrackInfo != CC_608_AVAILABLE && mCCTrackInfo != CC_608_AND_708_AVAILABLE;
            boolean cc708Unavailable = mimeType.equals(MimeTypes.APPLICATION_CEA708)
                    && mCCTrackInfo != CC_708_AVAILABLE && mCCTrackInfo != CC_608_AND_708_AVAILABLE;
            if (cc608Unavailable || cc708Unavailable) {
                return false;
            }
        }

        return true;
    }

    /**
     * Select track.
     *
     * @param index the index of the track to be select
     */
    @Override
    public void selectTrack(int index) {
        OTVLog.i(TAG, "Enter with index = " + index);

        // The index refers to the mTracks array, so it should come from the latest getOTVTrackInfo
        // result.
        if (mTracks == null || index < 0 || index >= mTracks.length) {
            OTVLog.w(TAG, "The index is invalid");
            OTVLog.i(TAG, "Leave");
            return;
        }

        OTVTrackInfo trackInfo = mTracks[index];
        OTVLog.i(TAG, "Select track: " + trackInfo.toString());
        // An already active entry leaves the track selection parameters untouched.
        if (trackInfo.isActive()) {
            OTVLog.i(TAG, "The track has been activated. return directly");
            return;
        }

        TrackSelectionOverride override;
        // A caption entry stands for one track, so only its index is selected; any other entry
        // stands for its whole group, so every index is listed and the player can adapt between
        // them.
        if (isCCEncodeType(trackInfo.getTrackType(), trackInfo.getEncodeType())) {
            List<Integer> indices = new ArrayList<>();
            indices.add(trackInfo.getExoTrackIndex());
            override = new TrackSelectionOverride(trackInfo.getExoTrackGroup(), indices);
        } else {
            List<Integer> indices = new ArrayList<>();
            for (int i = 0; i < trackInfo.getExoTrackGroup().length; ++i) {
                indices.add(i);
            }
            override = new TrackSelectionOverride(trackInfo.getExoTrackGroup(), indices);
        }

        // setOverrideForType replaces any other override for the same track type, so choosing one
        // audio group drops an earlier audio override.
        TrackSelectionParameters parameters = mExoPlayer.getTrackSelectionParameters()
                .buildUpon()
                .setOverrideForType(override)
                .build();
        mExoPlayer.setTrackSelectionParameters(parameters);

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Deselect track.
     *
     * @param index the index of the track to be deselect
     */
    @Override
    public void deselectTrack(int index) {
        OTVLog.i(TAG, "Enter with index = " + index);

        if (mTracks == null || index < 0 || index >= mTracks.length) {
            OTVLog.w(TAG, "The index is invalid");
            OTVLog.i(TAG, "Leave");
            return;
        }

        OTVTrackInfo trackInfo = mTracks[index];
        OTVLog.i(TAG, "Select track: " + trackInfo.toString());
        // Deselecting a track that is not active changes nothing.
        if (!trackInfo.isActive()) {
            OTVLog.i(TAG, "The track has NOT been activated. return directly");
            return;
        }

        // An override with an empty index list selects none of the group's tracks, which turns
        // that track type off while the override is in place.
        List<Integer> indices = new ArrayList<>();
        TrackSelectionOverride override = new TrackSelectionOverride(trackInfo.getExoTrackGroup(), indices);

        TrackSelectionParameters parameters = mExoPlayer.getTrackSelectionParameters()
                .buildUpon()
                .setOverrideForType(override)
                .build();
        mExoPlayer.setTrackSelectionParameters(parameters);

        OTVLog.i(TAG, "Leave");
    }

    @Override
    public int getAudioSessionId() {
        return null == mExoPlayer ? 0 : mExoPlayer.getAudioSessionId();
    }

    /**
     * Handle a playback error: recover the playback if possible, otherwise report the error.
     *
     * @param playbackException the exo playback exception to be handled
     */
    void handlePlaybackError(ExoPlaybackException playbackException) {
        OTVLog.w(TAG, "Enter with playbackException.type = " + playbackException.type + ", message = " + playbackException.getMessage());
        // Recoverable errors restart from the default position without notifying the error
        // listener; all other errors go to the listener.
        if (PlaybackExceptionHelper.isRecoverableException(playbackException)) {
            recoverPlayback(true);
        } else {
            PlaybackExceptionHelper.fireErrorEvents(OTVMediaPlayer.this, mOnErrorListener, playbackException);
            // Only source errors mark the source state, which getSourceState then reports as
            // MEDIA_ERROR_IO.
            if (PlaybackExceptionHelper.isSourceException(playbackException)) {
                mSourceState = MediaPlayer.MEDIA_ERROR_IO;
            }
        }
        OTVLog.w(TAG, "Leave");
    }

    /**
     * Recover player playback.
     */
    void recoverPlayback(boolean resetPosition) {
        OTVLog.i(TAG, "Enter reset Position: " + resetPosition);
        // Resetting the state first means getSourceState reads 0 while the source is being
        // prepared again.
        mSourceState = 0;
        if (resetPosition) {
            // With resetPosition the player goes to the default position, which for live content
            // is the live edge, before preparing again.
            mExoPlayer.seekToDefaultPosition();
        }
        mExoPlayer.prepare();
        OTVLog.i(TAG, "Leave");
    }

    void setDrmSessionManager(DrmSessionManager drmSessionManager) {
        // Read by configMediaSourceFactory during setSource, so it must be set before the source
        // is built; dispose() releases it.
        mDrmSessionManager = drmSessionManager;
    }

    /**
     * DRM session events reach the listener through each media source this player creates.
     */
    void setDrmEventListener(Handler handler, DrmSessionEventListener listener) {
        mDrmEventHandler = handler;
        mDrmEventListener = listener;
    }

    /**
     * Gets the current source manifest.
     *
     * @return The manifest or possibly null if the manifest is not available.
     */
    Object getManifest() {
        return null == mExoPlayer ? null : mExoPlayer.getCurrentManifest();
    }

    int getSourceState() {
        return mSourceState;
    }

    void setConfiguration(OTVPlayerConfiguration configuration) {
        // Takes effect on the next factory, media item or subtitle factory that is built; the
        // current source keeps its settings.
        mConfiguration = configuration;
    }

    /**
     * Called by the bandwidth meter after each transfer sample; both long values are cast to int
     * before they reach the statistics listener.
     */
    private final BandwidthMeter.EventListener mBandwidthListener = (elapsedMs, bytesTransferred, bitrateEstimate) -> {
        if (mInternalNetworkStatisticsListener != null) {
            mInternalNetworkStatisticsListener.onBandwidthChange((int) bytesTransferred, (int) bitrateEstimate);
        }
    };

    /**
     * Create the HTTP data source factory with the user agent and the configured timeouts.
     *
     * @param bandwidthMeter transfer listener of the data source, may be null
     * @return new HTTP factory.
     */
    private static DefaultHttpDataSource.Factory createHttpDataSourceFactory(TransferListener bandwidthMeter, OTVPlayerConfiguration configuration) {
        // The user agent is read at each call, so every factory built picks up the current SDK
        // value.
        String userAgent = OTVSDK.getUserAgent();
        OTVLog.i(TAG, "current user agent: " + userAgent);
        // A new factory is built on every call, and the shared static field is overwritten with
        // it.
        mDefaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(bandwidthMeter)
                .setConnectTimeoutMs(configuration.httpDataSource.connectTimeoutMillis)
                .setReadTimeoutMs(configuration.httpDataSource.readTimeoutMillis)
                .setAllowCrossProtocolRedirects(configuration.httpDataSource.allowCrossProtocolRedirects);

        return mDefaultHttpDataSourceFactory;
    }

    private void configMediaSourceFactory() {
        if (mMediaSourceFactory != null) {
            // The retry count from the configuration becomes the minimum retry count of the load
            // error policy for manifests and media loads.
            mMediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(mConfiguration.httpDataSource.minimumLoadableRetryCount));
            if (mDrmSessionManager != null) {
                // The provider ignores the media item and returns the same manager for every item
                // the factory builds.
                mMediaSourceFactory.setDrmSessionManagerProvider(mediaItem -> mDrmSessionManager);
            }
        }
    }

    private Handler getHandler() {
        // Creates a new main-looper handler on each call instead of keeping one.
        return new Handler(Looper.getMainLooper());
    }

    private boolean isMutualAuthenticationEnabled() {
        // Mutual authentication means only that a socket factory has been set; setSource reads
        // this check.
        return mSslSocketFactory != null;
    }

    /**
     * Set the SSLSocketFactory for mutual authentication.
     *
     * @param sslSocketFactory SSLSocketFactory for mutual authentication containing a Client Certificate.
     */
    public void setMutualAuthentication(SSLSocketFactory sslSocketFactory) {
        // Read in setSource, so it applies only to sources set after this call.
        mSslSocketFactory = sslSocketFactory;
    }

    // CC/subtitle track with CEA-608 or CEA-708 encoding
    private boolean isCCEncodeType(int trackType, int encodeType) {
        return trackType == OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
                && (encodeType == OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_608 ||
                encodeType == OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_708);
    }

    /**
     * Bit flags for mCCTrackInfo: 0x01 for CEA-608, 0x02 for CEA-708, and both OR'd give 0x03;
     * 0x00 means neither kind is offered.
     */
    private static final int CC_608_AVAILABLE = 0x01;
    private static final int CC_708_AVAILABLE = 0x02;
    private static final int CC_608_AND_708_AVAILABLE = CC_608_AVAILABLE | CC_708_AVAILABLE;
    private static final int CC_INVALID = 0x00;

    /**
     * Notified of source bitrate changes.
     */
    public interface SourceBitrateChangedListener {
        /**
         * The bitrate is an int passed as received from the media source listener.
         */
        void onBitrateChanged(int bitrate);
    }
}
