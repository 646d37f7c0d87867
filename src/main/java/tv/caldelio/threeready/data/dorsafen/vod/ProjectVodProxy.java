/*
 * Serves VodProxy requests against the delivery API through Retrofit services taken from the
 * shared RetrofitAdapter, executing its calls synchronously on the caller's thread. getVodSeries
 * queries by id and returns the first match. categoryContent turns a module data source's filter
 * and sort params into the query strings the API takes, then requests a window of items.
 * generateFiltering builds a brace-delimited object text from the filter map, generateSorting
 * rewrites the first sort key as a nested pair, and both rely on appendInQuotes to leave integer
 * values unquoted. The remaining methods return empty results or null, or throw.
 */
package tv.caldelio.threeready.data.dorsafen.vod;

import android.app.Application;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenFilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenQueryFilterBuilder;
import tv.caldelio.threeready.data.dorsafen.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectCompleteSeries;
import tv.caldelio.threeready.data.dorsafen.generic.model.TvCompleteSeries;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.home.ProjectProxy;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem;

/**
 * Manage the access to Dorsafen VOD API service.
 */
public class ProjectVodProxy implements VodProxy, ProjectProxy {
    private static final String TAG = LogTag.makeTag(ProjectVodProxy.class);

    private final Application app;
    private final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    public ProjectVodProxy(Application app) {
        this.app = app;
    }

    @Override
    public List<Cast> getVodPersonsById(String vodId) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public CompleteSeries<? extends ContentItem> getVodSeries(String id) throws IOException {
        // execute blocks until the response arrives; the filter is an equality expression on the
        // id key.
        Response<DorsafenResponseModel<TvCompleteSeries>> response = retrofitAdapter.getVodApiService()
                .getVodSeriesById(
                        DorsafenQueryFilterBuilder.buildEqualityString(DorsafenFilterUtils.KEY_ID, id)
                ).execute();

        RetrofitAdapter.assertSuccessfulResponse(response);

        // Only the first item is used; an empty result list makes get(0) throw
        // IndexOutOfBoundsException.
        return (ProjectCompleteSeries) response.body().getListOfItems().get(0);
    }

    /**
     * Implementation is missing, purchasing VODs has not been supported yet!
     */
    @Override
    public void purchaseVod(String productId) throws IOException {
        // Every call fails. So when this class is the registered VodProxy,
        // ProjectVodHandler.purchaseVod's Completable ends in error before VodService is started.
        throw new IOException("Implementation missing!");
    }

    @Override
    public VodItem getVodItem(String vodId) throws IOException {
        return null;
    }

    @Override
    public List<? extends VodVariant> getContentRights(String productId) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<BaseContentItem> categoryContent(ModuleDataSource dataSource, int offset, int limit) throws IOException {
        // params may be null; both generate helpers accept that, and then no filter is built and
        // the sort is not converted.
        ModuleDataSourceParams params = dataSource.getParams();
        Log.d(TAG, "categoryContent: " + dataSource.toString());
        StringBuilder filters = new StringBuilder();
        generateFiltering(params, filters);
        // An empty builder is passed on as null rather than as an empty string.
        String filter = filters.length() != 0 ? filters.toString() : null;

       String[] sort = generateSorting(params);

        // Request at most 200 items.
        int maxCount = Math.min(limit + offset, FilterUtils.MAX_WINDOW_SIZE);

        // maxCount is offset plus limit, capped at FilterUtils.MAX_WINDOW_SIZE, so it marks the
        // end of the window rather than a page size; for example, offset 40 and limit 20 ask for
        // 60 when the cap allows it.
        Response<DorsafenResponseModel<ProjectVodItem>> response = retrofitAdapter.getOpenTvApiService()
                .categoryContent(filter, sort, offset, maxCount).execute();
        RetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getListOfItems();
    }

    @Override
    public List<BaseContentItem> contentByIds(ModuleDataSource dataSource, int offset, int limit) throws IOException {
        return Collections.emptyList();
    }

    /**
     * Only the first sort entry is examined. An entry such as "title[...]" becomes the single
     * element [["title","asc"]] when params.getSort("title") returns "asc". An entry with no "["
     * or one that starts with it leaves the whole array unchanged, as does a null or empty array.
     */
    private String[] generateSorting(ModuleDataSourceParams params) {
        String[] sort = params != null ? params.getSort() : ArrayUtils.EMPTY_STRING;

        // Convert the first sort entry to the [[field, direction]] format.
        if (sort != null && sort.length > 0) {
            String key = sort[0];
            int valueIndex = key.indexOf("[");
            // valueIndex > 0 requires a field name before the bracket.
            if (valueIndex > 0) {
                StringBuilder constructor = new StringBuilder();
                constructor.append("[[");

                // Append sorting field
                String sortKey = key.substring(0, valueIndex);
                // The direction comes from params for that field, not from the text inside the
                // brackets.
                String sortValue = params.getSort(sortKey);
                appendInQuotes(constructor, sortKey);
                constructor.append(",");

                // Append sort direction
                appendInQuotes(constructor, sortValue);
                constructor.append("]]");
                // Any sort entries after the first are dropped when the conversion happens.
                return new String[]{constructor.toString()};
            }
        }

        return sort;
    }

    /**
     * Writes a brace-delimited object of key:value pairs into filters. For example, the map
     * genre=drama, year=2020 gives "genre":"drama","year":2020 inside the braces, with
     * VOD_DEVICE_TYPE_FILTER appended last. The pairs follow the map's iteration order.
     */
    private void generateFiltering(ModuleDataSourceParams params, StringBuilder filters) {
        if (params != null) {
            Map<String, String> filterMap = params.getFilter();
            if (filterMap != null) {
                for (Map.Entry<String, String> entry : filterMap.entrySet()) {
                    // start marks where this entry begins, so a skipped entry can be cut off
                    // again.
                    int start = filters.length();
                    // The first written entry opens the brace; each later one adds a comma
                    // separator instead.
                    if (filters.length() == 0) {
                        filters.append("{");
                    } else {
                        filters.append(",");
                    }

                    // Take editorial list as it is.
                    String key = entry.getKey();
                    // An editorial id list becomes a "$in" clause and the loop moves on to the
                    // next map entry.
                    if (key.equals("editorial.id")) {
                        // For example, the list [a, b] gives "editorial.id":{"$in":["a","b"]}. An
                        // editorial.id entry with a null or empty list falls through and is
                        // written as a plain key:value pair.
                        List<String> value = params.getFilterList(key);
                        if (value != null && !value.isEmpty()) {
                            appendInQuotes(filters, key);
                            filters.append(":{\"$in\":[");
                            value.forEach(editorialId -> {
                                appendInQuotes(filters, editorialId);
                                filters.append(",");
                            });
                            // Drops the trailing comma left after the last id; the list is known
                            // to be non-empty here.
                            filters.deleteCharAt(filters.length() - 1);
                            filters.append("]}");
                            continue;
                        }
                    }

                    String value = entry.getValue();
                    // When a complex value is skipped, the separator, key and colon already
                    // written for it are removed again.
                    appendInQuotes(filters, key).append(":");

                    // Current implementation will ignore complex filter.
                    if (value.startsWith("{")) {
                       // If this was the first entry, the opening brace is cut as well, so the
                       // next written entry opens it again.
                       filters.setLength(start);
                       continue;
                    }

                    appendInQuotes(filters, value);
                }
            }
        }

        // Check if something was filled in.
        if (filters.length() != 0) {
            // Add device type and close the query.
            filters.append(",");
            // Runs only when at least one entry was written; with no usable filters the builder
            // stays empty and no device-type filter is sent.
            filters.append(DorsafenQueryFilterBuilder.VOD_DEVICE_TYPE_FILTER);
            filters.append("}");
        }
    }

    /**
     * Appends the value as a number when it parses as an integer, otherwise in quotes.
     */
    private static StringBuilder appendInQuotes(StringBuilder stringBuilder, String toAppend){
            // Integer.parseInt decides: "007" is written as 7 and "-3" as -3, while "3000000000"
            // overflows int and is quoted. A null value fails to parse and is written as "null" in
            // quotes.
            try {
                int number = Integer.parseInt(toAppend);
                stringBuilder.append(number);

            } catch (NumberFormatException e) {
                stringBuilder.append("\"").append(toAppend).append("\"");
            }
            return stringBuilder;
    }
}
