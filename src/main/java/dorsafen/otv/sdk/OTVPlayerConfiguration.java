package dorsafen.otv.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;

/**
 * All the configurations for the OTV player.
 */
public final class OTVPlayerConfiguration implements Parcelable {

    /**
     * This constant is not referenced in the code shown.
     */
    private static final String AND_LEAVE = " and Leave: ";
    /**
     * Sentinel meaning no viewport size is set. Its value is Integer.MIN_VALUE + 1, which a real
     * width or height would never use. Comparisons must use equality with this constant rather
     * than a check for negative numbers alone.
     */
    public static final int VIEWPORT_UNSET = -2147483647;
    /**
     * Sentinel for a time value that is not set. Its value is Long.MIN_VALUE + 1. It is the
     * default for the live presentation delay and the live offsets, and callers test for it by
     * equality.
     */
    public static final long TIME_UNSET = C.TIME_UNSET;
    /**
     * Sentinel for a playback rate that is not set. Its value is the negation of Float.MAX_VALUE,
     * so no real speed factor can equal it.
     */
    public static final float RATE_UNSET = C.RATE_UNSET;
    /**
     * Normal speed. Using 1.0 for both fallback bounds leaves the fallback range with no room to
     * speed up or slow down.
     */
    private static final float DEFAULT_FALLBACK_PLAYBACK_SPEED = 1.0F;
    
    /**
     *  All adaptive bitrate algorithm specific configurations are defined inside {@code OTVAbrConfiguration}
     */
    @SuppressWarnings("WeakerAccess")
    public final OTVAbrConfiguration abr;
    /**
     *  All HTTP datasource specific configurations are defined inside {@code OTVHttpDataSourceConfiguration}
     */
    @SuppressWarnings("WeakerAccess")
    public final OTVHttpDataSourceConfiguration httpDataSource;

    /**
     *  All Dash live start specific configurations are defined inside {@code OTVDashLiveStartConfiguration}
     **/
    @SuppressWarnings("WeakerAccess")
    public final OTVDashLiveStartConfiguration dashLiveStart;
    
    /**
     *  All HLS live start specific configurations are defined inside {@code OTVHlsLiveStartConfiguration}
     **/
    public final OTVHlsLiveStartConfiguration hlsLiveStart;

    /**
     *  All Track selector specific configurations are defined inside {@code OTVTrackSelectorConfiguration}
     */
    public final OTVTrackSelectorConfiguration trackSelector;

    /**
     *  All Buffering control specific configurations are defined inside {@code OTVBufferingControlConfiguration}
     */
    public final OTVBufferingControlConfiguration bufferingControl;

    /**
     *  All Live configurations are defined inside {@code OTVLiveConfiguration}
     */
    public final OTVLiveConfiguration liveConfiguration;

    /**
     * All live playback speed control specific configurations are defined in side {@code OTVLivePlaybackSpeedControl }
     */
    public final OTVLivePlaybackSpeedControl livePlaybackSpeedControl;

    /**
     * Whether to override keep screen on flag. Default value is false
     */
    public final boolean overrideKeepScreenOn;


    /**
     * Parcelable entry point used by Android to rebuild a configuration on the receiving side. It
     * delegates to the package-private Parcel constructor, so the read order there is the only
     * decoding contract.
     */
    public static final Creator<OTVPlayerConfiguration> CREATOR = new Creator<OTVPlayerConfiguration>() {
        @Override
        public OTVPlayerConfiguration createFromParcel(Parcel in) {
            // Each call decodes one configuration from the parcel's current position. The parcel
            // must hold exactly the sequence that writeToParcel produced.
            return new OTVPlayerConfiguration(in);
        }

        @Override
        public OTVPlayerConfiguration[] newArray(int size) {
            // The array is returned empty, with every slot null. Parcel fills it one element at a
            // time.
            return new OTVPlayerConfiguration[size];
        }
    };

    /**
     * Rebuilds a configuration by replaying the parceled values through Builder setters. Starting
     * from a default Builder means any field not read here keeps its constructor default rather
     * than a zero value. The reads must stay in exactly the same order and with the same types as
     * the writes in writeToParcel. Parcel stores values positionally with no field names, so
     * swapping two lines or changing a readInt to a readLong shifts every later value. Adding a
     * field means adding a write and a read at the same position in both methods.
     */
    OTVPlayerConfiguration(Parcel source) {
        Builder builder = new Builder();
        
        // Booleans travel as ints, and only the value 1 decodes as true. writeToParcel emits 1 or
        // 0, so any other number read here would also become false.
        builder.setAllowCrossProtocolRedirects(source.readInt() == 1);
        builder.setLivePresentationDelayOverridesManifest(source.readInt() == 1);
        // The float pair is read in the order bufferedFraction first, then bandwidthFraction. This
        // differs from the Builder's field order but matches writeToParcel, which is what matters.
        builder.setBufferedFractionToLiveEdgeForQualityIncrease(source.readFloat());
        builder.setBandwidthFraction(source.readFloat());
        builder.setMinDurationForQualityIncreaseMs(source.readInt());
        builder.setMaxDurationForQualityDecreaseMs(source.readInt());
        builder.setMinDurationToRetainAfterDiscardMs(source.readInt());
        builder.setConnectTimeoutMillis(source.readInt());
        builder.setReadTimeoutMillis(source.readInt());
        builder.setMinimumLoadableRetryCount(source.readInt());
        // The presentation delay is a long. It must be read with readLong because writeToParcel
        // wrote it with writeLong. A TIME_UNSET value round-trips unchanged.
        builder.setLivePresentationDelayMs(source.readLong());
        builder.setStartSegmentIndex(source.readInt());
        builder.setMinVideoWidth(source.readInt());
        builder.setMaxVideoWidth(source.readInt());
        builder.setMinVideoHeight(source.readInt());
        builder.setMaxVideoHeight(source.readInt());
        builder.setMinVideoBitrate(source.readInt());
        builder.setMaxVideoBitrate(source.readInt());
        builder.setMinVideoFrameRate(source.readInt());
        builder.setMaxVideoFrameRate(source.readInt());
        builder.setMaxAudioBitrate(source.readInt());
        builder.setMaxAudioChannelCount(source.readInt());
        builder.setAllowAudioMixedChannelCountAdaptiveness(source.readInt() == 1);
        builder.setAllowAudioMixedMimeTypeAdaptiveness(source.readInt() == 1);
        builder.setExceedAudioConstraintsIfNecessary(source.readInt() == 1);
        builder.setConstrainAudioChannelCountToDeviceCapabilities(source.readInt() == 1);
        builder.setAllowAudioMixedSampleRateAdaptiveness(source.readInt() == 1);
        builder.setTunnelingEnabled(source.readInt() == 1);
        // Viewport sizes may carry VIEWPORT_UNSET. It is an ordinary int and passes through the
        // parcel unchanged.
        builder.setViewportWidth(source.readInt());
        builder.setViewportHeight(source.readInt());
        builder.setViewportOrientationChange(source.readInt() == 1);
        // The language strings can be null, which is also the Builder default. Parcel.writeString
        // and readString preserve null, so an unset preference stays unset after the round trip.
        builder.setPreferredAudioLanguage(source.readString());
        builder.setPreferredTextLanguage(source.readString());
        builder.setMinBufferMs(source.readInt());
        builder.setMaxBufferMs(source.readInt());
        builder.setBufferForPlaybackMs(source.readInt());
        builder.setBufferForPlaybackAfterRebufferMs(source.readInt());
        // The live offsets are longs that default to TIME_UNSET. They are read as longs to match
        // writeLong on the writing side.
        builder.setLiveTargetOffsetMs(source.readLong());
        builder.setLiveMinOffsetMs(source.readLong());
        builder.setLiveMaxOffsetMs(source.readLong());
        // The live playback speeds default to RATE_UNSET and are read back as floats unchanged.
        builder.setLiveMinPlaybackSpeed(source.readFloat());
        builder.setLiveMaxPlaybackSpeed(source.readFloat());
        builder.setFallbackMinPlaybackSpeed(source.readFloat());
        builder.setFallbackMaxPlaybackSpeed(source.readFloat());
        builder.setMinUpdateIntervalMs(source.readLong());
        builder.setProportionalControlFactor(source.readFloat());
        builder.setMaxLiveOffsetErrorMsForUnitSpeed(source.readLong());
        builder.setTargetLiveOffsetIncrementOnRebufferMs(source.readLong());
        builder.setMinPossibleLiveOffsetSmoothingFactor(source.readFloat());
        // This is the last value in the parcel. It must stay last unless writeToParcel changes at
        // the same position.
        builder.setOverrideKeepScreenOn(source.readInt() == 1);

        // The sub-configurations are built from the same fully populated builder. They all see one
        // consistent set of values, and the builder is discarded afterwards.
        abr = new OTVAbrConfiguration(builder);
        httpDataSource = new OTVHttpDataSourceConfiguration(builder);
        dashLiveStart = new OTVDashLiveStartConfiguration(builder);
        hlsLiveStart = new OTVHlsLiveStartConfiguration(builder);
        trackSelector = new OTVTrackSelectorConfiguration(builder);
        bufferingControl = new OTVBufferingControlConfiguration(builder);
        liveConfiguration = new OTVLiveConfiguration(builder);
        livePlaybackSpeedControl = new OTVLivePlaybackSpeedControl(builder);
        // This flag is copied directly because no sub-configuration owns it.
        overrideKeepScreenOn = builder.overrideKeepScreenOn;
    }

    /**
     * Writes every field in a fixed positional order that the Parcel constructor mirrors line for
     * line. The flags argument is ignored, because every value written is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Booleans are encoded as 1 for true and 0 for false. The reader treats only 1 as true.
        dest.writeInt(httpDataSource.allowCrossProtocolRedirects ? 1 : 0);
        dest.writeInt(dashLiveStart.livePresentationDelayOverridesManifest ? 1 : 0);
        dest.writeFloat(abr.bufferedFractionToLiveEdgeForQualityIncrease);
        dest.writeFloat(abr.bandwidthFraction);
        dest.writeInt(abr.minDurationForQualityIncreaseMs);
        dest.writeInt(abr.maxDurationForQualityDecreaseMs);
        dest.writeInt(abr.minDurationToRetainAfterDiscardMs);
        dest.writeInt(httpDataSource.connectTimeoutMillis);
        dest.writeInt(httpDataSource.readTimeoutMillis);
        dest.writeInt(httpDataSource.minimumLoadableRetryCount);
        // This is written as a long. The reader must use readLong at this same position, or all
        // following values are misread.
        dest.writeLong(dashLiveStart.livePresentationDelayMs);
        dest.writeInt(hlsLiveStart.startSegmentIndex);
        dest.writeInt(trackSelector.minVideoWidth);
        dest.writeInt(trackSelector.maxVideoWidth);
        dest.writeInt(trackSelector.minVideoHeight);
        dest.writeInt(trackSelector.maxVideoHeight);
        dest.writeInt(trackSelector.minVideoBitrate);
        dest.writeInt(trackSelector.maxVideoBitrate);
        dest.writeInt(trackSelector.minVideoFrameRate);
        dest.writeInt(trackSelector.maxVideoFrameRate);
        dest.writeInt(trackSelector.maxAudioBitrate);
        dest.writeInt(trackSelector.maxAudioChannelCount);
        dest.writeInt(trackSelector.allowAudioMixedChannelCountAdaptiveness ? 1 : 0);
        dest.writeInt(trackSelector.allowAudioMixedMimeTypeAdaptiveness ? 1 : 0);
        dest.writeInt(trackSelector.exceedAudioConstraintsIfNecessary ? 1 : 0);
        dest.writeInt(trackSelector.constrainAudioChannelCountToDeviceCapabilities ? 1 : 0);
        dest.writeInt(trackSelector.allowAudioMixedSampleRateAdaptiveness ? 1 : 0);
        dest.writeInt(trackSelector.tunnelingEnabled ? 1 : 0);
        dest.writeInt(trackSelector.viewportWidth);
        dest.writeInt(trackSelector.viewportHeight);
        dest.writeInt(trackSelector.viewportOrientationChange ? 1 : 0);
        // Null strings are written as a null marker by Parcel, so an unset language preference
        // survives the round trip.
        dest.writeString(trackSelector.preferredAudioLanguage);
        dest.writeString(trackSelector.preferredTextLanguage);
        dest.writeInt(bufferingControl.minBufferMs);
        dest.writeInt(bufferingControl.maxBufferMs);
        dest.writeInt(bufferingControl.bufferForPlaybackMs);
        dest.writeInt(bufferingControl.bufferForPlaybackAfterRebufferMs);
        // The live offsets are longs, including the TIME_UNSET sentinel, and are read back with
        // readLong.
        dest.writeLong(liveConfiguration.liveTargetOffsetMs);
        dest.writeLong(liveConfiguration.liveMinOffsetMs);
        dest.writeLong(liveConfiguration.liveMaxOffsetMs);
        dest.writeFloat(liveConfiguration.liveMinPlaybackSpeed);
        dest.writeFloat(liveConfiguration.liveMaxPlaybackSpeed);
        dest.writeFloat(livePlaybackSpeedControl.fallbackMinPlaybackSpeed);
        dest.writeFloat(livePlaybackSpeedControl.fallbackMaxPlaybackSpeed);
        dest.writeLong(livePlaybackSpeedControl.minUpdateIntervalMs);
        dest.writeFloat(livePlaybackSpeedControl.proportionalControlFactor);
        dest.writeLong(livePlaybackSpeedControl.maxLiveOffsetErrorMsForUnitSpeed);
        dest.writeLong(livePlaybackSpeedControl.targetLiveOffsetIncrementOnRebufferMs);
        dest.writeFloat(livePlaybackSpeedControl.minPossibleLiveOffsetSmoothingFactor);
        // This is the final entry in the parcel layout and corresponds to the last read in the
        // Parcel constructor.
        dest.writeInt(overrideKeepScreenOn ? 1 : 0);
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor or another special
     * object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a new Builder, copying the provided source's values.
     *
     * @return The builder.
     */
    public Builder buildUpon() {
        // The returned builder starts from this configuration's current values. Changing it and
        // calling build gives a new configuration and leaves this one untouched.
        return new Builder(this);
    }

    /**
     * Snapshots the builder into immutable sub-configurations. All fields are final and copied by
     * value, so later setter calls on the same builder do not affect configurations already built.
     * String references are shared, which is harmless because Strings are immutable.
     */
    private OTVPlayerConfiguration(Builder builder) {
        abr = new OTVAbrConfiguration(builder);
        httpDataSource = new OTVHttpDataSourceConfiguration(builder);
        dashLiveStart = new OTVDashLiveStartConfiguration(builder);
        hlsLiveStart = new OTVHlsLiveStartConfiguration(builder);
        trackSelector = new OTVTrackSelectorConfiguration(builder);
        bufferingControl = new OTVBufferingControlConfiguration(builder);
        liveConfiguration = new OTVLiveConfiguration(builder);
        livePlaybackSpeedControl = new OTVLivePlaybackSpeedControl(builder);
        overrideKeepScreenOn = builder.overrideKeepScreenOn;
    }

    /**
     *
     * All the builder configurations will be specified inside this Builder class. Refer
     * documentation of individual builder functions to know more.
     */
    public static final class Builder {

        // ABR properties
        private int minDurationForQualityIncreaseMs;
        private int maxDurationForQualityDecreaseMs;
        private int minDurationToRetainAfterDiscardMs;
        private float bandwidthFraction;
        private float bufferedFractionToLiveEdgeForQualityIncrease;

        // HTTP data source properties
        private int connectTimeoutMillis;
        private int readTimeoutMillis;
        private boolean allowCrossProtocolRedirects;
        private int minimumLoadableRetryCount;

        // Dash live start properties
        private long livePresentationDelayMs;
        private boolean livePresentationDelayOverridesManifest;

        // HLS live start properties
        private int startSegmentIndex;

        // Track selector properties
        private int maxVideoWidth;
        private int maxVideoHeight;
        private int minVideoWidth;
        private int minVideoHeight;
        private int maxVideoFrameRate;
        private int minVideoFrameRate;
        private int maxVideoBitrate;
        private int minVideoBitrate;

        private int maxAudioChannelCount;
        private int maxAudioBitrate;
        private boolean exceedAudioConstraintsIfNecessary;
        private boolean constrainAudioChannelCountToDeviceCapabilities;
        private boolean allowAudioMixedMimeTypeAdaptiveness;
        private boolean allowAudioMixedSampleRateAdaptiveness;
        private boolean allowAudioMixedChannelCountAdaptiveness;
        private boolean tunnelingEnabled;
        private int viewportWidth;
        private int viewportHeight;
        private boolean viewportOrientationChange;

        //Buffering control properties
        private int minBufferMs;
        private int maxBufferMs;
        private int bufferForPlaybackMs;
        private int bufferForPlaybackAfterRebufferMs;

        // Language preference configurations
        private String preferredAudioLanguage;
        private String preferredTextLanguage;

        // Live properties and control
        private long liveTargetOffsetMs;
        private long liveMinOffsetMs;
        private long liveMaxOffsetMs;
        private float liveMinPlaybackSpeed;
        private float liveMaxPlaybackSpeed;

        // Live playback speed control
        private float fallbackMinPlaybackSpeed;
        private float fallbackMaxPlaybackSpeed;
        private long minUpdateIntervalMs ;
        private float proportionalControlFactor;
        private long maxLiveOffsetErrorMsForUnitSpeed;
        private long targetLiveOffsetIncrementOnRebufferMs;
        private float minPossibleLiveOffsetSmoothingFactor;

        // Keep screen on flag
        private boolean overrideKeepScreenOn;

        /**
         * Tag for the log line that every setter writes. Each setter logs the value it receives
         * before storing it.
         */
        private static final String TAG = "OTVPlayerConfiguration.Builder";

        /**
         * Creates a builder with specific default values.
         */
        public Builder() {
            // ABR properties
            minDurationForQualityIncreaseMs = 10000;
            maxDurationForQualityDecreaseMs = 25000;
            minDurationToRetainAfterDiscardMs = 25000;
            bandwidthFraction = 0.95f;
            bufferedFractionToLiveEdgeForQualityIncrease = 0.75f;

            //HTTP data source properties
            connectTimeoutMillis = 8000;
            readTimeoutMillis = 8000;
            allowCrossProtocolRedirects = false;
            minimumLoadableRetryCount = 3;

            // Dash live start properties
            livePresentationDelayMs = TIME_UNSET;
            livePresentationDelayOverridesManifest = false;

            //HLS live start segment index
            startSegmentIndex = 3;

            // Track selector properties
            maxVideoWidth = Integer.MAX_VALUE;
            maxVideoHeight = Integer.MAX_VALUE;
            minVideoWidth = 0;
            minVideoHeight = 0;
            maxVideoFrameRate = Integer.MAX_VALUE;
            minVideoFrameRate = 0;
            maxVideoBitrate = Integer.MAX_VALUE;
            minVideoBitrate = 0;
            maxAudioChannelCount = Integer.MAX_VALUE;
            maxAudioBitrate = Integer.MAX_VALUE;
            exceedAudioConstraintsIfNecessary = true;
            constrainAudioChannelCountToDeviceCapabilities = true;
            allowAudioMixedMimeTypeAdaptiveness = false;
            allowAudioMixedSampleRateAdaptiveness = false;
            allowAudioMixedChannelCountAdaptiveness = false;
            tunnelingEnabled = false;
            // VIEWPORT_UNSET leaves the viewport size undetermined until a caller sets it.
            viewportWidth = VIEWPORT_UNSET;
            viewportHeight = VIEWPORT_UNSET;
            viewportOrientationChange = true;

            // Buffering control properties
            minBufferMs = 50000;
            maxBufferMs = 50000;
            bufferForPlaybackMs = 2500;
            bufferForPlaybackAfterRebufferMs = 5000;

            // Language preference configurations
            preferredAudioLanguage = null;
            preferredTextLanguage = null;

            // Live properties and control
            liveTargetOffsetMs = TIME_UNSET;
            liveMinOffsetMs = TIME_UNSET;
            liveMaxOffsetMs = TIME_UNSET;
            liveMinPlaybackSpeed = RATE_UNSET;
            liveMaxPlaybackSpeed = RATE_UNSET;

            // Live playback speed control
            fallbackMinPlaybackSpeed = DEFAULT_FALLBACK_PLAYBACK_SPEED;
            fallbackMaxPlaybackSpeed = DEFAULT_FALLBACK_PLAYBACK_SPEED;
            // Defaults for speed control. Speed is recomputed at most once per 1000 ms. The
            // proportional factor is 0.1. A live offset error of up to 20 ms keeps unit speed. The
            // target offset grows by 500 ms on each rebuffer. The smoothing factor is 0.999.
            minUpdateIntervalMs = 1000;
            proportionalControlFactor = 0.1f;
            maxLiveOffsetErrorMsForUnitSpeed = 20;
            targetLiveOffsetIncrementOnRebufferMs = 500;
            minPossibleLiveOffsetSmoothingFactor = 0.999f;

            //Keep screen on
            overrideKeepScreenOn = false;
        }

        /**
         * Copies every value out of an existing configuration so that buildUpon yields an
         * equivalent builder. A new field must be copied here, as well as in the sub-configuration
         * constructors and in both Parcel methods. Otherwise buildUpon silently resets that field
         * to its default of zero, false or null.
         */
        private Builder(OTVPlayerConfiguration configuration) {
            // ABR properties
            minDurationForQualityIncreaseMs = configuration.abr.minDurationForQualityIncreaseMs;
            maxDurationForQualityDecreaseMs = configuration.abr.maxDurationForQualityDecreaseMs;
            minDurationToRetainAfterDiscardMs = configuration.abr.minDurationToRetainAfterDiscardMs;
            bandwidthFraction = configuration.abr.bandwidthFraction;
            bufferedFractionToLiveEdgeForQualityIncrease = configuration.abr.bufferedFractionToLiveEdgeForQualityIncrease;

            //HTTP data source properties
            connectTimeoutMillis = configuration.httpDataSource.connectTimeoutMillis;
            readTimeoutMillis = configuration.httpDataSource.readTimeoutMillis;
            allowCrossProtocolRedirects = configuration.httpDataSource.allowCrossProtocolRedirects;
            minimumLoadableRetryCount = configuration.httpDataSource.minimumLoadableRetryCount;

            // Dash live start properties
            livePresentationDelayMs = configuration.dashLiveStart.livePresentationDelayMs;
            livePresentationDelayOverridesManifest = configuration.dashLiveStart.livePresentationDelayOverridesManifest;

            //HLS live start segment index
            startSegmentIndex = configuration.hlsLiveStart.startSegmentIndex;

            // Track selector properties
            maxVideoWidth = configuration.trackSelector.maxVideoWidth;
            maxVideoHeight = configuration.trackSelector.maxVideoHeight;
            minVideoWidth = configuration.trackSelector.minVideoWidth;
            minVideoHeight = configuration.trackSelector.minVideoHeight;
            maxVideoFrameRate = configuration.trackSelector.maxVideoFrameRate;
            minVideoFrameRate = configuration.trackSelector.minVideoFrameRate;
            maxVideoBitrate = configuration.trackSelector.maxVideoBitrate;
            minVideoBitrate = configuration.trackSelector.minVideoBitrate;
            maxAudioChannelCount = configuration.trackSelector.maxAudioChannelCount;
            maxAudioBitrate = configuration.trackSelector.maxAudioBitrate;
            exceedAudioConstraintsIfNecessary = configuration.trackSelector.exceedAudioConstraintsIfNecessary;
            constrainAudioChannelCountToDeviceCapabilities = configuration.trackSelector.constrainAudioChannelCountToDeviceCapabilities;
            allowAudioMixedMimeTypeAdaptiveness = configuration.trackSelector.allowAudioMixedMimeTypeAdaptiveness;
            allowAudioMixedSampleRateAdaptiveness = configuration.trackSelector.allowAudioMixedSampleRateAdaptiveness;
            allowAudioMixedChannelCountAdaptiveness = configuration.trackSelector.allowAudioMixedChannelCountAdaptiveness;
            tunnelingEnabled = configuration.trackSelector.tunnelingEnabled;
            viewportWidth = configuration.trackSelector.viewportWidth;
            viewportHeight = configuration.trackSelector.viewportHeight;
            viewportOrientationChange = configuration.trackSelector.viewportOrientationChange;
            preferredAudioLanguage = configuration.trackSelector.preferredAudioLanguage;
            preferredTextLanguage = configuration.trackSelector.preferredTextLanguage;

            // Buffering control properties
            minBufferMs = configuration.bufferingControl.minBufferMs;
            maxBufferMs = configuration.bufferingControl.maxBufferMs;
            bufferForPlaybackMs = configuration.bufferingControl.bufferForPlaybackMs;
            bufferForPlaybackAfterRebufferMs = configuration.bufferingControl.bufferForPlaybackAfterRebufferMs;

            //Live properties and control
            liveTargetOffsetMs = configuration.liveConfiguration.liveTargetOffsetMs;
            liveMinOffsetMs = configuration.liveConfiguration.liveMinOffsetMs;
            liveMaxOffsetMs = configuration.liveConfiguration.liveMaxOffsetMs;
            liveMinPlaybackSpeed = configuration.liveConfiguration.liveMinPlaybackSpeed;
            liveMaxPlaybackSpeed = configuration.liveConfiguration.liveMaxPlaybackSpeed;

            // Live playback speed control
            fallbackMinPlaybackSpeed = configuration.livePlaybackSpeedControl.fallbackMinPlaybackSpeed;
            fallbackMaxPlaybackSpeed = configuration.livePlaybackSpeedControl.fallbackMaxPlaybackSpeed;
            minUpdateIntervalMs = configuration.livePlaybackSpeedControl.minUpdateIntervalMs;
            proportionalControlFactor = configuration.livePlaybackSpeedControl.proportionalControlFactor;
            maxLiveOffsetErrorMsForUnitSpeed = configuration.livePlaybackSpeedControl.maxLiveOffsetErrorMsForUnitSpeed;
            targetLiveOffsetIncrementOnRebufferMs = configuration.livePlaybackSpeedControl.targetLiveOffsetIncrementOnRebufferMs;
            minPossibleLiveOffsetSmoothingFactor = configuration.livePlaybackSpeedControl.minPossibleLiveOffsetSmoothingFactor;

            // This is copied from the top-level field because no sub-configuration holds it.
            overrideKeepScreenOn = configuration.overrideKeepScreenOn;
        }

        /**
         * Sets the minimum duration of media that needs to be available for a switch to a higher
         * quality.
         *
         * @param minDurationForQualityIncreaseMs The minimum duration of media that needs to be
         *     available for a switch to a higher quality, in milliseconds.
         * @return This builder.
         */
        public Builder setMinDurationForQualityIncreaseMs(int minDurationForQualityIncreaseMs) {
            // Setters store whatever value they receive without range checks. For example, a
            // negative duration or a minimum greater than its maximum is kept as given.
            OTVLog.i(TAG, "Enter and Leave: " + minDurationForQualityIncreaseMs);
            this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
            return this;
        }

        /**
         * Sets the maximum duration of media that needs to be buffered for a switch to a lower
         * quality.
         *
         * @param maxDurationForQualityDecreaseMs The maximum duration of media that needs to be
         *     buffered for a switch to a lower quality, in milliseconds.
         * @return This builder.
         */
        public Builder setMaxDurationForQualityDecreaseMs(int maxDurationForQualityDecreaseMs) {
            OTVLog.i(TAG, "Enter and Leave: " + maxDurationForQualityDecreaseMs);
            this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
            return this;
        }

        /**
         * Sets the minimum duration of media to retain after discarding buffered media.
         *
         * @param minDurationToRetainAfterDiscardMs The minimum media duration to retain after
         *     discarding, in milliseconds.
         * @return This builder.
         */
        public Builder setMinDurationToRetainAfterDiscardMs(int minDurationToRetainAfterDiscardMs) {
            OTVLog.i(TAG, "Enter and Leave: " + minDurationToRetainAfterDiscardMs);
            this.minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;

            return this;
        }

        /**
         * Sets the fraction of the available bandwidth that can be used by the selected tracks.
         *
         * @param bandwidthFraction The fraction of the available bandwidth that can be used by the
         *     selected tracks.
         * @return This builder.
         */
        public Builder setBandwidthFraction(float bandwidthFraction) {
            OTVLog.i(TAG, "Enter and Leave: " + bandwidthFraction);
            this.bandwidthFraction = bandwidthFraction;

            return this;
        }

        /**
         * Sets the fraction selected quality bitrate has to buffer of the time to the live edge before
         * to allow switches to a higher quality.
         *
         * @param bufferedFractionToLiveEdgeForQualityIncrease The fraction of the buffered duration to
         *     the live edge that is required to increase the quality.
         * @return This builder.
         */
        public Builder setBufferedFractionToLiveEdgeForQualityIncrease(
                float bufferedFractionToLiveEdgeForQualityIncrease) {
            OTVLog.i(TAG, "Enter and Leave: " + bufferedFractionToLiveEdgeForQualityIncrease);
            this.bufferedFractionToLiveEdgeForQualityIncrease =
                    bufferedFractionToLiveEdgeForQualityIncrease;

            return this;
        }

        /**
         * Sets the connection timeout, in milliseconds. A timeout of zero is interpreted as an
         * infinite timeout.
         *
         * @param connectTimeoutMillis The connection timeout, in milliseconds.
         * @return This builder.
         */
        public Builder setConnectTimeoutMillis(int connectTimeoutMillis) {
            // Zero is stored as is and means an infinite connect timeout. Negative values are not
            // rejected here.
            OTVLog.i(TAG, "Enter and Leave: " + connectTimeoutMillis);
            this.connectTimeoutMillis = connectTimeoutMillis;

            return this;
        }

        /**
         * Sets the read timeout, in milliseconds. A timeout of zero is interpreted as an infinite
         * timeout.
         *
         * @param readTimeoutMillis The read timeout, in milliseconds.
         * @return This builder.
         */
        public Builder setReadTimeoutMillis(int readTimeoutMillis) {
            // Zero is stored as is and means an infinite read timeout.
            OTVLog.i(TAG, "Enter and Leave: " + readTimeoutMillis);
            this.readTimeoutMillis = readTimeoutMillis;

            return this;
        }

        /**
         * Sets whether cross-protocol redirects (i.e. redirects from HTTP to HTTPS and vice versa)
         * are enabled. The default is {@code false}.
         *
         * @param allowCrossProtocolRedirects Whether cross-protocol redirects are enabled.
         * @return This builder.
         */
        public Builder setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            OTVLog.i(TAG, "Enter and Leave: " + allowCrossProtocolRedirects);
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;

            return this;
        }

        /**
         * Sets the minimum number of times to retry if a loading error occurs. The default value is 3.
         *
         * @param minimumLoadableRetryCount The minimum number of times to retry if a loading error
         *                                  occurs.
         * @return This builder.
         */
        public Builder setMinimumLoadableRetryCount(int minimumLoadableRetryCount) {
            OTVLog.i(TAG, "Enter and Leave: " + minimumLoadableRetryCount);
            this.minimumLoadableRetryCount = minimumLoadableRetryCount;

            return this;
        }

        /**
         * Sets the live presentation delay, in milliseconds. The default value is
         * {@link OTVPlayerConfiguration#TIME_UNSET}.
         *
         * @param livePresentationDelayMs The duration in milliseconds
         * @return This builder.
         */
        public Builder setLivePresentationDelayMs(long livePresentationDelayMs) {
            OTVLog.i(TAG, "Enter and Leave: " + livePresentationDelayMs);
            // Passing TIME_UNSET returns this field to its default of having no configured delay.
            this.livePresentationDelayMs = livePresentationDelayMs;
            return this;
        }

        /**
         * Sets whether the configured {@code livePresentationDelayMs} should always be preferred to
         * using the duration defined by the manifest. If `true`, the value configured through {@link
         * #setLivePresentationDelayMs(long)} will be used, always. If `false`, the duration defined by
         * the manifest will be preferred if available.
         *
         * @param livePresentationDelayOverridesManifest Whether the configured live presentation delay
         *     should always be preferred to using the value defined in the manifest.
         * @return This builder.
         */
        public Builder setLivePresentationDelayOverridesManifest(
                boolean livePresentationDelayOverridesManifest) {
            OTVLog.i(TAG, "Enter and Leave: " + livePresentationDelayOverridesManifest);
            this.livePresentationDelayOverridesManifest = livePresentationDelayOverridesManifest;

            return this;
        }

        /**
         * Sets the starting segment index which defines the position in the HLS playlist, relative to
         * the end of the playlist, where to start playback from. Playback starts by default 3 segments
         * from the end of the playlist.
         *
         * @param startSegmentIndex The starting segment index.
         * @return This builder.
         */
        public Builder setStartSegmentIndex(int startSegmentIndex) {
            OTVLog.i(TAG, "Enter and Leave: " + startSegmentIndex);
            // This counts segments back from the end of the playlist, not forward from its start.
            this.startSegmentIndex = startSegmentIndex;
            return this;
        }

        /**
         * Sets the maximum allowed video width.
         *
         * @param maxVideoWidth Maximum allowed width in pixels.
         * @return This builder.
         */
        public Builder setMaxVideoWidth(int maxVideoWidth) {
            OTVLog.i(TAG, "Enter and Leave: " + maxVideoWidth);
            this.maxVideoWidth = maxVideoWidth;

            return this;
        }

        /**
         * Sets the maximum allowed video height.
         *
         * @param maxVideoHeight Maximum allowed height in pixels.
         * @return This builder.
         */
        public Builder setMaxVideoHeight(int maxVideoHeight) {
            OTVLog.i(TAG, "Enter and Leave: " + maxVideoHeight);
            this.maxVideoHeight = maxVideoHeight;

            return this;
        }

        /**
         * Sets the minimum allowed video width.
         *
         * @param minVideoWidth Minimum allowed width in pixels.
         * @return This builder.
         */
        public Builder setMinVideoWidth(int minVideoWidth) {
            OTVLog.i(TAG, "Enter and Leave: " + minVideoWidth);
            this.minVideoWidth = minVideoWidth;
            return this;
        }

        /**
         * Sets the minimum allowed video height.
         *
         * @param minVideoHeight Minimum allowed height in pixels.
         * @return This builder.
         */
        public Builder setMinVideoHeight(int minVideoHeight) {
            OTVLog.i(TAG, "Enter and Leave: " + minVideoHeight);
            this.minVideoHeight = minVideoHeight;
            return this;
        }

        /**
         * Sets the maximum allowed video frame rate.
         *
         * @param maxVideoFrameRate Maximum allowed frame rate.
         * @return This builder.
         */
        public Builder setMaxVideoFrameRate(int maxVideoFrameRate) {
            OTVLog.i(TAG, "Enter and Leave: " + maxVideoFrameRate);
            this.maxVideoFrameRate = maxVideoFrameRate;

            return this;
        }

        /**
         * Sets the minimum allowed video frame rate.
         *
         * @param minVideoFrameRate Minimum allowed frame rate.
         * @return This builder.
         */
        public Builder setMinVideoFrameRate(int minVideoFrameRate) {
            OTVLog.i(TAG, "Enter and Leave: " + minVideoFrameRate);
            this.minVideoFrameRate = minVideoFrameRate;

            return this;
        }

        /**
         * Sets the maximum allowed video bitrate.
         *
         * @param maxVideoBitrate Maximum allowed bitrate in bits per second.
         * @return This builder.
         */
        public Builder setMaxVideoBitrate(int maxVideoBitrate) {
            OTVLog.i(TAG, "Enter and Leave: " + maxVideoBitrate);
            this.maxVideoBitrate = maxVideoBitrate;

            return this;
        }

        /**
         * Sets the minimum allowed video bitrate.
         *
         * @param minVideoBitrate Minimum allowed bitrate in bits per second.
         * @return This builder.
         */
        public Builder setMinVideoBitrate(int minVideoBitrate) {
            OTVLog.i(TAG, "Enter and Leave: " + minVideoBitrate);
            this.minVideoBitrate = minVideoBitrate;

            return this;
        }

        /**
         * Sets the maximum allowed audio channel count.
         *
         * @param maxAudioChannelCount Maximum allowed audio channel count.
         * @return This builder.
         */
        public Builder setMaxAudioChannelCount(int maxAudioChannelCount) {
            OTVLog.i(TAG, "Enter and Leave: " + maxAudioChannelCount);
            this.maxAudioChannelCount = maxAudioChannelCount;

            return this;
        }

        /**
         * Sets the maximum allowed audio bitrate.
         *
         * @param maxAudioBitrate Maximum allowed audio bitrate in bits per second.
         * @return This builder.
         */
        public Builder setMaxAudioBitrate(int maxAudioBitrate) {
            OTVLog.i(TAG, "Enter and Leave: " + maxAudioBitrate);
            this.maxAudioBitrate = maxAudioBitrate;

            return this;
        }

        /**
         * Sets whether to exceed renderer capabilities when no selection can be made otherwise.
         *
         * <p>This parameter applies when all of the tracks available for a renderer exceed the
         * renderer's capabilities. If the parameter is {@code true} then the lowest quality track will
         * still be selected. Playback may succeed if the renderer has under-declared its capabilities.
         * If the parameter is {@code false} then no track will be selected.
         *
         * @param exceedAudioConstraintsIfNecessary Whether to exceed renderer capabilities when no
         *     selection can be made otherwise.
         * @return This builder.
         */
        public Builder setExceedAudioConstraintsIfNecessary(boolean exceedAudioConstraintsIfNecessary) {
            OTVLog.i(TAG, "Enter and Leave: " + exceedAudioConstraintsIfNecessary);
            this.exceedAudioConstraintsIfNecessary = exceedAudioConstraintsIfNecessary;

            return this;
        }

        /**
         * Sets whether the audio channel count constraints take into account the device capabilities
         * when making adaptive selections.
         *
         * <p>Set to false to allow adaptive selections of multiple audio tracks to exceed the device
         * capabilities, even if no other selection can be made. This is useful for cases where multiple
         * audio tracks should be treated as equivalent for adaptive selections but the true channel
         * count of a track is more than what can be played on the device. The audio renderer should be
         * capable to down-mix the clamped channel count.
         *
         * @param constrainAudioChannelCountToDeviceCapabilities Whether the audio channel count
         *     constraints take into account the device capabilities when making adaptive selections.
         * @return This builder.
         */
        public Builder setConstrainAudioChannelCountToDeviceCapabilities(
                boolean constrainAudioChannelCountToDeviceCapabilities) {
            OTVLog.i(TAG, "Enter and Leave: " + constrainAudioChannelCountToDeviceCapabilities);
            this.constrainAudioChannelCountToDeviceCapabilities =
                    constrainAudioChannelCountToDeviceCapabilities;

            return this;
        }

        /**
         * Sets whether a multiple audio codecs are allowed per adaptive set.
         *
         * <p>If a single adaptive set contains multiple audio mime types and this parameter is false
         * then only tracks of the first mime type will be accepted for adaptive selections. If the
         * parameter is true then multiple mime types are allowed per set.
         *
         * @param allowAudioMixedMimeTypeAdaptiveness Whether to allow mixed mime types if adaptive
         *     selection is enabled.
         * @return This builder.
         */
        public Builder setAllowAudioMixedMimeTypeAdaptiveness(boolean allowAudioMixedMimeTypeAdaptiveness) {
            OTVLog.i(TAG, "Enter and Leave: " + allowAudioMixedMimeTypeAdaptiveness);
            this.allowAudioMixedMimeTypeAdaptiveness = allowAudioMixedMimeTypeAdaptiveness;

            return this;
        }

        /**
         * Sets whether a multiple audio sample rates are allowed per adaptive set.
         *
         * <p>If a single adaptive set contains multiple audio sample rates and this parameter is false
         * then only tracks of the first sample rate will be accepted for adaptive selections. If the
         * parameter is true then multiple sample rates are allowed per set.
         *
         * @param allowAudioMixedSampleRateAdaptiveness Whether to allow mixed sample rates if adaptive
         *     selection is enabled.
         * @return This builder.
         */
        public Builder setAllowAudioMixedSampleRateAdaptiveness(
                boolean allowAudioMixedSampleRateAdaptiveness) {
            OTVLog.i(TAG, "Enter and Leave: " + allowAudioMixedSampleRateAdaptiveness);
            this.allowAudioMixedSampleRateAdaptiveness = allowAudioMixedSampleRateAdaptiveness;

            return this;
        }

        /**
         * Sets whether a multiple audio channel counts are allowed per adaptive set.
         *
         * <p>If a single adaptive set contains multiple audio channel counts and this parameter is
         * false then only tracks of the first channel count will be accepted for adaptive selections.
         * If the parameter is true then multiple channel counts are allowed per set.
         *
         * @param allowAudioMixedChannelCountAdaptiveness Whether to allow mixed channel counts if
         *     adaptive selection is enabled.
         * @return This builder.
         */
        public Builder setAllowAudioMixedChannelCountAdaptiveness(
                boolean allowAudioMixedChannelCountAdaptiveness) {
            OTVLog.i(TAG, "Enter and Leave: " + allowAudioMixedChannelCountAdaptiveness);
            this.allowAudioMixedChannelCountAdaptiveness = allowAudioMixedChannelCountAdaptiveness;

            return this;
        }

        /**
         * Sets whether the track selector should return tunneled tracks configuration that enables
         * playback tunneling, if possible.
         *
         * @param tunnelingEnabled Whether to return a tunneled tracks configuration.
         * @return This builder.
         */
        public Builder setTunnelingEnabled(boolean tunnelingEnabled) {
            OTVLog.i(TAG, "Enter and Leave: " + tunnelingEnabled);
            this.tunnelingEnabled = tunnelingEnabled;

            return this;
        }

        /**
         * Sets the viewport width for tiled video streams.
         *
         * @param viewportWidth The width of the viewport.
         * @return This builder.
         */
        public Builder setViewportWidth(int viewportWidth) {
            OTVLog.i(TAG, "Enter and Leave: " + viewportWidth);
            // VIEWPORT_UNSET can be passed here to clear a previously set width.
            this.viewportWidth = viewportWidth;

            return this;
        }

        /**
         * Sets the viewport height for tiled video streams.
         *
         * @param viewportHeight The height of the viewport.
         * @return This builder.
         */
        public Builder setViewportHeight(int viewportHeight) {
            OTVLog.i(TAG, "Enter and Leave: " + viewportHeight);
            this.viewportHeight = viewportHeight;

            return this;
        }

        /**
         * Sets whether the viewport orientation may change during playback. Defaults to true.
         *
         * @param viewportOrientationChange Whether the viewport orientation may change during playback.
         * @return This builder.
         */
        public Builder setViewportOrientationChange(boolean viewportOrientationChange) {
            OTVLog.i(TAG, "Enter and Leave: " + viewportOrientationChange);
            this.viewportOrientationChange = viewportOrientationChange;

            return this;
        }

        /**
         * Sets the minimum buffer duration in milliseconds. It defaults to 50000, the same as the
         * maximum. No check keeps it at or below maxBufferMs.
         */
        public Builder setMinBufferMs(int minBufferMs) {
            OTVLog.i(TAG, "Enter and Leave: " + minBufferMs);
            this.minBufferMs = minBufferMs;

            return this;
        }

        /**
         * Sets the maximum buffer duration in milliseconds. It defaults to 50000.
         */
        public Builder setMaxBufferMs(int maxBufferMs) {
            OTVLog.i(TAG, "Enter and Leave: " + maxBufferMs);
            this.maxBufferMs = maxBufferMs;

            return this;
        }


        /**
         * Sets how much media, in milliseconds, must be buffered before playback starts. It
         * defaults to 2500.
         */
        public Builder setBufferForPlaybackMs(int bufferForPlaybackMs) {
            OTVLog.i(TAG, "Enter and Leave: " + bufferForPlaybackMs);
            this.bufferForPlaybackMs = bufferForPlaybackMs;

            return this;
        }


        /**
         * Sets how much media, in milliseconds, must be buffered before playback resumes after a
         * rebuffer. It defaults to 5000.
         */
        public Builder setBufferForPlaybackAfterRebufferMs(int bufferForPlaybackAfterRebufferMs) {
            OTVLog.i(TAG, "Enter and Leave: " + bufferForPlaybackAfterRebufferMs);
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;

            return this;
        }

        /**
         * Sets the default target offset, in milliseconds.
         *
         * <p>The default value is {@link OTVPlayerConfiguration#TIME_UNSET}.
         *
         * @param liveTargetOffsetMs The target offset, in milliseconds, or {@link
         *     OTVPlayerConfiguration#TIME_UNSET} to use the media-defined default.
         * @return This builder.
         */
        public Builder setLiveTargetOffsetMs(long liveTargetOffsetMs) {
            OTVLog.i(TAG, "Enter and Leave: " + liveTargetOffsetMs);
            // TIME_UNSET restores the media-defined target offset.
            this.liveTargetOffsetMs = liveTargetOffsetMs;

            return this;
        }

        /**
         * Sets the minimum allowed offset, in milliseconds.
         *
         * <p>The default value is {@link OTVPlayerConfiguration#TIME_UNSET}.
         *
         * @param liveMinOffsetMs The minimum allowed offset, in milliseconds, or {@link
         *     OTVPlayerConfiguration#TIME_UNSET} to use the media-defined default.
         * @return This builder.
         */
        public Builder setLiveMinOffsetMs(long liveMinOffsetMs) {
            OTVLog.i(TAG, "Enter and Leave: " + liveMinOffsetMs);
            this.liveMinOffsetMs = liveMinOffsetMs;

            return this;
        }

        /**
         * Sets the maximum allowed offset, in milliseconds.
         *
         * <p>The default value is {@link OTVPlayerConfiguration#TIME_UNSET}.
         *
         * @param liveMaxOffsetMs The maximum allowed offset, in milliseconds, or {@link
         *     OTVPlayerConfiguration#TIME_UNSET} to use the media-defined default.
         * @return This builder.
         */
        public Builder setLiveMaxOffsetMs(long liveMaxOffsetMs) {
            OTVLog.i(TAG, "Enter and Leave: " + liveMaxOffsetMs);
            this.liveMaxOffsetMs = liveMaxOffsetMs;

            return this;
        }

        /**
         * Sets the minimum factor by which playback can be sped up for live streams.
         *
         * <p>The default value is {@link OTVPlayerConfiguration#RATE_UNSET}.
         *
         * @param liveMinPlaybackSpeed The minimum factor by which playback can be sped up for live
         *     streams, or {@link OTVPlayerConfiguration#RATE_UNSET} to use the media-defined default.
         * @return This builder.
         */
        public Builder setLiveMinPlaybackSpeed(float liveMinPlaybackSpeed) {
            OTVLog.i(TAG, "Enter and Leave: " + liveMinPlaybackSpeed);
            // RATE_UNSET restores the media-defined minimum speed.
            this.liveMinPlaybackSpeed = liveMinPlaybackSpeed;

            return this;
        }

        /**
         * Sets the maximum factor by which playback can be sped up for live streams.
         *
         * <p>The default value is {@link OTVPlayerConfiguration#RATE_UNSET}.
         *
         * @param liveMaxPlaybackSpeed The maximum factor by which playback can be sped up for live
         *     streams, or {@link OTVPlayerConfiguration#RATE_UNSET} to use the media-defined default.
         * @return This builder.
         */
        public Builder setLiveMaxPlaybackSpeed(float liveMaxPlaybackSpeed) {
            OTVLog.i(TAG, "Enter and Leave: " + liveMaxPlaybackSpeed);
            this.liveMaxPlaybackSpeed = liveMaxPlaybackSpeed;

            return this;
        }

        /**
         * Sets the fallback value for min playback speed
         */
        public Builder setFallbackMinPlaybackSpeed(float fallbackMinPlaybackSpeed) {
            OTVLog.i(TAG, "Enter and Leave: " + fallbackMinPlaybackSpeed);
            // The fallback speeds default to 1.0. Leaving both at that value disables any speed
            // adjustment through the fallback range.
            this.fallbackMinPlaybackSpeed = fallbackMinPlaybackSpeed;

            return this;
        }

        /**
         * Sets the fallback value for max playback speed
         */
        public Builder setFallbackMaxPlaybackSpeed(float fallbackMaxPlaybackSpeed) {
            OTVLog.i(TAG, "Enter and Leave: " + fallbackMaxPlaybackSpeed);
            this.fallbackMaxPlaybackSpeed = fallbackMaxPlaybackSpeed;

            return this;
        }

        /**
         * Sets the minimum interval between play speed calculations.
         *
         * @param minUpdateIntervalMs new min update interval in ms
         * @return This builder.
         */
        public Builder setMinUpdateIntervalMs(long minUpdateIntervalMs) {
            OTVLog.i(TAG, "Enter and Leave: " + minUpdateIntervalMs);
            this.minUpdateIntervalMs = minUpdateIntervalMs;

            return this;
        }

        /**
         * Sets the control factor used to set proportional speed changes based on observed live offset errors.
         *
         * @param proportionalControlFactor new proportional control factor
         * @return This builder.
         */
        public Builder setProportionalControlFactor(float proportionalControlFactor) {
            OTVLog.i(TAG, "Enter and Leave: " + proportionalControlFactor);
            this.proportionalControlFactor = proportionalControlFactor;

            return this;
        }

        /**
         * Sets the live offset error that corresponds to normal playback speed (if not compensating for
         * other errors, e.g. buffer size).
         *
         * @param maxLiveOffsetErrorMsForUnitSpeed new max live offset error for which the unit speed
         *     will be used
         * @return This builder.
         */
        public Builder setMaxLiveOffsetErrorMsForUnitSpeed(long maxLiveOffsetErrorMsForUnitSpeed) {
            OTVLog.i(TAG, "Enter and Leave: " + maxLiveOffsetErrorMsForUnitSpeed);
            this.maxLiveOffsetErrorMsForUnitSpeed = maxLiveOffsetErrorMsForUnitSpeed;

            return this;
        }

        /**
         * Sets the ideal target live offset increase on rebuffering between and behind the original
         * offset.
         *
         * @param increment new target increments on rebuffering
         * @return This builder.
         */
        public Builder setTargetLiveOffsetIncrementOnRebufferMs(long increment) {
            OTVLog.i(TAG, "Enter and Leave: " + increment);
            // The increment is in milliseconds and defaults to 500.
            this.targetLiveOffsetIncrementOnRebufferMs = increment;

            return this;
        }

        /**
         * Sets the minimum value to use for smoothing adjustments in live streams or to adapt
         * playbackSpeed.
         *
         * @param minPossibleLiveOffsetSmoothingFactor new smoothing factor
         * @return This builder.
         */
        public Builder setMinPossibleLiveOffsetSmoothingFactor(float minPossibleLiveOffsetSmoothingFactor) {
            OTVLog.i(TAG, "Enter and Leave: " + minPossibleLiveOffsetSmoothingFactor);
            this.minPossibleLiveOffsetSmoothingFactor = minPossibleLiveOffsetSmoothingFactor;

            return this;
        }

        /**
         * Sets override KeepScreenOn flag
         *
         * @param isKeepScreenOn keepScreenOn
         * @return This builder.
         */
        public Builder setOverrideKeepScreenOn(boolean isKeepScreenOn) {
            OTVLog.i(TAG, "Enter and Leave: " + isKeepScreenOn);
            this.overrideKeepScreenOn = isKeepScreenOn;
            return this;
        }

        /**
         * See {@link OTVTrackSelectorConfiguration#preferredAudioLanguage}
         */
        public Builder setPreferredAudioLanguage(String preferredAudioLanguage) {
            OTVLog.i(TAG, "Enter and Leave: " + preferredAudioLanguage);
            // Null is accepted and clears the preference. It is also the default.
            this.preferredAudioLanguage = preferredAudioLanguage;
            return this;
        }

        /**
         * See {@link OTVTrackSelectorConfiguration#preferredTextLanguage}
         */
        public Builder setPreferredTextLanguage(String preferredTextLanguage) {
            OTVLog.i(TAG, "Enter and Leave: " + preferredTextLanguage);
            this.preferredTextLanguage = preferredTextLanguage;
            return this;
        }

        /**
         * Each call produces a new, independent configuration. The builder can be reused or
         * changed afterwards without affecting configurations already built.
         */
        public OTVPlayerConfiguration build() {
            return new OTVPlayerConfiguration(this);
        }
    }

    /**
     *  All adaptive bitrate algorithm specific configurations are defined here
     */
    @SuppressWarnings("WeakerAccess")
    public static final class OTVAbrConfiguration {
        /**
         * This constructor is private, so instances exist only as parts of an
         * OTVPlayerConfiguration built from a Builder.
         */
        private OTVAbrConfiguration(Builder builder) {
            minDurationForQualityIncreaseMs = builder.minDurationForQualityIncreaseMs;
            maxDurationForQualityDecreaseMs = builder.maxDurationForQualityDecreaseMs;
            minDurationToRetainAfterDiscardMs = builder.minDurationToRetainAfterDiscardMs;
            bandwidthFraction = builder.bandwidthFraction;
            bufferedFractionToLiveEdgeForQualityIncrease = builder.bufferedFractionToLiveEdgeForQualityIncrease;
        }

        /**
         * See {@link Builder#minDurationForQualityIncreaseMs}
         */
        public final int minDurationForQualityIncreaseMs;

        /**
         * See {@link Builder#maxDurationForQualityDecreaseMs}
         */
        public final int maxDurationForQualityDecreaseMs;

        /**
         * See {@link Builder#minDurationToRetainAfterDiscardMs}
         */
        public final int minDurationToRetainAfterDiscardMs;

        /**
         * See {@link Builder#bandwidthFraction}
         */
        public final float bandwidthFraction;

        /**
         * See {@link Builder#bufferedFractionToLiveEdgeForQualityIncrease}
         */
        public final float bufferedFractionToLiveEdgeForQualityIncrease;
    }

    /**
     *  All HTTP data source specific configurations are defined here
     */
    @SuppressWarnings("WeakerAccess")
    public static final class OTVHttpDataSourceConfiguration {
        /**
         * This constructor is private, so instances come only from a Builder. Values are copied
         * without validation.
         */
        private OTVHttpDataSourceConfiguration(Builder builder) {
            connectTimeoutMillis = builder.connectTimeoutMillis;
            readTimeoutMillis = builder.readTimeoutMillis;
            allowCrossProtocolRedirects = builder.allowCrossProtocolRedirects;
            minimumLoadableRetryCount = builder.minimumLoadableRetryCount;
        }

        /**
         * See {@link Builder#connectTimeoutMillis}
         */
        public final int connectTimeoutMillis;

        /**
         * See {@link Builder#readTimeoutMillis}
         */
        public final int readTimeoutMillis;

        /**
         * See {@link Builder#allowCrossProtocolRedirects}
         */
        public final boolean allowCrossProtocolRedirects;

        /**
         * See {@link Builder#minimumLoadableRetryCount}
         */
        public final int minimumLoadableRetryCount;
    }

    /**
     *  All Dash live start specific configurations are defined here
     */
    @SuppressWarnings("WeakerAccess")
    public static final class OTVDashLiveStartConfiguration {
        /**
         * This constructor is private and snapshots the builder's DASH live start values.
         * TIME_UNSET may appear in the delay field.
         */
        private OTVDashLiveStartConfiguration(Builder builder) {
            livePresentationDelayMs = builder.livePresentationDelayMs;
            livePresentationDelayOverridesManifest = builder.livePresentationDelayOverridesManifest;
        }

        /**
         * See {@link Builder#livePresentationDelayMs}
         */
        public final long livePresentationDelayMs;

        /**
         * See {@link Builder#livePresentationDelayOverridesManifest}
         */
        public final boolean livePresentationDelayOverridesManifest;
    }

    /**
     * All HLS live start specific configurations are defined here
     *
     */
    @SuppressWarnings("WeakerAccess")
    public static final class OTVHlsLiveStartConfiguration {
        /**
         * This constructor is private. It holds a single count of segments back from the playlist
         * end.
         */
        private OTVHlsLiveStartConfiguration(Builder builder) {
            startSegmentIndex = builder.startSegmentIndex;
        }

        /**
         * See {@link Builder#startSegmentIndex}
         */
        public final int startSegmentIndex;
    }

    /**
     *  All Track selector specific configurations are defined here
     */
    public static final class OTVTrackSelectorConfiguration {
        /**
         * This constructor is private and snapshots all track selector values. Languages may be
         * null, and viewport sizes may be VIEWPORT_UNSET.
         */
        private OTVTrackSelectorConfiguration(Builder builder) {
            maxVideoWidth = builder.maxVideoWidth;
            maxVideoHeight = builder.maxVideoHeight;
            minVideoWidth = builder.minVideoWidth;
            minVideoHeight = builder.minVideoHeight;
            maxVideoFrameRate = builder.maxVideoFrameRate;
            minVideoFrameRate = builder.minVideoFrameRate;
            maxVideoBitrate = builder.maxVideoBitrate;
            minVideoBitrate = builder.minVideoBitrate;
            maxAudioChannelCount = builder.maxAudioChannelCount;
            maxAudioBitrate = builder.maxAudioBitrate;
            exceedAudioConstraintsIfNecessary = builder.exceedAudioConstraintsIfNecessary;
            constrainAudioChannelCountToDeviceCapabilities = builder.constrainAudioChannelCountToDeviceCapabilities;
            allowAudioMixedMimeTypeAdaptiveness = builder.allowAudioMixedMimeTypeAdaptiveness;
            allowAudioMixedSampleRateAdaptiveness = builder.allowAudioMixedSampleRateAdaptiveness;
            allowAudioMixedChannelCountAdaptiveness = builder.allowAudioMixedChannelCountAdaptiveness;
            tunnelingEnabled = builder.tunnelingEnabled;
            viewportWidth = builder.viewportWidth;
            viewportHeight = builder.viewportHeight;
            viewportOrientationChange = builder.viewportOrientationChange;
            preferredAudioLanguage = builder.preferredAudioLanguage;
            preferredTextLanguage = builder.preferredTextLanguage;
        }

        /**
         * See {@link Builder#maxVideoWidth}
         */
        public final int maxVideoWidth;

        /**
         * See {@link Builder#maxVideoHeight}
         */
        public final int maxVideoHeight;

        /**
         * See {@link Builder#minVideoWidth}
         */
        public final int minVideoWidth;

        /**
         * See {@link Builder#minVideoHeight}
         */
        public final int minVideoHeight;

        /**
         * See {@link Builder#maxVideoFrameRate}
         */
        public final int maxVideoFrameRate;

        /**
         * See {@link Builder#minVideoFrameRate}
         */
        public final int minVideoFrameRate;

        /**
         * See {@link Builder#maxVideoBitrate}
         */
        public final int maxVideoBitrate;

        /**
         * See {@link Builder#minVideoBitrate}
         */
        public final int minVideoBitrate;

        /**
         * See {@link Builder#maxAudioChannelCount}
         */
        public final int maxAudioChannelCount;

        /**
         * See {@link Builder#maxAudioBitrate}
         */
        public final int maxAudioBitrate;

        /**
         * See {@link Builder#exceedAudioConstraintsIfNecessary}
         */
        public final boolean exceedAudioConstraintsIfNecessary;

        /**
         * See {@link Builder#constrainAudioChannelCountToDeviceCapabilities}
         */
        public final boolean constrainAudioChannelCountToDeviceCapabilities;

        /**
         * See {@link Builder#allowAudioMixedMimeTypeAdaptiveness}
         */
        public final boolean allowAudioMixedMimeTypeAdaptiveness;

        /**
         * See {@link Builder#allowAudioMixedSampleRateAdaptiveness}
         */
        public final boolean allowAudioMixedSampleRateAdaptiveness;

        /**
         * See {@link Builder#allowAudioMixedChannelCountAdaptiveness}
         */
        public final boolean allowAudioMixedChannelCountAdaptiveness;

        /**
         * See {@link Builder#tunnelingEnabled}
         */
        public final boolean tunnelingEnabled;

        /**
         * See {@link Builder#viewportWidth}
         */
        public final int viewportWidth;

        /**
         * See {@link Builder#viewportHeight}
         */
        public final int viewportHeight;

        /**
         * See {@link Builder#viewportOrientationChange}
         */
        public final boolean viewportOrientationChange;

        /**
         * See {@link Builder#preferredAudioLanguage}
         */
        public final String preferredAudioLanguage;

        /**
         * See {@link Builder#preferredTextLanguage}
         */
        public final String preferredTextLanguage;

    }

    /**
     * All buffere control configurations are defined here
     *
     */
    public static final class OTVBufferingControlConfiguration {
        /**
         * This constructor is private. Values are copied as given, with no ordering check between
         * the minimum and maximum buffer.
         */
        private OTVBufferingControlConfiguration(Builder builder) {
            minBufferMs = builder.minBufferMs;
            maxBufferMs = builder.maxBufferMs;
            bufferForPlaybackMs = builder.bufferForPlaybackMs;
            bufferForPlaybackAfterRebufferMs = builder.bufferForPlaybackAfterRebufferMs;
        }

        /**
         * See {@link Builder#minBufferMs}
         */
        public final int minBufferMs;

        /**
         * See {@link Builder#maxBufferMs}
         */
        public final int maxBufferMs;

        /**
         * See {@link Builder#bufferForPlaybackMs}
         */
        public final int bufferForPlaybackMs;

        /**
         * See {@link Builder#bufferForPlaybackAfterRebufferMs}
         */
        public final int bufferForPlaybackAfterRebufferMs;
    }

    /**
     * All Live configurations are defined here
     *
     */
    public static final class OTVLiveConfiguration {

        /**
         * This constructor is private. Offsets may hold TIME_UNSET and speeds may hold RATE_UNSET,
         * meaning the media-defined values apply.
         */
        private OTVLiveConfiguration(Builder builder) {
            liveTargetOffsetMs = builder.liveTargetOffsetMs;
            liveMinOffsetMs = builder.liveMinOffsetMs;
            liveMaxOffsetMs = builder.liveMaxOffsetMs;
            liveMinPlaybackSpeed = builder.liveMinPlaybackSpeed;
            liveMaxPlaybackSpeed = builder.liveMaxPlaybackSpeed;
        }

        /**
         * See {@link Builder#liveTargetOffsetMs}
         */
        public final long liveTargetOffsetMs;

        /**
         * See {@link Builder#liveMinOffsetMs}
         */
        public final long liveMinOffsetMs;

        /**
         * See {@link Builder#liveMaxOffsetMs}
         */
        public final long liveMaxOffsetMs;

        /**
         * See {@link Builder#liveMinPlaybackSpeed}
         */
        public final float liveMinPlaybackSpeed;

        /**
         * See {@link Builder#liveMaxPlaybackSpeed}
         */
        public final float liveMaxPlaybackSpeed;
    }

    /**
     * All live playback speed control configurations are defined here
     */
    public static final class OTVLivePlaybackSpeedControl {
        /**
         * This constructor is private and snapshots the speed-control tuning values from the
         * builder.
         */
        private OTVLivePlaybackSpeedControl(Builder builder) {
            fallbackMinPlaybackSpeed = builder.fallbackMinPlaybackSpeed;
            fallbackMaxPlaybackSpeed = builder.fallbackMaxPlaybackSpeed;
            minUpdateIntervalMs = builder.minUpdateIntervalMs;
            proportionalControlFactor = builder.proportionalControlFactor;
            maxLiveOffsetErrorMsForUnitSpeed = builder.maxLiveOffsetErrorMsForUnitSpeed;
            targetLiveOffsetIncrementOnRebufferMs = builder.targetLiveOffsetIncrementOnRebufferMs;
            minPossibleLiveOffsetSmoothingFactor = builder.minPossibleLiveOffsetSmoothingFactor;
        }

        /**
         * See {@link Builder#fallbackMinPlaybackSpeed}
         */
        public final float fallbackMinPlaybackSpeed;

        /**
         * See {@link Builder#fallbackMaxPlaybackSpeed}
         */
        public final float fallbackMaxPlaybackSpeed;

        /**
         * See {@link Builder#minUpdateIntervalMs}
         */
        public final long minUpdateIntervalMs;

        /**
         * See {@link Builder#proportionalControlFactor}
         */
        public final float proportionalControlFactor;

        /**
         * See {@link Builder#maxLiveOffsetErrorMsForUnitSpeed}
         */
        public final long maxLiveOffsetErrorMsForUnitSpeed;

        /**
         * See {@link Builder#targetLiveOffsetIncrementOnRebufferMs}
         */
        public final long targetLiveOffsetIncrementOnRebufferMs;

        /**
         * See {@link Builder#minPossibleLiveOffsetSmoothingFactor}
         */
        public final float minPossibleLiveOffsetSmoothingFactor;
    }

}
