/*
 * Builds the JSON filter strings sent as Dorsafen queries, mostly by concatenating text directly
 * and partly through DorsafenQueryFilterBuilder, and also narrows broadcast technicals to the ones
 * usable on this device. The period helpers nest: getPeriodFilter produces a braced object, and
 * getPeriodFilterWithChannel cuts off its closing brace and adds a service clause. The catch-up
 * filters read the module's filter map, pick out only the service and category keys, and place
 * their values unescaped inside quotes. Time values leave these methods in epoch seconds, even
 * when callers pass milliseconds.
 */
package tv.caldelio.threeready.data.dorsafen.generic.helper;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.ProjectBroadcastTechnical;

/**
 * Util class for building Dorsafen filter queries.
 *
 */

public class DorsafenFilterUtils {

    // Editorial tags
    public static final String SERIES_REF = "editorial.seriesRef";
    /**
     * Matched case-insensitively against module filter keys, but always written back with this
     * exact spelling.
     */
    private static final String EDITORIAL_CATEGORIES = "editorial.Categories";

    // Period tags
    private static final String PERIOD_START = "period.start";
    private static final String PERIOD_END = "period.end";

    // The start and end date of a vod
    public static final String TECHNICAL_CU_START_DATE = "editorial.technicals.CUStartDate";
    public static final String CU_END_DATE = "editorial.technicals.CUEndDate";

    // The first time the program was aired
    public static final String PROGRAMME_START_DATE = "editorial.technicals.ProgrammeStartDate";

    // REF
    public static final String SERVICE_REF = "serviceRef";
    public static final String CONTENT_ID = "contentRef";

    // Technical ids
    public static final String PROGRAM_ID = "technical.ProgramId";
    private static final String SERVICE_ID = "technical.ServiceId";

    // Id
    public static final String KEY_ID = "id";

    /**
     * Returns minimal dorsafen filter, which is a json with device type on top level:
     * e.g. {"deviceType":{"$in":["Android"]}}
     *
     * @return minimal filter with only device type
     */
    public static String getSimpleDeviceFilter() {
        // An empty argument makes the builder return only the device-type clause, so the result is
        // exactly the object shown above.
        return DorsafenQueryFilterBuilder.closeFilterWithAnnotation("");
    }

    public static String getSimpleLanguageAndDeviceFilter() {
        // Produces {"locale":"de_DE","deviceType":{"$in":["Android"]}}, with the locale placed
        // ahead of the device clause.
        return DorsafenQueryFilterBuilder.closeFilterWithAnnotation("\"locale\":\"de_DE\"");
    }

    public static String getPlaylistId(String playlistId) {
        // The id is placed between quotes as given, with no escaping, so a quote inside it would
        // break the JSON.
        return "{\"playlist.id\":\"" + playlistId + "\"}";
    }

    /**
     * Takes milliseconds and converts them to seconds. For example, 90000 and 180000 give
     * {"period.start":{"$gte":90},"period.end":{"$lte":180}}, which keeps items that start at or
     * after the start and end at or before the end.
     */
    public static String getPeriodFilter(long startTimeStamp, long endTimeStamp) {
        long startTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(startTimeStamp);
        long endTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(endTimeStamp);
        List<Pair<String, String>> keyValueList = new ArrayList<>();
        keyValueList.add(new Pair<>(PERIOD_START, String.valueOf(startTimeSeconds)));
        String startFilter = DorsafenQueryFilterBuilder.buildQueryParam(FilterOperator.greater, keyValueList, false, false);
        // The same one-element list is reused by replacing its only pair, so the builder takes its
        // single-pair path again and returns a bare "key":{op:value} fragment.
        keyValueList.set(0, new Pair<>(PERIOD_END, String.valueOf(endTimeSeconds)));
        String endFilter = DorsafenQueryFilterBuilder.buildQueryParam(FilterOperator.lower, keyValueList, false, false);
        return "{" + startFilter
                + ","
                + endFilter
                + "}";
    }

    public static String getPeriodFilterWithChannel(long startDate, long endTime, String serviceRef) {
        String periodFilter = getPeriodFilter(startDate, endTime);
        List<Pair<String, String>> keyValueList = new ArrayList<>();
        keyValueList.add(new Pair<>(SERVICE_REF, serviceRef));
        String serviceRefFilter = DorsafenQueryFilterBuilder.buildQueryParam(
                FilterOperator.equalsWith, keyValueList,
                false, false);
        // The equality builder returns {"serviceRef":"X"}; removing the first and last characters
        // leaves the bare "serviceRef":"X" pair so it can be merged in.
        serviceRefFilter = serviceRefFilter.substring(1, serviceRefFilter.length() - 1);
        // Drops the period object's closing brace and closes it again after the service clause,
        // giving one flat object with three keys.
        return periodFilter.substring(0, periodFilter.length() - 1) + "," + serviceRefFilter + "}";
    }

    /**
     * @param startTime start time created for this filter in epoch seconds.
     * @return filter with the period start compared to the start time and
     * the period end limited to the following day.
     */
    public String createNowNextFilter(long startTime) {
        List<Pair<String, String>> timeParams = new ArrayList<>();
        timeParams.add(new Pair<>(PERIOD_END, String.valueOf(startTime)));
        long period24h = TimeUnit.DAYS.toSeconds(1);
        // 86400 seconds are added, so a start of 1000 bounds period.end to the range 1000 to 87400
        // in the condition below.
        long startTime24h = startTime + period24h;

        // programs ending within one day from the start time
        String excludePreviousProgramsCondition = ",\"" + PERIOD_END + "\":{\"$gte\":" + startTime + ",\"$lte\":" + startTime24h + "}";

        timeParams.clear();
        timeParams.add(new Pair<>(PERIOD_START, String.valueOf(startTime)));

        String lteFilter = DorsafenQueryFilterBuilder.buildQueryParam(FilterOperator.lower, timeParams, false, false);
        String gteFilter = DorsafenQueryFilterBuilder.buildQueryParam(FilterOperator.greater, timeParams, false, false);
        timeParams.clear();
        // Empty keys make the conditional builder wrap each value as a raw {fragment}, which
        // yields "$or":[{"period.start":{"$lte":t}},{"period.start":{"$gte":t}}].
        timeParams.add(new Pair<>("", lteFilter));
        timeParams.add(new Pair<>("", gteFilter));
        String timeFilterString = DorsafenQueryFilterBuilder.buildQueryParam(FilterOperator.or, timeParams, false, false);
        // The period.end range is added after the $or array with its own leading comma, and
        // closeFilterSimple then wraps everything in one object.
        timeFilterString += excludePreviousProgramsCondition;
        return DorsafenQueryFilterBuilder.closeFilterSimple(timeFilterString);
    }

    public static String createSTCUFilter(ModuleDataSourceParams dataSourceParams) {
        // Integer division truncates the current time to whole epoch seconds, the unit used by
        // every comparison in this filter.
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        String channelFilter = "";
        String categoriesFilter = "";
        // 21600 seconds are subtracted, so items whose catch-up window closed in the last six
        // hours still match the $gt comparison below.
        String sixHoursBack = String.valueOf(currentTimeInSeconds - TimeUnit.HOURS.toSeconds(6));
        if (dataSourceParams != null && dataSourceParams.getFilter() != null) {

            // If the map holds both keys in different casings, the entry iterated last overwrites
            // the earlier clause.
            for (Map.Entry<String, String> entry : dataSourceParams.getFilter().entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();
                if (SERVICE_REF.equalsIgnoreCase(key)) {
                    channelFilter = ",\"" + SERVICE_REF + "\":\"" + value + "\"";
                }
                if (EDITORIAL_CATEGORIES.equalsIgnoreCase(key)) {
                    categoriesFilter = ",\"" + EDITORIAL_CATEGORIES + "\":\"" + value + "\"";
                }
            }
        }
        // Optional clauses carry their own leading comma, so an empty string simply drops them
        // without leaving a stray separator.
        return "{"
                + "\"locale\":\"de_DE\","
                + "\"isSTCU\":true"
                + categoriesFilter
                + ",\"" + TECHNICAL_CU_START_DATE + "\":{\"$lt\":" + currentTimeInSeconds + "}"
                + ",\"" + CU_END_DATE + "\":{\"$gt\":" + sixHoursBack + "}"
                + channelFilter
                + "}";
    }

    public static String createLTCUFilter(ModuleDataSourceParams dataSourceParams) {
        String channelFilter = "";
        String categoriesFilter = "";
        if (dataSourceParams != null && dataSourceParams.getFilter() != null) {

            for (Map.Entry<String, String> entry : dataSourceParams.getFilter().entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();
                // Unlike the STCU filter, the channel is matched on the technical service id and
                // not on serviceRef.
                if (SERVICE_ID.equalsIgnoreCase(key)) {
                    channelFilter = ",\"" + SERVICE_ID + "\":\"" + value + "\"";
                }
                if (EDITORIAL_CATEGORIES.equalsIgnoreCase(key)) {
                    categoriesFilter = ",\"" + EDITORIAL_CATEGORIES + "\":\"" + value + "\"";
                }
            }
        }
        return "{"
                + "\"technical.isLTCU\":true"
                + "," + DorsafenQueryFilterBuilder.VOD_DEVICE_TYPE_FILTER
                + categoriesFilter
                + channelFilter
                + "}";
    }

    private static long getTimeBasedOnFilter(String date) {
        long currentTimeMillis = System.currentTimeMillis();
        if ("today_00:00_am".equalsIgnoreCase(date)) {
            // Sends the current time through the TimeUtils floor with HOURS. The "yesterday" key
            // below does the same after subtracting one day, and any other string keeps the
            // current time unchanged.
            currentTimeMillis = TimeUtils.builder().set(currentTimeMillis).floor(TimeUnit.HOURS).get();
        }

        if ("yesterday_00:00_am".equalsIgnoreCase(date)) {
            currentTimeMillis = TimeUtils.builder().set(currentTimeMillis - TimeUnit.DAYS.toMillis(1)).floor(TimeUnit.HOURS).get();
        }

        // Always returns epoch seconds, whichever branch was taken.
        return TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis);
    }

    public static List<ProjectBroadcastTechnical> filterTechnicals(List<ProjectBroadcastTechnical> technicals) {
        if (technicals == null) {
            // A null input gives an empty list rather than null, so callers can iterate over the
            // result without a check.
            return Collections.emptyList();
        }

        // Keeps technicals whose device types include the value "Android" from HeaderValue.
        List<ProjectBroadcastTechnical> techFilteredList = technicals.stream()
                .filter((technical -> technical.getDeviceTypes().contains(DorsafenQueryFilterBuilder.HeaderValue.DORSAFEN_DEVICE_TYPE)))
                .collect(Collectors.toList());

        // in case list is empty, use dash
        if (techFilteredList.isEmpty()) {
            // This fallback runs only when no technical names the device type; it matches ids
            // containing "DASH", and the result can still be empty.
            techFilteredList = technicals.stream().filter((technical) -> technical.getId().contains("DASH")).collect(Collectors.toList());
        }

        return techFilteredList;
    }

    public static String getSimpleChannelSortingByNumber() {
        // Returns a sort specification, not a filter: a one-entry array that orders by
        // editorial.tvChannel.
        return "[[\"editorial.tvChannel\",1]]";
    }
}
