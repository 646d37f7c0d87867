package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;

/**
 * Response model which holds configurations related to asset playback.
 */

public class PlaybackSettings implements Serializable, Component {

    @SerializedName("stun_server_host")
    private String stunServerHost;

    @SerializedName("stun_server_port")
    private int stunServerPort;

    @SerializedName("heartbeat")
    private int heartbeat;

    /**
     * Five minutes expressed in seconds, used when the config leaves the heartbeat at zero.
     */
    private static final int DEFAULT_HEARTBEAT = 5 * 60;

    /**
     * Max buffer length for the OTT stream.
     */
    @SerializedName("ott_player_max_buffer_seconds")
    private Long ottPlayerMaxBufferSeconds;

    /**
     * Min buffer length for the OTT stream.
     */
    @SerializedName("ott_player_min_buffer_seconds")
    private Long ottPlayerMinBufferSeconds;

    /**
     * The start of the buffer when an OTT Live stream start.
     */
    @SerializedName("ott_live_player_min_buffer_seconds")
    private Long ottLivePlayerMinBufferSeconds;

    /**
     * The end of the buffer when an OTT Live stream start.
     */
    @SerializedName("ott_live_player_max_buffer_seconds")
    private Long ottLivePlayerMaxBufferSeconds;

    /**
     * MW playback timeout duration in seconds.
     */
    @SerializedName("mw_playback_timeout_seconds")
    private long mwPlaybackTimeoutSeconds;

    /**
     * OTT playback timeout duration in seconds.
     */
    @SerializedName("ott_playback_timeout_seconds")
    private long ottPlaybackTimeoutSeconds;

    /**
     * The time it should be started streaming at, before the end of currently recorded playback
     * in milliseconds. It is used for live streaming.
     */
    @SerializedName("ott_live_edge_latency_ms")
    private long ottLiveEdgeLatencyMs;

    /**
     * Timeout in seconds after which a backup stream is started if the initial playback doesn't start.
     */
    @SerializedName("playback_fallback_timeout_seconds")
    private long playbackFallbackTimeoutSeconds;

    /**
     * How much time should be skipped in case of "skip back" action.
     */
    @SerializedName("single_skip_back_seconds")
    private int skipBackSeconds;

    /**
     * How much time should be skipped in case of "skip forward" action.
     */
    @SerializedName("single_skip_forward_seconds")
    private int skipForwardSeconds;

    /**
     * Time in seconds to skip per second of the long press for long skip forward/back.
     */
    @SerializedName("long_press_skip_factor")
    private int longPressSkipFactor;

    /**
     * Duration in seconds of the near end part of an on demand asset where we should not send restart hints.
     */
    @SerializedName("restart_min_position_seconds")
    private long restartMinPositionSeconds;

    /**
     * Interpreted in minutes by getTimeshiftBufferSize.
     */
    @SerializedName("timeshift_buffer_size_minutes")
    private int timeshiftBufferSizeMinutes;

    /**
     * If we stay on a onDemand channel that has multiple streams watchable assets, we need to wait a bit
     * for the playlist to be processed by the backend.
     * This constant specifies a delay time in seconds, before every zapping change to replay another asset.
     */
    @SerializedName("on_demand_stream_switch_delay_seconds")
    private long onDemandStreamSwitchDelaySeconds;

    /**
     * Boxed so an absent value stays null rather than zero.
     */
    @SerializedName("ott_profile_blacklist_timeout_seconds")
    private Long ottProfileBlacklistTimeoutSeconds;

    /**
     * Request interval for the /heartbeat service.
     */
    public int getHeartbeat() {
        // A missing or zero heartbeat falls back to 300 seconds and is stored, so later calls skip
        // the check.
        if (heartbeat == 0) {
            heartbeat = DEFAULT_HEARTBEAT;
        }
        return heartbeat;
    }

    /**
     * Min buffer length for the OTT Live stream.
     */
    public Long getOttLivePlayerMinBuffer(TimeUnit timeUnit) {
        // Null means the config gave no value, so callers can keep the player's own default
        // instead of getting zero.
        return ottLivePlayerMinBufferSeconds == null
                ? null
                : timeUnit.convert(ottLivePlayerMinBufferSeconds, TimeUnit.SECONDS);
    }

    /**
     * Max buffer length for the OTT Live stream.
     */
    public Long getOttLivePlayerMaxBuffer(TimeUnit timeUnit) {
        return ottLivePlayerMaxBufferSeconds == null
                ? null
                : timeUnit.convert(ottLivePlayerMaxBufferSeconds, TimeUnit.SECONDS);
    }

    /**
     * Min buffer length for the OTT stream.
     */
    public Long getOttPlayerMinBuffer(TimeUnit timeUnit) {
        return ottPlayerMinBufferSeconds == null
                ? null
                : timeUnit.convert(ottPlayerMinBufferSeconds, TimeUnit.SECONDS);
    }

    /**
     * How many seconds the profile is blacklisted if no stream was found with it.
     */
    public Long getOttProfileBlacklistTimeoutSeconds(TimeUnit timeUnit) {
        // Null when unset; for example 90 seconds requested in milliseconds gives 90000.
        return ottProfileBlacklistTimeoutSeconds == null
                ? null
                : timeUnit.convert(ottProfileBlacklistTimeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * Max buffer length for the OTT stream.
     */
    public Long getOttPlayerMaxBuffer(TimeUnit timeUnit) {
        return ottPlayerMaxBufferSeconds == null
                ? null
                : timeUnit.convert(ottPlayerMaxBufferSeconds, TimeUnit.SECONDS);
    }

    /**
     * MW playback timeout duration for the playbacks.
     */
    public long getMwPlaybackTimeout(TimeUnit timeUnit) {
        // Unset primitive fields read as zero, so this returns 0 when the config omits the value.
        return timeUnit.convert(mwPlaybackTimeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * OTT playback timeout duration for the playbacks.
     */
    public long getOttPlaybackTimeout(TimeUnit timeUnit) {
        return timeUnit.convert(ottPlaybackTimeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * Timeout after which a backup stream is started, converted from seconds; 0 when unset.
     */
    public long getPlaybackFallbackTimeout(TimeUnit timeUnit) {
        return timeUnit.convert(playbackFallbackTimeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     *  Duration of the near end part of an on demand asset where we should not send restart hints.
     */
    public long getRestartMinPositionSeconds(TimeUnit timeUnit) {
        return timeUnit.convert(restartMinPositionSeconds, TimeUnit.SECONDS);
    }

    /**
     * Get the skip back value from the config.
     */
    public long getSkipBack(TimeUnit timeUnit) {
        return timeUnit.convert(skipBackSeconds, TimeUnit.SECONDS);
    }

    /**
     * Get the skip forward value from the config.
     */
    public long getSkipForward(TimeUnit timeUnit) {
        return timeUnit.convert(skipForwardSeconds, TimeUnit.SECONDS);
    }

    /**
     * Get the factor for long skip back/forward.
     * @return Time to skip in seconds per second of user holding the forward/rewind button.
     */
    public int getLongPressSkipFactor() {
        return longPressSkipFactor;
    }

    /**
     *  Minimum speed for the skip forward/back percentage values which we accept from configuration.
     */
    public long getMinimumSeekingSpeed(TimeUnit timeUnit) {
        // TimeUnit.convert truncates toward zero, so 30 seconds asked for in minutes returns 0.
        return timeUnit.convert(mMinimumSeekingSpeedSeconds, TimeUnit.SECONDS);
    }

    /**
     *  Maximum speed for the skip forward/back percentage values which we accept from configuration.
     */
    public long getMaximumSeekingSpeed(TimeUnit timeUnit) {
        return timeUnit.convert(mMaximumSeekingSpeedSeconds, TimeUnit.SECONDS);
    }

    /**
     * Upper seeking bound used for rewind, kept apart from the forward maximum.
     */
    public long getMaximumSeekingSpeedRewind(TimeUnit timeUnit) {
        return timeUnit.convert(mMaximumSeekingSpeedRewindSeconds, TimeUnit.SECONDS);
    }

    /**
     * Singe press jump factor percentage value.
     */
    public int getSinglePressJumpFactorPercentage() {
        return mSinglePressJumpFactorPercentage;
    }

    /**
     * Duration until the end of the recorded stream that the player should skip when recording ends.
     */
    public long getSeekToEndDuration(TimeUnit timeUnit) {
        // The float seconds are cast to long first, so a configured 2.7 becomes 2 seconds before
        // conversion.
        return timeUnit.convert((long) mSeekToEndSeconds, TimeUnit.SECONDS);
    }

    /**
     * Delay after which the "start over" button should be visible after entering fullscreen.
     */
    public long getStartOverAppearingDelay(TimeUnit timeUnit) {
        return timeUnit.convert(mStartOverAppearingDelaySeconds, TimeUnit.SECONDS);
    }

    /**
     * Length of the timeshift buffer size.
     * @return Timeshift buffer size in the requested time unit.
     */
    public long getTimeshiftBufferSize(TimeUnit timeUnit) {
        // Stored in minutes unlike the other durations; 30 minutes in seconds gives 1800.
        return timeUnit.convert(timeshiftBufferSizeMinutes, TimeUnit.MINUTES);
    }

    /**
     * Live edge latency of the timeshift.
     * The positive duration before the live edge to start streaming.
     */
    public long getLiveEdgeLatency(TimeUnit timeUnit) {
        // Stored in milliseconds; 1500 ms asked for in seconds truncates to 1.
        return timeUnit.convert(ottLiveEdgeLatencyMs, TimeUnit.MILLISECONDS);
    }

    /**
     * If we stay on a onDemand channel that has multiple streams watchable assets, we need to wait a bit
     * for the playlist to be processed by the backend.
     * This constant specifies a delay time, before every zapping change.
     */
    public long getOnDemandStreamSwitchDelay(TimeUnit timeUnit) {
        return timeUnit.convert(onDemandStreamSwitchDelaySeconds, TimeUnit.SECONDS);
    }

    /**
     * Null when the config has no STUN host; the port is 0 in that case.
     */
    public String getStunServerHost() {
        return stunServerHost;
    }

    public int getStunServerPort() {
        return stunServerPort;
    }

    public PrimeTime getPrimeTime() {
        return primeTime;
    }

    public PrimeTimeOfTheNextDay getPrimeTimeOfTheNextDay() {
        return primeTimeOfTheNextDay;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing settings object;
     * both values are raw strings as delivered by the config.
     */
    public class PrimeTime implements Serializable {

        @SerializedName("default")
        private String defaultTime;

        @SerializedName("PST")
        private String PSTTime;

        public String getDefaultTime() {
            return defaultTime;
        }

        public String getPSTTime() {
            return PSTTime;
        }
    }

    public class PrimeTimeOfTheNextDay implements Serializable {

        @SerializedName("default")
        private String defaultTime;

        @SerializedName("PST")
        private String PSTTime;

        public String getDefaultTime() {
            return defaultTime;
        }

        public String getPSTTime() {
            return PSTTime;
        }
    }

    /**
     * Declared after the accessors; field order does not affect Gson mapping by name.
     */
    @SerializedName("prime_time")
    private PrimeTime primeTime;
    @SerializedName("prime_time_of_the_next_day")
    private PrimeTimeOfTheNextDay primeTimeOfTheNextDay;

    /**
     * The duration in seconds (floated, for user readability in config system) when the player should skip
     * to the real end of the timeshift recording.
     */
    @SerializedName("seek_to_end_seconds")
    private float mSeekToEndSeconds;

    /**
     * Minimum skipping value that we accept from configuration.
     */
    @SerializedName("minimum_seeking_speed_seconds")
    private int mMinimumSeekingSpeedSeconds;

    /**
     * Maximum skipping value that we accept from configuration.
     */
    @SerializedName("maximum_seeking_speed_seconds")
    private int mMaximumSeekingSpeedSeconds;

    @SerializedName("maximum_seeking_speed_rewind_seconds")
    private int mMaximumSeekingSpeedRewindSeconds;

    /**
     * The percentage that will be skipped below the minimum seeking speed to the maximum seeking speed.
     * 0 means the minimum value, 100 means always the maximum speed.
     */
    @SerializedName("single_press_jump_factor_percentage")
    private int mSinglePressJumpFactorPercentage;

    /**
     * The duration in seconds the "Start Over" button icon should be visible after the fullscreen view appeared.
     */
    @SerializedName("start_over_appearing_delay_seconds")
    private int mStartOverAppearingDelaySeconds;
}
