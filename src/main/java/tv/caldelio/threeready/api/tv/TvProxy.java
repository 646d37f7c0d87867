/*
 * Declares the blocking backend calls behind the TV features. Every fetch method throws
 * IOException, so callers handle the failure themselves and, on Android, must keep these calls off
 * the main thread. Results come back as plain models, or as maps keyed by channel id for the EPG,
 * now and entitlement calls. Only the two decorateBroadcastWithChannel overloads declare no
 * IOException, since they wrap a broadcast the caller already has.
 */
package tv.caldelio.threeready.api.tv;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelResponse;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Synchronous access to the TV data of the backend: channels, EPG, broadcast details and TV
 * series.
 */
public interface TvProxy extends Component {

    /**
     * @return One page of the channel list, of at most limit channels.
     */
    ChannelResponse getChannels(int limit) throws IOException;

    /**
     * @return Broadcasts between start and end, keyed by channel id.
     */
    Map<String, List<Broadcast>> getEpgBroadcasts(long start, long end) throws IOException;

    /**
     * @return Channel id to entitled flag.
     */
    Map<String, Boolean> getContentRightsForChannels(List<String> channelIds) throws IOException;

    /**
     * @return The broadcasts airing now, keyed by channel id.
     */
    Map<String, List<Broadcast>> getNowBroadcasts() throws IOException;

    /**
     * Unlike the other channel queries, this takes the channel ids as one string, not as a list or
     * varargs.
     */
    List<Broadcast> getChannelIntervalBroadcasts(long from, long until, String channelIds) throws IOException;

    CompleteBroadcast getBroadcastDetailsById(String broadcastId) throws IOException;

    /**
     * Takes a start time together with the content id, as TvHandler's lookup does with its
     * timestamp.
     */
    CompleteBroadcast getBroadcastDetailsByContentId(String contentId, long start) throws IOException;

    Broadcast getBroadcastEditorial(String broadcastId, String channelId) throws IOException;

    List<Cast> getBroadcastPersonsById(String broadcastId) throws IOException;

    List<BaseContentItem> getSimilarItems(String itemId, String tvChannelId, int appItemType, long rentStartDate, long rentEndDate) throws IOException;

    /**
     * The three overloads differ in how the broadcast context is given: not at all, as a
     * Broadcast, or as content id, channel id and start time.
     */
    CompleteSeries<? extends ContentItem> getTvSeriesDetails(String seriesId) throws IOException;

    CompleteSeries<? extends ContentItem> getTvSeriesDetails(String seriesId, Broadcast broadcast) throws IOException;

    CompleteSeries<? extends ContentItem> getTvSeriesDetails(String seriesId, String contentId, String channelId, long from) throws IOException;

    /**
     * @return The broadcast wrapped together with the given channel.
     */
    Broadcast decorateBroadcastWithChannel(Broadcast broadcast, TvChannel channel);

    /**
     * @return The broadcast wrapped together with its own channel.
     */
    Broadcast decorateBroadcastWithChannel(Broadcast broadcast);
}
