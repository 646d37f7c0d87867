/*
 * Fetches TV data from the backend (channels, EPG broadcasts, broadcast details and editorials,
 * cast, and series episodes) and maps each response into the app's TV models. Each network method
 * builds its query, executes the Retrofit call synchronously, and checks the response with
 * assertSuccessfulDorsafenResponse before it reads the body. Millisecond timestamps are converted
 * to whole seconds before they go into requests. Series details are built by grouping the fetched
 * episodes into seasons by season number, and each episode is decorated with its channel from the
 * memory cache. When FeatureControl reports offline with channels, a one-episode series is built
 * from the given broadcast and no request is made.
 */
package tv.caldelio.threeready.data.dorsafen.tv;

import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.api.tv.model.ChannelResponse;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.CompleteChannelBroadcast;
import tv.caldelio.threeready.api.tv.model.EpgDataModel;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.dorsafen.generic.helper.Filter;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenFilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenQueryFilterBuilder;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.model.SeasonMetadata;
import tv.caldelio.threeready.data.dorsafen.generic.model.TvCompleteSeries;
import tv.caldelio.threeready.data.dorsafen.generic.network.Http;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.home.ProjectProxy;
import tv.caldelio.threeready.data.dorsafen.epg.retrofit.EpgDataResponse;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectCast;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannel;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannelResponse;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.EditorialPeriod;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvCompleteBroadcast;

/**
 * Implementation of TvProxy.
 * Responsible for handling operations related to tv.
 */
public class ProjectTvProxy implements TvProxy, ProjectProxy {
    /**
     * Tag used by the timing log written in getBroadcastDetailsByFilter.
     */
    final String TAG = LogTag.makeTag(getClass());

    /**
     * Item count passed as the limit of the single events request in the series lookup, so that
     * one call fetches all episodes of a series up to this count.
     */
    private static final int DEFAULT_REQUESTED_ITEMS_SIZE = 10000;

    protected final AppSettings appSettings = Components.get(AppSettings.class);
    /**
     * Supplies the API services used by every network method here, and the response check that
     * runs before any body is read.
     */
    protected final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);
    /**
     * Read only by decorateBroadcastWithChannel, which looks up channels in the memory cache and
     * never triggers a network call.
     */
    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    protected final Application app;

    public ProjectTvProxy(Application app) {
        this.app = app;
    }

    @Override
    public ChannelResponse getChannels(int limit) throws IOException {
        // The channel list is requested with number sorting and a device filter, up to the given
        // limit.
        Response<DorsafenResponseModel<ProjectChannel>> response = retrofitAdapter.getChannelsApiService()
                .getChannels(DorsafenFilterUtils.getSimpleChannelSortingByNumber(), limit, DorsafenFilterUtils.getSimpleDeviceFilter()).execute();

        // Throws when the response is not successful, so the body is read below only after a
        // successful response and is not null-checked.
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        // Channels are requested sorted by number. The local sort then guarantees the order for
        // this page.
        List<ProjectChannel> channels = response.body().getListOfItems();
        // Sort the channels by their number.
        Collections.sort(channels, Comparator.comparingInt(ProjectChannel::getNumber));
        // The response version is kept together with the locally sorted list, so callers get the
        // server version with channels in ascending number order.
        return new ProjectChannelResponse(response.body().getVersion(), channels);
    }

    @Override
    public Map<String, List<Broadcast>> getEpgBroadcasts(long start, long end) throws IOException {
        Map<String, String> headers = new HashMap<>();
        // Tells the HTTP layer not to answer from its cache, so each EPG window is fetched fresh.
        headers.put(Http.HEADER_CACHE_CONTROL, Http.HEADER_NO_CACHE);

        // Conversion truncates, so 1,700,000,000,999 ms becomes 1,700,000,000 s, and any part of a
        // second is dropped from both bounds.
        long startTimestampSeconds = TimeUnit.MILLISECONDS.toSeconds(start);
        long endTimestampSeconds = TimeUnit.MILLISECONDS.toSeconds(end);

        Response<DorsafenResponseModel<EpgDataResponse>> response = retrofitAdapter
                .getBroadcastsApiService().getBroadcasts(headers, startTimestampSeconds, endTimestampSeconds)
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        List<EpgDataModel> epgDataModelList = response.body().getListOfItems();
        Map<String, List<Broadcast>> broadcasts = new HashMap<>();

        // Keyed by channel id, so if two models share a channel id the later one replaces the
        // earlier broadcasts.
        for (EpgDataModel epgDataModel : epgDataModelList) {
            broadcasts.put(epgDataModel.getChannelId(), epgDataModel.getBroadcasts());
        }

        return broadcasts;
    }

    @Override
    public Map<String, Boolean> getContentRightsForChannels(List<String> channelIds) throws IOException {
        // Makes no request and returns an empty map for any input, so no channel gets a rights
        // entry.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, List<Broadcast>> getNowBroadcasts() throws IOException {
        Response<DorsafenResponseModel<EpgDataResponse>> response = retrofitAdapter
                .getBroadcastsApiService().getNowBroadcasts()
                .execute();

        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        List<EpgDataModel> epgDataModelList = response.body().getListOfItems();
        Map<String, List<Broadcast>> broadcasts = new HashMap<>();

        for (EpgDataModel epgDataModel : epgDataModelList) {
            broadcasts.put(epgDataModel.getChannelId(), epgDataModel.getBroadcasts());
        }

        return broadcasts;
    }

    @Override
    public List<Broadcast> getChannelIntervalBroadcasts(long from, long until, String channelIds) throws IOException {
        // A bound that ends up at 0 or below is sent as null, which leaves it out of the query.
        // For example, from = 999 ms truncates to 0 s and is dropped.
        long fromSeconds = TimeUnit.MILLISECONDS.toSeconds(from);
        long untilSeconds = TimeUnit.MILLISECONDS.toSeconds(until);

        Response<DorsafenResponseModel<EpgDataResponse>> response = retrofitAdapter
                .getBroadcastsApiService().getBroadcastsForChannelIds(fromSeconds > 0 ? fromSeconds : null,
                        untilSeconds > 0 ? untilSeconds : null, channelIds)
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);
        // The per-channel grouping of the response is flattened into one list here.
        return getBroadcastsFromDataModel(response.body().getListOfItems());
    }

    /**
     * Keeps the response order: models in list order, and each model's broadcasts in their own
     * order.
     */
    private List<Broadcast> getBroadcastsFromDataModel(List<EpgDataModel> epgDataModels) {
        List<Broadcast> broadcasts = new ArrayList<>();
        for (EpgDataModel epgDataModel : epgDataModels) {
            broadcasts.addAll(epgDataModel.getBroadcasts());
        }
        return broadcasts;
    }

    @Override
    public CompleteBroadcast getBroadcastDetailsById(String broadcastId) throws IOException {
        // Start time in nanoseconds is handed down so the debug log reports the time for the whole
        // lookup.
        long start = System.nanoTime();
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter(DorsafenFilterUtils.KEY_ID, broadcastId, Filter.ValueType.STRING));
        return getBroadcastDetailsByFilter(broadcastId, filters, start);
    }

    @Override
    public CompleteBroadcast getBroadcastDetailsByContentId(String contentId, long start) throws IOException {
        long startTime = System.nanoTime();
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter(DorsafenFilterUtils.CONTENT_ID, contentId, Filter.ValueType.STRING));
        // The start-date filter is added only for a positive start, formatted as an ISO 8601
        // string by TimeUtils. With start = 0, any broadcast of the content can match.
        if(start > 0) {
            filters.add(new Filter(DorsafenFilterUtils.PROGRAMME_START_DATE, TimeUtils.formatDorsafenISO8601(start), Filter.ValueType.STRING));
        }
        return getBroadcastDetailsByFilter(contentId, filters, startTime);
    }

    private CompleteBroadcast getBroadcastDetailsByFilter(String id, List<Filter> filters, long start) throws IOException {
        // A limit of 1 requests only the first matching event, because a single details object is
        // returned.
        Response<DorsafenResponseModel<TvCompleteBroadcast>> response = retrofitAdapter.getBroadcastsApiService()
                .events(1, DorsafenQueryFilterBuilder.buildProgramFilter(filters))
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        // An empty result gives null, not an exception, and the null case is also logged as
        // "null".
        CompleteBroadcast broadcastDetails = response.body().getListOfItems().isEmpty()
                ? null : (CompleteBroadcast) response.body().getListOfItems().get(0);
        Log.d(TAG, "Retrieved details for broadcast with id " + id + " [ " +
                (broadcastDetails == null ? "null" : broadcastDetails.getTitle()) + "] in " + TimeUtils.nanoDeltaMillis(start) + " ms");
        return broadcastDetails;
    }


    @Override
    public Broadcast getBroadcastEditorial(String broadcastId, String channelId) throws IOException {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter(DorsafenFilterUtils.KEY_ID, broadcastId, Filter.ValueType.STRING));

        Response<DorsafenResponseModel<TvCompleteBroadcast>> response = retrofitAdapter.getBroadcastsApiService()
                .editorials(DorsafenQueryFilterBuilder.buildProgramFilter(filters))
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        if (response.body().getListOfItems().isEmpty()) {
            return null;
        }
        // Only the first returned item is used, and it is decorated as an editorial when it has
        // technicals.
        return getBroadcastEditorialFiltered((TvBroadcast) response.body().getListOfItems().get(0));
    }

    /**
     * Decorates a broadcast which has technicals with the period and the {@link DorsafenObjectType#EDITORIAL} type.
     */
    private TvBroadcast getBroadcastEditorialFiltered(TvBroadcast broadcast) {
        // A broadcast without technicals, whether null or empty, is returned unchanged and keeps
        // its own type and period.
        List<BroadcastTechnical> technicals = broadcast.getTechnicals();
        if (technicals != null && !technicals.isEmpty()) {
            BroadcastTechnical technical = broadcast.getValidTechnical();
            // If getValidTechnical gives null, the broadcast's own start and end are used. Either
            // way the millisecond times become whole seconds stored as doubles, for example 90,500
            // ms becomes 90.0.
            long startTimeMillis = technical == null ? broadcast.getStart() : technical.getProgrammeStartDate();
            long endTimeMillis = technical == null ? broadcast.getEnd() : technical.getProgrammeEndDate();
            broadcast = broadcast.buildUpon()
                    .setType(DorsafenObjectType.EDITORIAL)
                    .setPeriod(new EditorialPeriod(
                            (double) TimeUnit.MILLISECONDS.toSeconds(startTimeMillis),
                            (double) TimeUnit.MILLISECONDS.toSeconds(endTimeMillis)))
                    .build();
        }
        return broadcast;
    }

    @Override
    public CompleteSeries<? extends ContentItem> getTvSeriesDetails(String seriesId) throws IOException {
        // Passes a null broadcast, which in online mode queries the series with an empty content
        // id, no channel filter and from = 0.
        return getTvSeriesDetails(seriesId, null);
    }

    @Override
    public List<BaseContentItem> getSimilarItems(String itemId, String tvChannelId, int appItemType, long rentStartDate,
            long rentEndDate) throws IOException {
        throw new IllegalStateException("Getting similars not implemented");
    }

    @Override
    public List<Cast> getBroadcastPersonsById(String broadcastId) throws IOException {
        // The broadcast id is converted with getPlaylistId before it is sent, and the returned
        // cast list is handed back as is.
        Response<DorsafenResponseModel<ProjectCast>> persons = retrofitAdapter.getBroadcastsApiService()
                .getBroadcastPersonsById(DorsafenFilterUtils.getPlaylistId(broadcastId))
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(persons);
        return persons.body().getListOfItems();
    }

    @Override
    public CompleteSeries<? extends ContentItem> getTvSeriesDetails(String seriesId, Broadcast broadcast) throws IOException {
        // If it's offline with channels then don't call the api, create dummy CompleteSeries.
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
            return broadcast == null ? null : getDummyTvSeries(broadcast);
        }

        // To be able to find the nearest episode we need the time stamps and channel Id.
        if (broadcast == null) {
            // Empty strings and 0 mean no channel filter is added and no content id or time
            // reference is passed to season building.
            return getTvSeriesDetails(seriesId, "", "", 0);
        }

        return getTvSeriesDetails(seriesId, broadcast.getContentId(), broadcast.getChannelId(), broadcast.getStart());
    }

    @Override
    public CompleteSeries<? extends ContentItem> getTvSeriesDetails(String seriesId, String contentId, String channelId, long from) throws IOException {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter(DorsafenFilterUtils.SERIES_REF, seriesId, Filter.ValueType.STRING));
        // isEmpty covers both null and "", and either one skips the channel filter so episodes
        // from all channels are fetched.
        if(!TextUtils.isEmpty(channelId)) {
            filters.add(new Filter(DorsafenFilterUtils.SERVICE_REF, channelId, Filter.ValueType.STRING));
        }

        Response<DorsafenResponseModel<TvCompleteBroadcast>> response = retrofitAdapter.getBroadcastsApiService()
                .events(DEFAULT_REQUESTED_ITEMS_SIZE, DorsafenQueryFilterBuilder.buildProgramFilter(filters))
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);

        // A null or empty result from the query turns into a null series.
        return getTvSeasonFromProgram(response.body().getListOfItems(), contentId, from);
    }


    @Override
    public Broadcast decorateBroadcastWithChannel(Broadcast broadcast, TvChannel channel) {
        // A null channel returns the original broadcast. Otherwise it is wrapped in
        // ChannelBroadcast, while the cache-based overload below uses CompleteChannelBroadcast.
        return channel != null ? new ChannelBroadcast(broadcast, channel) : broadcast;
    }

    @Override
    public Broadcast decorateBroadcastWithChannel(Broadcast broadcast) {
        // A broadcast with no channel id, or one whose channel is not in the memory cache, comes
        // back undecorated.
        TvChannel tvChannel = broadcast.getChannelId() != null ? tvCacheProxy.getChannelFromMemoryCache(broadcast.getChannelId()) : null;
        return tvChannel != null  ? new CompleteChannelBroadcast(broadcast, tvChannel) : broadcast;
    }

    private TvCompleteSeries getTvSeasonFromProgram(List<TvCompleteBroadcast> episodes, String contentId, long from) {
        // No episodes gives null rather than an empty series.
        if (episodes == null || episodes.isEmpty()) {
            return null;
        }

        // Create all the seasons of the series.
        SparseArray<SeasonMetadata> seasonMap = new SparseArray<>();

        for (TvCompleteBroadcast item : episodes) { // Add the episodes to their seasons.
            // Each episode is decorated with its cached channel before it is put into a season, so
            // the season entries carry channel data when the cache has it.
            Broadcast episode = decorateBroadcastWithChannel(item);

            int seasonNumber = episode.getSeasonNumber();
            SeasonMetadata season = seasonMap.get(seasonNumber);

            // The first episode seen for a season number creates the season and is added directly.
            // Later episodes with that number go to addEpisodeCloserToTheNow along with contentId
            // and from.
            if (season == null) {
                season = new SeasonMetadata.Builder()
                        .setSeasonNumber(seasonNumber)
                        .setId(String.valueOf(seasonNumber))
                        .build();
                season.addEpisode(episode);
                seasonMap.put(seasonNumber, season);
            } else {
                season.addEpisodeCloserToTheNow(episode, contentId, from);
            }
        }

        List<SeasonMetadata> seasons = new ArrayList<>();
        // SparseArray keeps its keys sorted, so seasons come out in ascending number order. For
        // example, if seasons 3, 1 and 2 are met, the list is 1, 2, 3.
        for (int index = 0; index < seasonMap.size(); index++) {
            seasons.add(seasonMap.valueAt(index));
        }

        // The series gets the undecorated episode list as returned, while the seasons hold the
        // channel-decorated episodes.
        return new TvCompleteSeries(episodes, seasons);
    }


    /**
     * If we are offline with channels then creates a dummy TvCompleteSeries so it will still work.
     */
    private TvCompleteSeries getDummyTvSeries(Broadcast broadcast) {
        // Uses the same season id scheme as the online path, so the single season's id is its
        // number as text.
        SeasonMetadata season = new SeasonMetadata.Builder()
                .setSeasonNumber(broadcast.getSeasonNumber())
                .setId(String.valueOf(broadcast.getSeasonNumber()))
                .build();
        season.addEpisode(broadcast);
        // Both lists hold only the given broadcast, which is not decorated with a channel here.
        return new TvCompleteSeries(Collections.singletonList(broadcast), Collections.singletonList(season));
    }
}
