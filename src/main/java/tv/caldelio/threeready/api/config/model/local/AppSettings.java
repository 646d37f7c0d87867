/*
 * Holds the general application settings that Gson fills from JSON, matching each field to the key
 * in its @SerializedName. Nothing is validated and there are no setters, so a key missing from the
 * JSON leaves its field at the Java default: 0, false or null. Getters that take a TimeUnit
 * convert a stored whole-second or whole-hour count into the caller's unit. The other getters
 * return the stored value unchanged, so the caller has to know its unit from the key name. The
 * only derived values are the empty-list fallback for OTT encodings and the largest replay window.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;

/**
 * Contains the definition for general application settings.
 *
 */
public class AppSettings implements Serializable, Component {
    /**
     * Stored in whole seconds and read only through getGuideTimeout, which converts it to the unit
     * the caller asks for.
     */
    @SerializedName("guide_timeout_seconds")
    private int guideTimeoutSeconds;

    /**
     * The key says seconds, but getQueryTimeout returns the int as stored with no TimeUnit
     * conversion, so callers get seconds.
     */
    @SerializedName("query_timeout_seconds")
    private int queryTimeout;

    @SerializedName("zapper_timeout_seconds")
    private int zapperTimeoutSeconds;

    @SerializedName("scan_timeout_seconds")
    private int scanTimeoutSeconds;

    /**
     * A raw minute count returned as-is by getEpgTimelineInterval.
     */
    @SerializedName("epg_timeline_interval_value_minutes")
    private int timelineIntervalValueMinutes;

    @SerializedName("epg_visible_frame_length")
    private int epgVisibleFrameLength;

    @SerializedName("epg_visible_rows")
    private int epgVisibleRows;

    @SerializedName("epg_selectable_rows")
    private int epgSelectableRows;

    @SerializedName("time_set_timeout_seconds")
    private int timeSetTimeoutSeconds;

    @SerializedName("vod_new_content_marker_availability_days")
    private int vodNewContentMarkerAvailabilityDays;
    @SerializedName("apps_page_collection_columns_number")
    private int appsCollectionColumnsNumber;
    /**
     * Whole hours; getProgramGuidePageSize converts from TimeUnit.HOURS, not seconds.
     */
    @SerializedName("guide_page_size_hours")
    private int programGuidePageSizeHours;
    @SerializedName("epg_cache_sync_timeout_seconds")
    private int epgCacheSyncTimeoutSeconds;
    /**
     * Nothing checks that this maximum is at least the minimum below; both getters return the raw
     * second counts.
     */
    @SerializedName("authentication_maximum_retry_timeout_seconds")
    private int authenticationMaximumRetryTimeoutSeconds;
    @SerializedName("authentication_minimum_retry_timeout_seconds")
    private int authenticationMinimumRetryTimeoutSeconds;
    @SerializedName("authentication_suspend_seconds")
    private int authenticationSuspendSeconds;
    @SerializedName("remote_name")
    private String remoteName;
    @SerializedName("minimum_seeking_speed_seconds")
    private int minimumSeekingSpeedSeconds;
    @SerializedName("maximum_seeking_speed_seconds")
    private int maximumSeekingSpeedSeconds;
    @SerializedName("maximum_seeking_speed_rewind_seconds")
    private int maximumSeekingSpeedRewindSeconds;
    @SerializedName("single_press_jump_factor_percentage")
    private int singlePressJumpFactorPercentage;
    @SerializedName("long_press_jump_factor")
    private int longPressJumpFactor;
    /**
     * The key says seconds, but getSpinnerDelay returns the raw int with no unit conversion.
     */
    @SerializedName("spinner_delay_seconds")
    private int spinnerDelay;

    /**
     * The key has no unit suffix, but getPlayerUiDisappearTimeout reads it as seconds.
     */
    @SerializedName("player_ui_disappear_timeout")
    private int playerUiDisappearTimeout;

    /**
     * Null when the key is absent; getOttEncodings replaces null with an empty list.
     */
    @SerializedName("ott_encodings")
    private List<String> ottEncodings;

    @SerializedName("max_number_of_channels")
    private int maxNumberOfChannels;
    @SerializedName("continue_watch_percentage")
    private float continueWatchPercentage;

    /**
     * Null when the key is absent; getProductReplayIds returns the array as stored.
     */
    @SerializedName("product_replay_ids")
    private String[] productReplayIds;
    /**
     * Values are boxed Integers, so a JSON null value becomes a null entry; getMaxReplayWindow
     * skips those entries.
     */
    @SerializedName("product_replay_windows")
    private Map<String, Integer> productReplayWindows;
    @SerializedName("parental_control_temporal_unblock_seconds")
    private int parentalControlTemporalUnblockSeconds;
    @SerializedName("filtered_broadcasts_time_frame_days")
    private int filteredBroadcastsTimeFrameDays;
    @SerializedName("system_update_check_hours")
    private int systemUpdateCheckHours;
    @SerializedName("system_update_timeout_seconds")
    private int systemUpdateTimeoutSeconds;
    @SerializedName("cable_check_period_seconds")
    private int cableCheckPeriodSeconds;
    @SerializedName("stripe_default_limit")
    private int stripeDefaultLimit;
    @SerializedName("block_restricted_content")
    private boolean blockRestrictedContent;
    @SerializedName("ping_address")
    private String pingAddress;

    public int getQueryTimeout() {
        return queryTimeout;
    }

    public long getScanTimeout(TimeUnit unit) {
        // TimeUnit.convert truncates toward zero and saturates on overflow. For example, 90 stored
        // seconds give 1 for MINUTES and 90000 for MILLISECONDS.
        return unit.convert(scanTimeoutSeconds, TimeUnit.SECONDS);
    }

    public long getGuideTimeout(TimeUnit unit) {
        return unit.convert(guideTimeoutSeconds, TimeUnit.SECONDS);
    }

    public long getZapperTimeout(TimeUnit unit) {
        return unit.convert(zapperTimeoutSeconds, TimeUnit.SECONDS);
    }

    public int getEpgTimelineInterval() {
        return timelineIntervalValueMinutes;
    }

    public int getEpgVisibleFrameLength() {
        return epgVisibleFrameLength;
    }

    public int getEpgVisibleRows() {
        return epgVisibleRows;
    }

    public int getEpgSelectableRows() {
        return epgSelectableRows;
    }

    public int getVodNewContentMarkerAvailabilityDays() {
        return vodNewContentMarkerAvailabilityDays;
    }

    public int getAppsCollectionColumnsNumber() {
        return appsCollectionColumnsNumber;
    }

    public long getTimeSetTimeout(TimeUnit unit) {
        return unit.convert(timeSetTimeoutSeconds, TimeUnit.SECONDS);
    }

    public long getPlayerUiDisappearTimeout(TimeUnit unit) {
        return unit.convert(playerUiDisappearTimeout, TimeUnit.SECONDS);
    }

    public long getProgramGuidePageSize(TimeUnit unit) {
        // Converts from hours, so a stored 6 gives 360 for MINUTES and 0 for DAYS, because the
        // result truncates.
        return unit.convert(programGuidePageSizeHours, TimeUnit.HOURS);
    }

    public long getEpgCacheSyncTimeout(TimeUnit unit) {
        return unit.convert(epgCacheSyncTimeoutSeconds, TimeUnit.SECONDS);
    }

    public List<String> getOttEncodings() {
        // A missing list comes back as the immutable Collections.emptyList(). A present list is
        // returned as the same instance, not a copy.
        return ottEncodings == null ? Collections.emptyList() : ottEncodings;
    }

    public Map<String, Integer> getProductReplayWindows() {
        // Unlike getOttEncodings, this can return null when the key is absent.
        return productReplayWindows;
    }

    /**
     * Returns the largest non-null window. For example, {"a":3,"b":null,"c":7} gives 7. An empty
     * map, or one whose values are all null, gives 0 through orElse.
     */
    public int getMaxReplayWindow() {
        if (productReplayWindows != null) {
            return productReplayWindows.values()
                    .stream()
                    .filter(Objects::nonNull)
                    .max(Integer::compareTo)
                    .orElse(0);
        }
        // With no map, the result is 0, the same as for an empty map.
        return 0;
    }

    public String[] getProductReplayIds() {
        return productReplayIds;
    }

    public int getAuthenticationMaximumRetryTimeoutSeconds() {
        return authenticationMaximumRetryTimeoutSeconds;
    }

    public int getAuthenticationMinimumRetryTimeoutSeconds() {
        return authenticationMinimumRetryTimeoutSeconds;
    }

    public int getAuthenticationSuspendSeconds() {
        return authenticationSuspendSeconds;
    }

    public long getParentalControlTemporalUnblockSeconds(TimeUnit unit) {
        return unit.convert(parentalControlTemporalUnblockSeconds, TimeUnit.SECONDS);
    }

    public String getRemoteName() {
        return remoteName;
    }

    public int getMinimumSeekingSpeedSeconds() {
        return minimumSeekingSpeedSeconds;
    }

    public int getMaximumSeekingSpeedSeconds() {
        return maximumSeekingSpeedSeconds;
    }

    public int getMaximumSeekingSpeedRewindSeconds() { return maximumSeekingSpeedRewindSeconds; }

    public int getSinglePressJumpFactorPercentage() {
        return singlePressJumpFactorPercentage;
    }

    public int getLongPressJumpFactor() {
        return longPressJumpFactor;
    }

    public int getSpinnerDelay() {
        return spinnerDelay;
    }

    public int getMaxNumberOfChannels() {
        return maxNumberOfChannels;
    }

    public float getContinueWatchPercentage() {
        return continueWatchPercentage;
    }

    public int getFilteredBroadcastsTimeFrameDays() {
        return filteredBroadcastsTimeFrameDays;
    }

    /**
     * Returns raw hours with no TimeUnit conversion, unlike the neighbouring
     * getSystemUpdateTimeout.
     */
    public int getSystemUpdateCheckPeriodHours() { return systemUpdateCheckHours; }

    public long getSystemUpdateTimeout(TimeUnit unit) {
        return unit.convert(systemUpdateTimeoutSeconds, TimeUnit.SECONDS);
    }

    public int getStripeDefaultLimit() {
        return stripeDefaultLimit;
    }

    /**
     * False when the key is absent, because no field initializer sets another default.
     */
    public boolean blockRestrictedContent() {
        return blockRestrictedContent;
    }

    /**
     * Returned as stored; null when the key is absent.
     */
    public String getPingAddress() {
        return pingAddress;
    }
}
