/*
 * Serves home-screen data by answering HomeProxy calls. Series and title lookups go one id at a
 * time to the VodProxy found through Components. Bookmark lookups prefer the value an item already
 * holds. OpenTV category rails are fetched through the RetrofitAdapter's OpenTV service. Other
 * calls answer with fixed results: empty lists or data sources, a zero bookmark, or null. Between
 * calls the proxy keeps only the context and the adapter it took at construction.
 */
package tv.caldelio.threeready.data.dorsafen.home;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmarked;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenFilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvCompleteBroadcast;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem;

/**
 * Implementation of the {@link HomeProxy} interface
 * that is responsible for loading project specific ui data.
 */
public class ProjectHomeProxy implements HomeProxy, ProjectProxy {
    private static final String TAG = LogTag.makeTag(ProjectHomeProxy.class);

    private static final String NOW_VALUE = ":now";
    private static final String HOUR_VALUE = "h";
    private static final String MINUTE_VALUE = "m";
    private static final String NOW_PLUS_VALUE = ":now+";

    protected final Context context;
    /**
     * Looked up once per instance when the proxy is built, and shared by every OpenTV request it
     * makes.
     */
    private final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    public ProjectHomeProxy(Context context) {
        this.context = context;
    }

    @Override
    public List<BaseContentItem> getCategoryContent(ModuleDataSource source, int offset, int limit) throws IOException {
        // Generic category content is answered with an empty immutable list, so callers get no
        // items but never null.
        return Collections.emptyList();
    }

    @Override
    public List<Series<? extends ContentItem>> getSeriesById(String... seriesIds) throws IOException {
        // The VodProxy is looked up on every call. Each id costs one getVodSeries call, made in
        // argument order, and the result list keeps that order, so an empty id array yields an
        // empty list.
        VodProxy proxy = Components.get(VodProxy.class);
        List<Series<? extends ContentItem>> series = new ArrayList<>();
        for (String seriesId : seriesIds) {
            series.add(proxy.getVodSeries(seriesId));
        }
        return series;
    }

    @Override
    public List<? extends BaseContentItem> getTitlesById(String... ids) throws IOException {
        // Each id is resolved through getVodSeries, the same per-id lookup that getSeriesById
        // uses, and the results keep the order of the ids.
        VodProxy proxy = Components.get(VodProxy.class);
        List<Series<? extends ContentItem>> series = new ArrayList<>();
        for (String id : ids) {
            series.add(proxy.getVodSeries(id));
        }
        return series;
    }

    @Override
    public long getMemoryOrSavedBookmark(ContentItem playable) throws IOException {
        // Check if the bookmark is already stored in memory.
        if (playable instanceof Bookmarked) {
            return ((Bookmarked) playable).getBookmarkInMillis();
        }

        // Only items that do not implement Bookmarked reach this call, and getSavedBookmark
        // answers 0 for them after logging an error.
        return getSavedBookmark(playable);
    }

    @Override
    public long getSavedBookmark(ContentItem playable) throws IOException {
        Log.e(TAG, "Get Bookmark not supported yet.");
        return 0L;
    }

    @Override
    public DataSource<BaseContentItem> getTvSeriesRecommendations(String seriesID) throws IOException {
        // Wraps an empty list, so callers always get a DataSource with no items rather than null.
        return new DataSource<>(Collections.emptyList());
    }

    @Override
    public List<BaseContentItem> getOpenTvCategoryContent(ModuleDataSource module, int offset, int size) throws IOException {
        // The backend is asked for every item up to the end of the requested page, capped at
        // FilterUtils.MAX_WINDOW_SIZE; for example offset 20 and size 10 give a count of 30 unless
        // the cap is lower.
        int count = Math.min(offset + size, FilterUtils.MAX_WINDOW_SIZE);
        // The request method name picks the rail type; any name other than "otv_stcu" or
        // "otv_ltcu" skips both branches and ends in the null return below.
        switch (module.getRequest().getMethod()) {
            case "otv_stcu":
                // The filter is built from the module's parameters, and the broadcasts are ordered
                // by the sort argument on the editorial CU end date field.
                String stcuFilter = DorsafenFilterUtils.createSTCUFilter(module.getParams());
                Response<DorsafenResponseModel<TvCompleteBroadcast>> tvCompleteBroadcastResponse = retrofitAdapter.getOpenTvApiService()
                        .getSTCUEvents(count, stcuFilter, "[[\"editorial.technicals.CUEndDate\", -1]]").execute();
                // The response is checked before body() is read, so the body is only used after
                // that check.
                RetrofitAdapter.assertSuccessfulResponse(tvCompleteBroadcastResponse);
                // The whole list from the backend is returned without dropping the first offset
                // items.
                return tvCompleteBroadcastResponse.body().getListOfItems();

            case "otv_ltcu":
                String ltcuFilter = DorsafenFilterUtils.createLTCUFilter(module.getParams());
                Response<DorsafenResponseModel<ProjectVodItem>> vodResponse = retrofitAdapter.getOpenTvApiService()
                        .getLTCUEvents(count, ltcuFilter, null).execute();
                RetrofitAdapter.assertSuccessfulResponse(vodResponse);
                return vodResponse.body().getListOfItems();
        }
        return null;
    }

    @Override
    public DataSource<BaseContentItem> getCategoryTvSeries(String id) throws IOException {
        // Answers null for every id.
        return null;
    }
}
