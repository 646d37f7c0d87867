/*
 * Declares the synchronous cache layer under the TV data. It writes channels, playback options and
 * broadcasts into the local database, reads them back, and keeps two in-memory caches: one for
 * channels and one for the broadcast airing now. initCacheComponents is the step that builds those
 * caches, and reInitNowBroadcastCache is a separate entry point for the now-broadcast cache. The
 * channel order, the entitlements and the TIF mapping are stored next to the channels. TvHandler
 * exposes the same memory lookups and now-cache calls under the same names.
 */
package tv.caldelio.threeready.api.tv;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelMapping;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Synchronous access to the local TV database (channels, playback options, broadcasts) and to
 * the in-memory channel and now-broadcast caches.
 */
public interface TvCacheProxy extends Component {

    /**
     * Builds the in-memory caches; called once the configuration is loaded.
     */
    void initCacheComponents();

    void reInitNowBroadcastCache();

    TvChannel getChannelFromMemoryCache(String channelId);

    Broadcast getNowBroadcastFromMemoryCache(String channelId);

    boolean isNowBroadcastMapEmpty();

    // Channels.

    /**
     * Replaces the stored channels and their playback options.
     *
     * @param channelMappings Backend channels with the TIF channel each plays from, if any.
     * @param channelOrderMap The user's channel order to keep, channel id to position.
     */
    void saveTvChannels(List<ChannelMapping> channelMappings, Map<String, Integer> channelOrderMap);

    /**
     * @param channelEntitlements Channel id to entitled flag.
     */
    void updateChannelEntitlements(Map<String, Boolean> channelEntitlements);

    String getChannelLogoUrl(String channelId);

    Map<String, TvChannel> getChannelsMap();

    /**
     * Takes the channel count together with the position. TvHandler's getChannelByPosition takes
     * the position alone.
     */
    TvChannel getChannelByPosition(int position, int numberOfChannels);

    TvChannel getChannel(String channelId);

    List<TvChannel> getAdultChannels();

    List<TvChannel> getEntitledChannels();

    List<TvChannel> getChannels();

    /**
     * The caller chooses the query through the URI. TvContract.Channel offers the joined, current
     * lineup and raw channel URIs.
     */
    List<TvChannel> getChannels(Uri uri);

    /**
     * Module-driven form of the channel query, bounded by the caller's maxRequestItemCount.
     */
    List<TvChannel> getChannels(ModuleConfig module, int maxRequestItemCount);

    String getAppChannelPackageId(String channelId);

    String[] getChannelIds();

    List<String> getDvbChannelIds();

    boolean hasDvbChannels();

    List<String> getEntitledChannelIds();

    /**
     * Clears the last played channel when it is no longer one of the given types.
     */
    void validateLastPlayedChannel(CacheMethods cacheMethods, ChannelType... channelType);

    /**
     * @return Channel id to position in the user's channel list.
     */
    Map<String, Integer> getChannelOrder();

    /**
     * Takes the same kind of channel id to position map that getChannelOrder returns and that
     * saveTvChannels receives.
     */
    void saveChannelOrder(Map<String, Integer> newOrder);

    void resetChannelOrder();

    /**
     * Rewrites the TIF playback options from the channels TIF lists now.
     */
    void updatePlaybackOptions(boolean isRefresh);

    /**
     * @return The playback options of a channel, preferred one first.
     */
    List<PlaybackOptionType> getChannelPlaybackOptions(String channelId, boolean onlyChannels, boolean onlyAvailable, boolean hasInternet, boolean hasCableConnect);

    /**
     * @return Map holding both directions: TIF channel id to channel id and channel id to TIF
     * channel id.
     */
    Map<String, String> getTifChannelMapping();

    // Broadcasts.

    void saveBaseBroadcasts(List<Broadcast> broadcastList, long lastUpdateTime);

    /**
     * Unlike saveBaseBroadcasts, this method also takes a time window and channel ids. These are
     * the same inputs that the TvContract broadcast URI builders take.
     */
    void saveRangeBroadcasts(List<Broadcast> broadcastList, long lastUpdateTime, long startTime, long endTime, boolean isChannelSet, String... channelIds);

    /**
     * @return True if the stored broadcasts of any of the channels leave a gap in the interval.
     */
    boolean detectBroadcastGapsInDB(long intervalStart, long intervalEnd, String... channelIds);

    Broadcast getNowBroadcastByChannelId(String channelId);

    /**
     * The now, now-next and next queries take a module config and an item count. The varargs
     * overload of getNowBroadcasts takes channel ids directly instead.
     */
    List<Broadcast> getNowBroadcasts(ModuleConfig config, int itemCount);

    List<Broadcast> getNowNextBroadcasts(ModuleConfig config, int itemCount);

    List<Broadcast> getNextBroadcasts(ModuleConfig config, int itemCount);

    List<Broadcast> getNowBroadcasts(String... channelIds);

    /**
     * Takes only a bound on the broadcast end, not a full window.
     */
    Broadcast getBroadcast(String channelId, long endGreaterThan);

    List<Broadcast> getBroadcasts();

    /**
     * @return Broadcasts keyed by channel id.
     */
    Map<String, List<Broadcast>> getAllBroadcasts();

    List<Broadcast> getAllBroadcastsInTimeframe(long startTime, long endTime);

    List<Broadcast> getChannelBroadcasts(String channelId, long startTime, long endTime);

    List<Broadcast> getChannelAllBroadcasts(String channelId);

    /**
     * Links and technicals are separate tables in TvContract. Both decorators take and return a
     * broadcast list, so their calls can be chained.
     */
    List<Broadcast> decorateBroadcastsWithLinks(List<Broadcast> broadcasts);

    List<Broadcast> decorateBroadcastsWithTechnicals(List<Broadcast> broadcasts);

    /**
     * The start and end are boxed Long values, unlike the other windows here, so either can be
     * null. The result is a DataSource rather than a list.
     */
    DataSource<Broadcast> getBroadcastEpisodesForSeries(Long startTime, Long endTime, int maxListSize, String programId, String seriesId);
}
