/*
 * Builds an ExoPlayer from an OTVPlayerConfiguration and wraps it in an OTVMediaPlayer, adding a
 * DRM session manager when a DRM callback or an offline key is supplied. create builds the track
 * selector, the load control and a live speed control (wrapped so speed changes reach a listener),
 * feeds them into an ExoPlayer.Builder, then builds the DRM manager and finally the player. The
 * two static property maps are shared state: createDrmSessionManager clears and refills them, and
 * the static ExoMediaDrm provider reads them when prepare() asks it for a media DRM. The maps must
 * be filled before prepare() runs, or the properties never reach the DRM instance.
 */
package dorsafen.otv.sdk;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LivePlaybackSpeedControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dorsafen.otv.sdk.drm.OTVDRM;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.utility.Utils;

/**
 * Factory for creating instances of {@link OTVMediaPlayer}.
 */
final class OTVMediaPlayerFactory {
    private static final String TAG = "OTVMediaPlayerFactory";

    /**
     * Maps each OTV DRM type string to its scheme UUID; a type missing from this map falls back to
     * ClearKey in createDrmSessionManager, which then rejects it as unsupported.
     */
    private static final Map<String, UUID> UUIDMAP = new HashMap<>();
    static {
        UUIDMAP.put(OTVMediaDrmCallback.OTV_DRMTYPE_WIDEVINE, C.WIDEVINE_UUID);
        UUIDMAP.put(OTVMediaDrmCallback.OTV_DRMTYPE_PLAYREADY, C.PLAYREADY_UUID);
        UUIDMAP.put(OTVMediaDrmCallback.OTV_DRMTYPE_CONNECT, OTVDRM.CONNECT_UUID);
        UUIDMAP.put(OTVMediaDrmCallback.OTV_DRMTYPE_WISEPLAY, OTVDRM.WISEPLAY_UUID);
    }

    private OTVMediaPlayerFactory(){
        //prevent this class from being instantiated.
    }


    /**
     * Returns null on any failure, so callers must check. An unsupported DRM scheme is reported to
     * errorListener as error MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED with extra 0 and a null MediaPlayer;
     * every other exception is only logged.
     */
    static OTVMediaPlayer create(Context context,
                                 OTVPlayerConfiguration config,
                                 OTVMediaDrmCallback callback,
                                 MediaPlayer.OnErrorListener errorListener,
                                 ArrayList<AnalyticsListener> analyticsListenerList,
                                 PlaybackSpeedChangedListener speedChangedListener,
                                 byte[] offlineDrmKey,
                                 boolean isUseMainThread) {
        // The track selector, load control and speed control do not depend on one another, but all
        // three must exist before createBuilder; the DRM manager is built last so that an
        // unsupported scheme aborts before any ExoPlayer is created.
        try {

            DefaultTrackSelector trackSelector = createTrackSelector(context, config);
            DefaultLoadControl loadControl = createLoadControl(config);
            // The wrapper passes every call through to the default control and reports each change
            // of the adjusted speed to speedChangedListener, which may be null.
            LivePlaybackSpeedControl livePlaybackSpeedControl =
                    new SpeedReportingLivePlaybackSpeedControl(createLivePlaybackSpeedControl(config), speedChangedListener);
            ExoPlayer.Builder builder = createBuilder(context, trackSelector, loadControl, livePlaybackSpeedControl, config);
            DrmSessionManager drmSessionManager = createDrmSessionManager(callback, offlineDrmKey);
            return buildOTVMediaPlayer(context, builder, drmSessionManager, errorListener, analyticsListenerList, isUseMainThread);
        } catch (UnsupportedDrmException e) {
            // The listener receives a null MediaPlayer because no player exists yet; with a null
            // errorListener the failure is silent apart from the null return.
            if (errorListener!= null)errorListener.onError(null, OTVMediaPlayer.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED, 0);
        } catch (Exception e){
            OTVLog.e(TAG,"create OTVMediaPlayer failed: " + e.getMessage());
        }
        // Reached only after one of the exceptions above; any configuration value the builders
        // reject also ends here.
        return null;
    }

    private static OTVMediaPlayer buildOTVMediaPlayer(Context context,
                                                      ExoPlayer.Builder builder,
                                                      DrmSessionManager drmSessionManager,
                                                      MediaPlayer.OnErrorListener errorListener,
                                                      ArrayList<AnalyticsListener> analyticsListenerList,
                                                      boolean isUseMainThread
                                                      ){
        OTVMediaPlayer player = null;
        try {
            // Pins the player's internal callbacks to the main thread; without this,
            // ExoPlayer.Builder uses the calling thread's looper, or the main looper when that
            // thread has none.
            if (isUseMainThread) {
                builder.setLooper(Looper.getMainLooper());
            }
            ExoPlayer exoplayer = builder.build();
            // Seek operations snap to the closest sync sample.
            exoplayer.setSeekParameters(SeekParameters.CLOSEST_SYNC);

            // set exoplayer analysis listener
            for (AnalyticsListener analysisListener : analyticsListenerList) {
                exoplayer.addAnalyticsListener(analysisListener);
            }
            player = new OTVMediaPlayer(context,exoplayer);
            // Clear content arrives with a null manager, so no DRM event listener is registered
            // and DRM errors have no path to errorListener.
            if (drmSessionManager != null) {
                player.setDrmSessionManager(drmSessionManager);
                DrmSessionEventListenerImp drmSessionEventListenerImp = new DrmSessionEventListenerImp(player);
                drmSessionEventListenerImp.setOnErrorListener(errorListener);
                // getLooper picks the same thread rule as the player itself, so DRM events are
                // delivered on the thread the player calls back on.
                Handler handler = new Handler(getLooper(isUseMainThread));
                player.setDrmEventListener(handler, drmSessionEventListenerImp);
            }
        } catch (Exception e) {
            OTVLog.e(TAG,"create OTVMediaPlayer failed: ",e);
            // Any failure after builder.build() also yields null, so the caller sees the same
            // result for every error in this method.
            player = null;
        }
        return player;
    }

    // Choose the EventHandler's looper.
    private static Looper getLooper(boolean isUseMainThread) {
        // Main looper when requested; otherwise the calling thread's looper; otherwise the main
        // looper. For example, a background thread with no looper and isUseMainThread false gets
        // the main looper.
        Looper myLooper = Looper.myLooper();
        if(isUseMainThread){
            myLooper = Looper.getMainLooper();
        }
        else if (myLooper == null) {
            // No looper associated with the current thread - defaulting to application looper.
            OTVLog.i(TAG, "No looper associated with the current thread - defaulting to application looper");
            myLooper = Looper.getMainLooper();
        }
        return myLooper;
    }

    private static DefaultTrackSelector createTrackSelector(Context context,  OTVPlayerConfiguration otvConfig) {
        // The ABR timings and bandwidth fraction come straight from config.abr; Clock.DEFAULT
        // makes the factory measure time with the system clock.
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(
                otvConfig.abr.minDurationForQualityIncreaseMs,
                otvConfig.abr.maxDurationForQualityDecreaseMs,
                otvConfig.abr.minDurationToRetainAfterDiscardMs,
                otvConfig.abr.bandwidthFraction,
                otvConfig.abr.bufferedFractionToLiveEdgeForQualityIncrease,
                Clock.DEFAULT);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, adaptiveTrackSelectionFactory);
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters()
                .setMaxVideoSize(otvConfig.trackSelector.maxVideoWidth, otvConfig.trackSelector.maxVideoHeight)
                .setMinVideoSize(otvConfig.trackSelector.minVideoWidth, otvConfig.trackSelector.minVideoHeight)
                .setMaxVideoFrameRate(otvConfig.trackSelector.maxVideoFrameRate)
                .setMinVideoFrameRate(otvConfig.trackSelector.minVideoFrameRate)
                .setMaxVideoBitrate(otvConfig.trackSelector.maxVideoBitrate)
                .setMinVideoBitrate(otvConfig.trackSelector.minVideoBitrate)
                .setMaxAudioChannelCount(otvConfig.trackSelector.maxAudioChannelCount)
                .setMaxAudioBitrate(otvConfig.trackSelector.maxAudioBitrate)
                .setExceedAudioConstraintsIfNecessary(otvConfig.trackSelector.exceedAudioConstraintsIfNecessary)
                .setConstrainAudioChannelCountToDeviceCapabilities(otvConfig.trackSelector.constrainAudioChannelCountToDeviceCapabilities)
                .setAllowAudioMixedMimeTypeAdaptiveness(otvConfig.trackSelector.allowAudioMixedMimeTypeAdaptiveness)
                .setAllowAudioMixedSampleRateAdaptiveness(otvConfig.trackSelector.allowAudioMixedSampleRateAdaptiveness)
                .setAllowAudioMixedChannelCountAdaptiveness(otvConfig.trackSelector.allowAudioMixedChannelCountAdaptiveness)
                .setTunnelingEnabled(otvConfig.trackSelector.tunnelingEnabled)
                .setPreferredAudioLanguage(otvConfig.trackSelector.preferredAudioLanguage)
                .setPreferredTextLanguage(otvConfig.trackSelector.preferredTextLanguage);
        // The display size is only logged; the selector already starts with the physical display
        // size as its viewport.
        Point currViewportSize = Utils.getCurrentDisplaySize(context);
        OTVLog.i(TAG, "The system default viewport size : " + currViewportSize.x + " x " + currViewportSize.y);
        // Only apply a viewport size when both dimensions have been configured.
        if(otvConfig.trackSelector.viewportWidth != OTVPlayerConfiguration.VIEWPORT_UNSET &&
                otvConfig.trackSelector.viewportHeight != OTVPlayerConfiguration.VIEWPORT_UNSET){
            // When either dimension is unset, the builder keeps the physical display size it
            // started with, so a half-configured viewport is ignored as a whole.
            builder.setViewportSize(otvConfig.trackSelector.viewportWidth, otvConfig.trackSelector.viewportHeight, otvConfig.trackSelector.viewportOrientationChange);
            OTVLog.i(TAG, "The new viewport size after configuration : " + otvConfig.trackSelector.viewportWidth + " x " + otvConfig.trackSelector.viewportHeight);
        }
        // Nothing in the builder takes effect until it is applied here.
        trackSelector.setParameters(builder);
        return trackSelector;
    }

    private static DefaultLivePlaybackSpeedControl createLivePlaybackSpeedControl(OTVPlayerConfiguration otvConfig) {
        // The fallback speeds apply only when the live configuration leaves its own minimum or
        // maximum speed unset.
        DefaultLivePlaybackSpeedControl.Builder builder = new DefaultLivePlaybackSpeedControl.Builder()
                .setFallbackMinPlaybackSpeed(otvConfig.livePlaybackSpeedControl.fallbackMinPlaybackSpeed)
                .setFallbackMaxPlaybackSpeed(otvConfig.livePlaybackSpeedControl.fallbackMaxPlaybackSpeed)
                .setMinUpdateIntervalMs(otvConfig.livePlaybackSpeedControl.minUpdateIntervalMs)
                .setProportionalControlFactor(otvConfig.livePlaybackSpeedControl.proportionalControlFactor)
                .setMaxLiveOffsetErrorMsForUnitSpeed(otvConfig.livePlaybackSpeedControl.maxLiveOffsetErrorMsForUnitSpeed)
                .setTargetLiveOffsetIncrementOnRebufferMs(otvConfig.livePlaybackSpeedControl.targetLiveOffsetIncrementOnRebufferMs)
                .setMinPossibleLiveOffsetSmoothingFactor(otvConfig.livePlaybackSpeedControl.minPossibleLiveOffsetSmoothingFactor);
        DefaultLivePlaybackSpeedControl livePlaybackSpeedControl = builder.build();
        // ExoPlayer passes each live media item's own configuration through setLiveConfiguration,
        // which replaces these initial values when such an item plays.
        livePlaybackSpeedControl.setLiveConfiguration(new MediaItem.LiveConfiguration.Builder()
                .setMaxPlaybackSpeed(otvConfig.liveConfiguration.liveMaxPlaybackSpeed)
                .setMinPlaybackSpeed(otvConfig.liveConfiguration.liveMinPlaybackSpeed)
                .setMaxOffsetMs(otvConfig.liveConfiguration.liveMaxOffsetMs)
                .setMinOffsetMs(otvConfig.liveConfiguration.liveMinOffsetMs)
                .setTargetOffsetMs(otvConfig.liveConfiguration.liveTargetOffsetMs)
                .build());
        return livePlaybackSpeedControl;
    }

    private static DefaultLoadControl createLoadControl(OTVPlayerConfiguration otvConfig) {
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // DefaultLoadControl rejects inconsistent values: minBufferMs must be at least both
        // playback thresholds and maxBufferMs at least minBufferMs. For example, min 15000 with
        // bufferForPlayback 20000 throws IllegalArgumentException, and create then returns null.
        builder.setBufferDurationsMs(otvConfig.bufferingControl.minBufferMs,
                otvConfig.bufferingControl.maxBufferMs,
                otvConfig.bufferingControl.bufferForPlaybackMs,
                otvConfig.bufferingControl.bufferForPlaybackAfterRebufferMs);
        return builder.build();
    }

    private static ExoPlayer.Builder createBuilder(Context context, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl, LivePlaybackSpeedControl livePlaybackSpeedControl, OTVPlayerConfiguration otvConfig) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        // Only the renderers built into the library are used; decoder extensions are never picked
        // even if they are on the classpath.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(context,renderersFactory);
        builder.setLoadControl(loadControl)
                .setLivePlaybackSpeedControl(livePlaybackSpeedControl)
                .setTrackSelector(trackSelector)
                .setUsePlatformDiagnostics(false);
        return builder;
    }

    private static DrmSessionManager createDrmSessionManager(OTVMediaDrmCallback otvMediaDrmCallback, byte[] offlineDrmKey)
            throws UnsupportedDrmException {
        // Neither a callback nor an offline key means clear playback, and buildOTVMediaPlayer then
        // skips all DRM wiring.
        if (otvMediaDrmCallback == null && offlineDrmKey == null) {
            return null;
        }

        String drmType;
        // An offline key forces Widevine even when a callback of another type is present.
        if (offlineDrmKey != null) {
            drmType = OTVMediaDrmCallback.OTV_DRMTYPE_WIDEVINE;
        } else {
            drmType = otvMediaDrmCallback.getDrmType();
        }
        boolean multipleSessionSupport = false;
        // Multi-session support comes only from the callback, so offline-only playback always uses
        // a single session.
        if(otvMediaDrmCallback != null){
            multipleSessionSupport = otvMediaDrmCallback.isMultiSession();
        }
        OTVLog.i(TAG, "multiple session support is " + multipleSessionSupport);

        // ClearKey serves as the marker for an unmapped type. For example, a type string not in
        // UUIDMAP, or a null type (HashMap.containsKey(null) is false), keeps ClearKey and throws
        // below.
        UUID drmUUID = C.CLEARKEY_UUID;
        if (UUIDMAP.containsKey(drmType)) {
            drmUUID = UUIDMAP.get(drmType);
        }

        if (C.CLEARKEY_UUID.equals(drmUUID)) {
            OTVLog.w(TAG, "Could not create a DRM session manager for callback of type " + drmType);
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        // Clearing drops properties left over from an earlier creation; when only an offline key
        // is given, both maps stay empty.
        mDrmProperties.clear();
        mDrmByteArrayProperties.clear();
        if (otvMediaDrmCallback != null) {
            setDrmProperties(otvMediaDrmCallback);
        }
        DefaultDrmSessionManager.Builder DefSessionMgrBuilder = createDrmSessionManagerBuilder(otvMediaDrmCallback, drmUUID, multipleSessionSupport);
        DefaultDrmSessionManager drmSessionManager = DefSessionMgrBuilder.build(otvMediaDrmCallback);
        try {
            // prepare() obtains the ExoMediaDrm from mExoMediaDrmProvider. When the provider
            // returns null, the library dereferences it and throws a NullPointerException, which
            // is reported here as an unsupported scheme.
            drmSessionManager.prepare();
        } catch (NullPointerException e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        if (offlineDrmKey != null) {
            // MODE_PLAYBACK with a stored key makes sessions restore that offline license instead
            // of requesting a new one; it is set right after prepare and before any session is
            // acquired.
            drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, offlineDrmKey);
        }
        return drmSessionManager;
    }

    private static DefaultDrmSessionManager.Builder createDrmSessionManagerBuilder(
            OTVMediaDrmCallback mediaDrmCallback,
            UUID drmUUID,
            boolean bMultiSession) {
        DefaultDrmSessionManager.Builder DefSessionMgrBuilder = new DefaultDrmSessionManager.Builder();
        // All managers share the one static provider, which reads the property maps filled just
        // before.
        DefSessionMgrBuilder.setUuidAndExoMediaDrmProvider(drmUUID, mExoMediaDrmProvider)
                .setMultiSession(bMultiSession);
        if (mediaDrmCallback != null) {
            // Key request parameters come only from the callback, and a null map leaves the
            // builder's default in place.
            HashMap<String, String> options = mediaDrmCallback.getKeyRequestOptions();
            if (options != null) {
                DefSessionMgrBuilder.setKeyRequestParameters(options);
            }
        }

        return DefSessionMgrBuilder;
    }

    /**
     * Filled by setDrmProperties and read by mExoMediaDrmProvider; both maps are static, so each
     * creation replaces what the previous one left.
     */
    private static final HashMap<String, String> mDrmProperties = new HashMap<>();
    private static final HashMap<String, byte[]> mDrmByteArrayProperties = new HashMap<>();
    /**
     * Null or empty maps from the callback are skipped, so the cleared shared maps stay empty for
     * that kind of property.
     */
    private static void setDrmProperties(OTVMediaDrmCallback otvMediaDrmCallback) {
        // Set drm properties
        HashMap<String, String> properties = otvMediaDrmCallback.getDrmPropertyStrings();
        if (properties != null) {
            if(!properties.isEmpty()){
                mDrmProperties.putAll(properties);
            }
        }

        HashMap<String, byte[]> byteArrayProperties = otvMediaDrmCallback.getDrmPropertyByteArray();
        if(byteArrayProperties != null){
            if(!byteArrayProperties.isEmpty()){
                mDrmByteArrayProperties.putAll(byteArrayProperties);
            }
        }
    }

    /**
     * Creates a FrameworkMediaDrm for the UUID and applies the byte-array properties first, then
     * the string properties. Only an UnsupportedDrmException becomes a null return, which
     * prepare() later turns into a NullPointerException; an exception from any setter propagates
     * to the caller.
     */
    private static final ExoMediaDrm.Provider mExoMediaDrmProvider = uuid -> {
        try {
            OTVLog.i(TAG,"UUID = "+uuid);
            FrameworkMediaDrm mediaDrm =  FrameworkMediaDrm.newInstance(uuid);
            // Only the Connect scheme gets its version logged and its log level set from Utils
            // before the shared properties are applied.
            if(OTVDRM.CONNECT_UUID.equals(uuid)){
                OTVLog.always(TAG, "Connect Plugin Version: " + mediaDrm.getPropertyString("version"));
                mediaDrm.setPropertyString("dorsafenLogLevel", Utils.getConnectLogConfig());
            }
            for (Map.Entry<String, byte[]> entry : mDrmByteArrayProperties.entrySet()) {
                mediaDrm.setPropertyByteArray(entry.getKey(),entry.getValue());
            }
            for (Map.Entry<String, String> entry : mDrmProperties.entrySet()) {
                OTVLog.d(TAG,entry.getKey() + " = " + entry.getValue());
                mediaDrm.setPropertyString(entry.getKey(), entry.getValue());
            }
            return mediaDrm;
        } catch (UnsupportedDrmException e) {
            OTVLog.e(TAG, "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
            return null;
        }
    };


    /**
     * Receives the speed the live playback speed control adjusts playback to.
     */
    interface PlaybackSpeedChangedListener {
        /**
         * Called from getAdjustedPlaybackSpeed, which ExoPlayer calls on its internal playback
         * thread, so implementations run on that thread, not on the application looper.
         */
        void onPlaybackSpeedChanged(float playbackSpeed);
    }

    /**
     * Delegates to the default live control and reports each change of the adjusted speed.
     */
    private static final class SpeedReportingLivePlaybackSpeedControl implements LivePlaybackSpeedControl {
        private final DefaultLivePlaybackSpeedControl mControl;
        private final PlaybackSpeedChangedListener mListener;
        /**
         * Starting at 1.0 means a first adjusted speed of exactly 1.0 is not reported.
         */
        private float mLastSpeed = 1.0f;

        SpeedReportingLivePlaybackSpeedControl(DefaultLivePlaybackSpeedControl control, PlaybackSpeedChangedListener listener) {
            mControl = control;
            mListener = listener;
        }

        @Override
        public void setLiveConfiguration(MediaItem.LiveConfiguration liveConfiguration) {
            mControl.setLiveConfiguration(liveConfiguration);
        }

        @Override
        public void setTargetLiveOffsetOverrideUs(long liveOffsetUs) {
            mControl.setTargetLiveOffsetOverrideUs(liveOffsetUs);
        }

        @Override
        public void notifyRebuffer() {
            mControl.notifyRebuffer();
        }

        @Override
        public float getAdjustedPlaybackSpeed(long liveOffsetUs, long bufferedDurationUs) {
            // The wrapper reports only changes, using an exact float comparison. For example, the
            // speeds 1.0, 1.0, 1.02, 1.02, 1.0 give two notifications: 1.02, then 1.0.
            float speed = mControl.getAdjustedPlaybackSpeed(liveOffsetUs, bufferedDurationUs);
            if (speed != mLastSpeed) {
                // The last speed is stored even when the listener is null, so a change is never
                // reported twice.
                mLastSpeed = speed;
                if (mListener != null) {
                    mListener.onPlaybackSpeedChanged(speed);
                }
            }
            return speed;
        }

        @Override
        public long getTargetLiveOffsetUs() {
            return mControl.getTargetLiveOffsetUs();
        }
    }
}
