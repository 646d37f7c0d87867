/*
 * Declares the reactive TV API for screens and the player: channel lists and lookups, playback
 * options and availability, broadcasts, EPG rows, series details and bookmarks. Most reads return
 * Observable, single-answer lookups return Single and writes return Completable, so callers choose
 * the threads and receive failures through the stream. A few members are plain synchronous calls
 * that mirror TvCacheProxy: the memory cache lookups and the now-cache checks. getNextReplayEvent
 * is also synchronous and throws IOException instead of emitting an error.
 */
package tv.caldelio.threeready.api.tv;

import android.app.Application;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Deeplink;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.model.AppChannelInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelAvailabilityState;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.tv.model.ZappingInfo;

/**
 * Reactive access to channels, broadcasts, EPG and TV bookmarks for the UI and the player.
 */
public interface TvHandler extends Component {

    Application getApp();

    /**
     * @return All channels of the current lineup, in the chosen sort order.
     */
    Observable<List<TvChannel>> getChannels();

    /**
     * @return The channels shown in the TV guide.
     */
    Observable<List<TvChannel>> getTvGuideChannels();

    Observable<List<TvChannel>> getEntitledChannels();

    /**
     * @return Channels keyed by their id.
     */
    Observable<Map<String, TvChannel>> getChannelsMap();

    /**
     * Returns a Single, unlike getChannelById, and takes only the position, while TvCacheProxy's
     * variant also needs the channel count.
     */
    Single<TvChannel> getChannelByPosition(int channelPosition);

    Observable<TvChannel> getChannelById(String channelId);

    /**
     * Synchronous lookup in the in-memory channel cache; null when the channel is not cached.
     */
    TvChannel getChannelFromMemoryCache(String channelId);

    /**
     * Synchronous lookup of the broadcast airing now on a channel in the in-memory cache.
     */
    Broadcast getNowBroadcastFromMemoryCache(String channelId);

    /**
     * These have the same names as the TvCacheProxy members and return plain values, so they run
     * on the caller's thread with no stream around them.
     */
    boolean isNowBroadcastMapEmpty();

    void reInitNowBroadcastCache();

    Observable<AppChannelInfo> getAppChannelInfo(TvChannel channel);

    Observable<String> getAppChannelPackageId(String channelId);

    Observable<TvChannel> getLastPlayedChannel();

    /**
     * Radio has its own last played channel stream next to the TV one.
     */
    Observable<TvChannel> getLastPlayedRadioChannel();

    /**
     * @return The playback options of a channel, preferred one first.
     */
    Single<List<PlaybackOptionType>> getPlaybackOptions(String channelId, boolean onlyAvailable);

    Observable<ChannelAvailabilityState> isChannelAvailable(String channelId);

    /**
     * Stores the user's channel order: channel id to position.
     */
    Completable saveChannelOrder(Map<String, Integer> newOrder);

    Completable resetChannelOrder();

    Observable<Broadcast> getLivePlayerData(String channelId, String noInfoTitle);

    Completable updateChannels();

    /**
     * Completes once the EPG has been synchronised.
     */
    Completable waitForEpgSync();

    Observable<List<TvChannel>> getCurrentLineupChannels();

    Observable<List<ZappingInfo>> getZappingInfoList();

    /**
     * Broadcasts of a channel in [from, to], with dummy broadcasts filling the gaps between
     * earliestLimit and latestLimit.
     */
    Observable<List<Broadcast>> getBroadcastsForChannelIntervalWithDummyData(long from, long to, long earliestLimit, long latestLimit, String channelId);

    /**
     * The series is typed with Broadcast episodes, so the Series default helpers, such as
     * getAllEpisodes and getFirstEpisode, yield broadcasts here.
     */
    Observable<Bookmark<Broadcast>> getLastPlayedEpisodeBookmark(Series<Broadcast> series);

    /**
     * Reactive and blocking forms of the next replay lookup side by side. The blocking form
     * reports failure as IOException.
     */
    Single<Broadcast> getNextReplayBroadcast(String channelId);

    Broadcast getNextReplayEvent(String channelId) throws IOException;

    /**
     * One overload takes the broadcast itself. The other takes its id, channel and start time,
     * close to TvProxy's own getTvSeriesDetails overloads.
     */
    Observable<CompleteSeries> getTvSeriesDetails(String seriesId, Broadcast broadcast);

    Observable<CompleteSeries> getTvSeriesDetails(String seriesId, String broadcastId, String channelId, long startTime);

    Observable<Bookmark<Broadcast>> getBookmarkForBroadcast(Broadcast broadcast, boolean allowLiveBookmarkResult);

    Observable<Bookmark<Deeplink>> getBookmarkForDeeplink(Deeplink deepLink);

    /**
     * Movies exclude a title id and series exclude a program id. Both take a batch size and return
     * a DataSource rather than a list.
     */
    Observable<DataSource<Broadcast>> getFilteredMoviesBetween(String filter, String excludeTitleId, int batchSize);

    Observable<DataSource<Broadcast>> getFilteredSeriesBetween(String filter, String excludeProgramId, int batchSize);

    Observable<Broadcast> getBroadcastDetailsById(String id);

    /**
     * Looks up a broadcast by content id plus a timestamp, the pair that
     * TvProxy.getBroadcastDetailsByContentId also takes.
     */
    Observable<Broadcast> getBroadcastDetailsByContentId(String contentId, long timeStamp);

    /**
     * The second argument is called station here and channelId in TvProxy.getBroadcastEditorial.
     */
    Observable<Broadcast> getBroadcastEditorial(String id, String station);

    Observable<List<Cast>> getBroadcastPersonsById(String id);

    /**
     * Source of the broadcasts of one EPG grid row between start and end.
     */
    ObservableOnSubscribe<List<Broadcast>> getEpgGridBroadcasts(TvChannel channel, List<Broadcast> tvBroadcasts, long start, long end);
}
