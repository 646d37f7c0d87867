/*
 * Formats Dorsafen filter parameters as key[value] strings, for example air_time_start[5] or
 * channel_id[a,b]. The time builders convert milliseconds to seconds, and the list builders join
 * values with commas. buildFilterAndSort and buildFilterArray turn a module data source's filter
 * map and sort array into the String arrays a request needs, using empty arrays in place of
 * missing values.
 */
package tv.caldelio.threeready.data.dorsafen.generic.helper;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;

/**
 * Helper util class to create filters for Dorsafen API calls.
 *
 */
public class FilterUtils {
    private static final String FILTER_END_TIME = "air_time_end";
    private static final String FILTER_START_TIME = "air_time_start";
    private static final String FILTER_TIME_RANGE = "time_range";
    private static final String FILTER_CHANNEL_ID = "channel_id";
    private static final String FILTER_TYPE = "type";
    private static final String FILTER_LIST_SEPARATOR = ",";

    public static final String FILTER_SERIES = "series";
    public static final String FILTER_EVENT = "programme";

    public static final int MAX_WINDOW_SIZE = 200;

    public static String buildAirTimeStartFilter(long startTime) {
        // Truncates milliseconds to whole seconds, e.g. 5999 gives air_time_start[5].
        return FILTER_START_TIME + "[" + TimeUnit.MILLISECONDS.toSeconds(startTime) + "]";
    }

    public static String buildAirTimeEndFilter(long endTime) {
        return FILTER_END_TIME + "[" + TimeUnit.MILLISECONDS.toSeconds(endTime) + "]";
    }

    public static String buildTimeRangeFilter(double hours) {
        // The double is printed with Java's default formatting, so 2 becomes time_range[2.0] and
        // 1.5 becomes time_range[1.5].
        return FILTER_TIME_RANGE + "[" + hours + "]";
    }

    public static String buildChannelIdFilter(String[] ids) {
        // An empty array gives channel_id[] with nothing between the brackets.
        return FILTER_CHANNEL_ID + "[" + String.join(FILTER_LIST_SEPARATOR, ids) + "]";
    }

    public static String buildTypeFilter(String... types) {
        return FILTER_TYPE + "[" + String.join(FILTER_LIST_SEPARATOR, types) + "]";
    }

    /**
     * Utility method for building the filter and sort arrays out of a modules data source.
     * When null or empty filters and sorts are expected the result is an empty string array instead of null.
     */
    public static Pair<String[], String[]> buildFilterAndSort(ModuleDataSource dataSource) {
        ModuleDataSourceParams params = dataSource.getParams();
        String[] filters = buildFilterArray(dataSource);
        // The sort array from the params is passed through unchanged; only a missing params object
        // or sort array is replaced with an empty array.
        String[] sorts = params == null || params.getSort() == null ? ArrayUtils.EMPTY_STRING : params.getSort();

        return new Pair<>(filters, sorts);
    }

    /**
     * Utility method builds the filter array out of filter map .
     */
    public static String[] buildFilterArray(ModuleDataSource dataSource) {
        ModuleDataSourceParams params = dataSource.getParams();
        String[] filters = ArrayUtils.EMPTY_STRING;
        if (params != null && params.getFilter() != null) {
            List<String> filterList = new ArrayList<>();
            // Each entry becomes key[value] with no escaping, and the order follows the map's own
            // iteration order.
            for (Map.Entry<String, String> f : params.getFilter().entrySet()) {
                filterList.add(f.getKey() + "[" + f.getValue() + "]");
            }
            // An empty filter map gives a zero-length array, the same result as having no params
            // at all.
            filters = filterList.toArray(new String[0]);
        }
        return filters;
    }
}
