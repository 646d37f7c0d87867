/*
 * Holds the EPG and cache timing settings that Gson fills from JSON by the @SerializedName keys.
 * Each getter that takes a TimeUnit converts a stored whole-minute or whole-hour count with
 * TimeUnit.convert, which truncates toward zero. The chunk sizes, the extra channel count and the
 * broadcast update intervals are returned as raw numbers. Missing keys leave fields at 0.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;

public class CacheSettings implements Serializable, Component {

    /**
     * Stored as long hours, so the window conversions below start from a long rather than an int.
     */
    @SerializedName("epg_loading_window_past_hours")
    private long epgLoadingWindowPastHours;

    @SerializedName("epg_loading_window_future_hours")
    private long epgLoadingWindowFutureHours;

    @SerializedName("channels_refresh_hours")
    private int channelsRefreshHours;

    @SerializedName("epg_cache_update_min")
    private int epgCacheUpdateMin;

    @SerializedName("epg_extra_channels_cache")
    private int epgExtraChannelsCache;

    /**
     * Nothing checks that the maximum chunk is at least the minimum; both getters return raw
     * hours.
     */
    @SerializedName("epg_max_chunk_hours")
    private long epgMaximumChunkHours;

    @SerializedName("epg_min_chunk_hours")
    private long epgMinimumChunkHours;

    @SerializedName("epg_past_update_broadcasts_interval_days")
    private int pastUpdateBroadcastsIntervalDays;

    @SerializedName("epg_future_update_broadcasts_interval_days")
    private int futureUpdateBroadcastsIntervalDays;

    @SerializedName("schedule_distribution_minutes")
    private int scheduleDistributionMinutes;

    @SerializedName("worlds_items_cache_update_hours")
    private int worldsItemsCacheUpdateHours;

    @SerializedName("worlds_top_categories_cache_update_hours")
    private int worldsTopCategoriesCacheUpdateHours;

    public long getScheduleDistribution(TimeUnit unit) {
        // Converts from minutes. For example, a stored 90 gives 5400 for SECONDS and 1 for HOURS,
        // because the result truncates.
        return unit.convert(scheduleDistributionMinutes, TimeUnit.MINUTES);
    }

    public long getChannelsRefreshInterval(TimeUnit unit) {
        return unit.convert(channelsRefreshHours, TimeUnit.HOURS);
    }

    public int getEpgExtraChannelsCache() {
        return epgExtraChannelsCache;
    }

    public long getEpgCacheUpdate(TimeUnit unit) {
        // The key is in minutes even though the field name ends in "Min", so getEpgCacheUpdate
        // converts from TimeUnit.MINUTES.
        return unit.convert(epgCacheUpdateMin, TimeUnit.MINUTES);
    }

    public long getEpgMinimumChunkHours() {
        return epgMinimumChunkHours;
    }

    public long getEpgMaximumChunkHours() {
        return epgMaximumChunkHours;
    }

    public int getPastUpdateBroadcastsIntervalDays() {
        return pastUpdateBroadcastsIntervalDays;
    }

    public int getFutureUpdateBroadcastsIntervalDays() {
        return futureUpdateBroadcastsIntervalDays;
    }

    public long getEpgLoadingWindowPast(TimeUnit unit) {
        return unit.convert(epgLoadingWindowPastHours, TimeUnit.HOURS);
    }

    public long getEpgLoadingWindowFuture(TimeUnit unit) {
        return unit.convert(epgLoadingWindowFutureHours, TimeUnit.HOURS);
    }

    public long getWorldsItemsCacheUpdateHours(TimeUnit unit) {
        // Despite the "Hours" suffix in the method name, the result is in the caller's unit. A
        // stored 2 gives 120 for MINUTES.
        return unit.convert(worldsItemsCacheUpdateHours, TimeUnit.HOURS);
    }

    public long getWorldsTopCategoriesCacheUpdateHours(TimeUnit unit) {
        return unit.convert(worldsTopCategoriesCacheUpdateHours, TimeUnit.HOURS);
    }
}
