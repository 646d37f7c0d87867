/*
 * Runs content searches and voice searches against the Dorsafen search API over Retrofit. Paged
 * searchContent maps the data source's type filter to a LocalSearchType, calls either the series
 * endpoint or the broadcast endpoint, and wraps the total and the items in a DataSource. Voice
 * searches for series and programs call the global-search endpoints with a fixed filter and a page
 * size. They then rebuild each result with landscape image URLs, fetched item by item through
 * ImageLoaderProxy. Dependencies are resolved from Components in the constructor.
 */
package tv.caldelio.threeready.data.dorsafen.search;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.ImageLoaderProxy;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.SearchProxy;
import tv.caldelio.threeready.api.search.model.LocalSearchType;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.data.dorsafen.generic.ProjectImageLoaderProxy;
import tv.caldelio.threeready.data.dorsafen.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectSeries;
import tv.caldelio.threeready.data.dorsafen.search.model.SearchTvBroadcast;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.home.ProjectProxy;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem;

/**
 * Backend search through the Dorsafen search API. Voice search methods swallow network errors and
 * return empty lists, while the paged searchContent methods let IOException propagate.
 */
public class ProjectSearchProxy implements SearchProxy, ProjectProxy {
    private static final String TAG = LogTag.makeTag(ProjectSearchProxy.class);

    /**
     * Resolved once at construction and kept for the lifetime of this proxy.
     */
    private final RetrofitAdapter retrofitAdapter;
    private final ImageLoaderProxy imageLoaderProxy;

    public ProjectSearchProxy() {
        retrofitAdapter = Components.get(RetrofitAdapter.class);
        imageLoaderProxy = Components.get(ImageLoaderProxy.class);
    }

    /**
     * Returns a new mutable list on each call.
     */
    @Override
    public List<SearchSuggestion> searchSuggestions(String term) throws IOException {
        // not supported
        return new ArrayList<>();
    }

    @Override
    public DataSource<BaseContentItem> searchContent(ModuleDataSource dataSource, int offset, int limit) throws IOException {
        // Only the search term and the "type" filter of the data source are used.
        return searchContent(dataSource.getParams().getSearchTerm(), dataSource.getParams().getFilter("type"), offset, limit);
    }

    private DataSource<BaseContentItem> searchContent(SearchTerm searchTerm, String type, int offset, int limit) throws IOException {
        // The type filter, after StringUtils.capitalizeFirstLetter, must equal a LocalSearchType
        // constant name; otherwise valueOf throws IllegalArgumentException.
        switch (LocalSearchType.valueOf(StringUtils.capitalizeFirstLetter(type))) {
            case Series:
                // The type list sent to the API holds the filter string as received, not the
                // capitalised form used for the switch.
                return searchSeries(searchTerm, Collections.singletonList(type), offset, limit);

            case Programme:
                return searchPrograms(searchTerm, Collections.singletonList(type), offset, limit);

            // Vod and Stcu share the broadcast endpoint with Programme; only the type value sent
            // differs.
            case Vod:
            case Stcu:
                return searchPrograms(searchTerm, Collections.singletonList(type), offset, limit);
        }

        // Reached only for a LocalSearchType constant that has no case above.
        return null;
    }

    private DataSource<BaseContentItem> searchPrograms(SearchTerm searchTerm, List<String> type, int offset, int limit)
            throws IOException {
        // The API takes limit before offset, the reverse of this method's parameter order.
        Response<DorsafenResponseModel<SearchTvBroadcast>> response = retrofitAdapter.getSearchApiService()
                .getSearchBroadcastResult(searchTerm.getTerm(), type, limit, offset)
                .execute();

        // Checked before body() is read, since Retrofit gives a null body for unsuccessful
        // responses.
        RetrofitAdapter.assertSuccessfulResponse(response);

        // The DataSource carries the term, the server's total record count and the items of this
        // page.
        return new DataSource<>(searchTerm.getTerm(),
                response.body().getTotalRecords(),
                response.body().getListOfItems());
    }

    private DataSource<BaseContentItem> searchSeries(SearchTerm searchTerm, List<String> type, int offset, int limit)
            throws IOException {
        Response<DorsafenResponseModel<ProjectSeries>> response = retrofitAdapter.getSearchApiService()
                .getSearchSeriesResult(searchTerm.getTerm(), type, limit, offset)
                .execute();

        RetrofitAdapter.assertSuccessfulResponse(response);

        return new DataSource<>(searchTerm.getTerm(),
                response.body().getTotalRecords(),
                response.body().getListOfItems());
    }

    @Override
    public List<BaseContentItem> voiceSearchSeries(SearchTerm searchTerm, int pageSize) {
        // Stays the immutable empty list when the request fails, while success returns a fresh
        // ArrayList, so callers cannot rely on being able to add to the result.
        List<BaseContentItem> series = Collections.emptyList();
        try {
            // Restricted to the series filter; no offset is sent, only pageSize.
            Response<DorsafenResponseModel<ProjectVodItem>> response = retrofitAdapter.getSearchApiService()
                    .globalSearchVodType(searchTerm.getTerm(), Collections.singletonList(FilterUtils.FILTER_SERIES), pageSize)
                    .execute();

            DataSource<ProjectVodItem> searchResult = checkAndGetData(searchTerm, response);

            // The raw results are rebuilt rather than returned, so only the fields copied in the
            // builder method reach the caller.
            series = buildImagesForSeriesVoiceSearchItem(searchResult.getList());
        } catch (IOException e) {
            Log.e(TAG, "Error while searching for series", e);
        }

        return series;
    }

    @Override
    public List<BaseContentItem> voiceSearchMovies(SearchTerm searchTerm, int offset, int pageSize) {
        return Collections.emptyList();
    }

    @Override
    public List<BaseContentItem> voiceSearchPrograms(SearchTerm searchTerm, int pageSize) {
        List<BaseContentItem> programs = Collections.emptyList();

        try {
            // Same flow as the series voice search, but with the event filter and TvBroadcast
            // results.
            Response<DorsafenResponseModel<TvBroadcast>> response = retrofitAdapter.getSearchApiService()
                    .globalSearchProgramType(searchTerm.getTerm(), Collections.singletonList(FilterUtils.FILTER_EVENT), pageSize)
                    .execute();

            DataSource<TvBroadcast> searchResult = checkAndGetData(searchTerm, response);
            programs = buildImagesForProgramVoiceSearchItem(searchResult.getList());
        } catch (IOException e) {
            Log.e(TAG, "Error while searching for programs", e);
        }

        return programs;
    }

    /**
     * Shared by both voice searches: it asserts success before reading body(), then wraps the
     * total and the items, and an IOException from the check lands in the caller's catch.
     */
    private <T extends BaseContentItem> DataSource<T> checkAndGetData(SearchTerm searchTerm, Response<DorsafenResponseModel<T>> response) throws IOException {
        RetrofitAdapter.assertSuccessfulResponse(response);

        return new DataSource<>(searchTerm.getTerm(),
                response.body().getTotalRecords(),
                response.body().getListOfItems());
    }

    @Override
    public ContentItem voiceSearchPlayContent(SearchTerm searchTerm) {
        return null;
    }

    /**
     * Copies id, channel, title and times into a new broadcast and adds landscape images looked up
     * by broadcast id; the item is added even when that lookup throws IOException.
     */
    private List<BaseContentItem> buildImagesForProgramVoiceSearchItem(List<TvBroadcast> broadcasts) {
        List<BaseContentItem> items = new ArrayList<>();

        for (TvBroadcast broadcast : broadcasts) {

            // Start and end arrive in milliseconds and are stored in seconds with truncation, e.g.
            // 90,500 ms becomes 90 s.
            TvBroadcast.Builder builder = new TvBroadcast.Builder()
                    .setId(broadcast.getId())
                    .setChannelId(broadcast.getChannelId())
                    .setTitle(broadcast.getTitle())
                    .setStart(TimeUnit.MILLISECONDS.toSeconds(broadcast.getStart()))
                    .setEnd(TimeUnit.MILLISECONDS.toSeconds(broadcast.getEnd()));

            try {
                List<String> images = imageLoaderProxy.getImageUrls(ProjectImageLoaderProxy.PROGRAMS_CONTENT_TYPE, broadcast.getId(),
                        Image.IMAGE_SIZE.LANDSCAPE.getWidth(), Image.IMAGE_SIZE.LANDSCAPE.getHeight());

                // An empty URL list leaves the images unset rather than setting an empty array.
                if (!images.isEmpty()) {
                    builder.setImages(images.toArray(new String[0]));
                }
            } catch (IOException e) {
                // Logged at debug level only; the item is still added below, without images.
                Log.d(TAG, "Couldn't download image for item: "
                        + broadcast.getId() + " reason: " + e);
            }

            items.add(builder.build());
        }

        return items;
    }

    private List<BaseContentItem> buildImagesForSeriesVoiceSearchItem(List<ProjectVodItem> vodItems) {
        List<BaseContentItem> items = new ArrayList<>();

        for (ProjectVodItem vodItem : vodItems) {
            // Only id, title, description, release year and images are carried over to the
            // returned item.
            ProjectVodItem.Builder builder = new ProjectVodItem.Builder()
                    .setId(vodItem.getId())
                    .setTitle(vodItem.getTitle())
                    .setDescription(vodItem.getDescription());

            try {
                // An empty year becomes 0 and "2019" becomes 2019. A non-numeric year throws
                // NumberFormatException, and because parsing comes first in the try, the image
                // lookup is then skipped and the item is added without year or images.
                builder.setReleaseYear(TextUtils.isEmpty(vodItem.getReleaseYear()) ? 0 : Integer.parseInt(vodItem.getReleaseYear()));
                List<String> images = imageLoaderProxy.getImageUrls(ProjectImageLoaderProxy.SERIES_CONTENT_TYPE, vodItem.getId(),
                        Image.IMAGE_SIZE.LANDSCAPE.getWidth(), Image.IMAGE_SIZE.LANDSCAPE.getHeight());

                if (!images.isEmpty()) {
                    builder.setImages(images.toArray(new String[0]));
                }
            } catch (IOException | NumberFormatException e) {
                Log.d(TAG, "Couldn't download image for item: "
                        + vodItem.getId() + " reason: " + e);
            }

            items.add(builder.build());
        }

        return items;
    }
}
