/*
 * Defines the URI layout of the tv content provider and the static helpers that build
 * parameterised URIs from it. Each table URI is the base URI plus the table name, and a fixed
 * sub-path under it selects a variant query. The builder helpers then add the ids as one
 * comma-joined path segment and the time bounds as query parameters, so a single URI carries the
 * table, the variant, the ids and the window. withIds always runs before withWindow or the extra
 * query parameter is added.
 */
package tv.caldelio.threeready.api.tv;

import android.net.Uri;
import android.text.TextUtils;

import tv.caldelio.threeready.api.BuildConfig;
import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Contract of the tv content provider: channels, playback options, broadcasts, broadcast
 * technicals and links. The column names are the ones of the tv database tables.
 */
public class TvContract {
    public static final String AUTHORITY = BuildConfig.TV_PROVIDER;
    /**
     * Base of every table URI below. Each nested interface appends its table name to it.
     */
    private static final Uri BASE_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).build();

    /**
     * Query parameter names of the time window and the cache freshness bound; the provider reads
     * them under these names.
     */
    public static final String START_QUERY_PARAM = "START_QUERY_PARAM";
    public static final String END_QUERY_PARAM = "END_QUERY_PARAM";
    public static final String LAST_UPDATE_QUERY_PARAM = "LAST_UPDATE_QUERY_PARAM";

    /**
     * Separator of the id lists carried in the last path segment.
     */
    private static final String ID_SEPARATOR = ",";

    public interface Channel {
        String TABLE_NAME = BaseContract.tableName(Channel.class);
        /**
         * The path is the table name, so CONTENT_URI ends in the table's own name.
         */
        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Channel.class);

        /**
         * Channels that have at least one playback option.
         */
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Channels with a playback option, in the stored channel sort order.
         */
        Uri CURRENT_LINEUP_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, "current_lineup");

        /**
         * The channel table alone, without the playback option join.
         */
        Uri RAW_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, "raw");

        /**
         * Sort by the channel number.
         */
        String DEFAULT_SORT_ORDER = TABLE_NAME + ".number";

        /**
         * Sort by the user's own channel order.
         */
        String MY_LIST_SORT_ORDER = TABLE_NAME + ".my_list_order";
    }

    public interface PlaybackOption {
        String TABLE_NAME = BaseContract.tableName(PlaybackOption.class);
        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(PlaybackOption.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Playback options joined with their channel.
         */
        Uri CONTENT_URI_WITH_CHANNEL = Uri.withAppendedPath(CONTENT_URI, "channel");
    }

    public interface Broadcast {
        String TABLE_NAME = BaseContract.tableName(Broadcast.class);
        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Broadcast.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Broadcasts of the channels listed in the next path segment.
         */
        Uri CONTENT_URI_WITH_CHANNEL = Uri.withAppendedPath(CONTENT_URI, "channel");

        /**
         * Broadcasts of the channels listed in the next path segment, replacing the whole time
         * window of those channels on insert.
         */
        Uri CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE = Uri.withAppendedPath(CONTENT_URI, "channel_force_update");

        /**
         * Cache state (fresh broadcasts per channel in a time window) of the channels listed in
         * the next path segment.
         */
        Uri CONTENT_URI_FOR_CACHE_STATUS = Uri.withAppendedPath(CONTENT_URI, "cache_status");
    }

    public interface Technicals {
        String TABLE_NAME = BaseContract.tableName(Technicals.class);
        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Technicals.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Technicals by the technical ids listed in the next path segment.
         */
        Uri CONTENT_URI_WITH_PATH = Uri.withAppendedPath(CONTENT_URI, "id");

        /**
         * Technicals by the broadcast ids listed in the next path segment.
         */
        Uri CONTENT_URI_WITH_BR_IDS = Uri.withAppendedPath(CONTENT_URI, "broadcast");
    }

    public interface Links {
        String TABLE_NAME = BaseContract.tableName(Links.class);
        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Links.class);

        /**
         * All links; with one more path segment, the links of the broadcast ids listed in it.
         */
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Links by the link ids listed in the next path segment.
         */
        Uri CONTENT_URI_WITH_PATH = Uri.withAppendedPath(CONTENT_URI, "id");
    }

    /**
     * Adds the id under the joined channel URI, not under RAW_CONTENT_URI.
     */
    public static Uri buildChannelByIdUri(String channelId) {
        return Channel.CONTENT_URI.buildUpon().appendPath(channelId).build();
    }

    /**
     * Broadcasts of the given channels; the window bounds the replaced rows on bulk insert.
     */
    public static Uri buildBroadcastUriForChannel(long start, long end, String... channelIds) {
        // The ids go into the path and the window goes into the query. For example, start 10, end
        // 20 and ids c1, c2 give .../channel/c1,c2 with START_QUERY_PARAM=10 and
        // END_QUERY_PARAM=20.
        return withWindow(withIds(Broadcast.CONTENT_URI_WITH_CHANNEL, channelIds), start, end);
    }

    /**
     * Broadcasts of the given channels in the window, which is replaced as a whole on bulk insert.
     */
    public static Uri buildBroadcastUriForChannelsForceUpdate(long start, long end, String... channelIds) {
        // Same shape as buildBroadcastUriForChannel. Only the channel_force_update sub-path
        // differs, so both URIs carry the same ids and window.
        return withWindow(withIds(Broadcast.CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE, channelIds), start, end);
    }

    /**
     * Cache state of the given channels: broadcasts updated after lastUpdate that overlap the
     * window.
     */
    public static Uri buildBroadcastForCacheStatusUri(long lastUpdate, long start, long end, String... channelIds) {
        // Adds the freshness bound after the window. For example, lastUpdate 100, start 200, end
        // 300 and ids c1, c2 give .../cache_status/c1,c2 with the START, END and LAST_UPDATE
        // parameters set to 200, 300 and 100.
        return withWindow(withIds(Broadcast.CONTENT_URI_FOR_CACHE_STATUS, channelIds), start, end)
                .buildUpon()
                .appendQueryParameter(LAST_UPDATE_QUERY_PARAM, String.valueOf(lastUpdate))
                .build();
    }

    public static Uri buildBroadcastTechnicalByBroadcastIds(String... broadcastIds) {
        // The two technicals builders differ only in the sub-path, which tells the reader whether
        // the segment holds broadcast ids or technical ids.
        return withIds(Technicals.CONTENT_URI_WITH_BR_IDS, broadcastIds);
    }

    public static Uri buildBroadcastTechnicalIdByTechnicalIds(String... technicalIds) {
        return withIds(Technicals.CONTENT_URI_WITH_PATH, technicalIds);
    }

    public static Uri buildLinkByBroadcastIds(String... broadcastIds) {
        // Uses the bare links URI, so the ids follow the table path directly. Link ids go under
        // the extra id segment instead.
        return withIds(Links.CONTENT_URI, broadcastIds);
    }

    public static Uri buildLinkByIds(String... linkIds) {
        return withIds(Links.CONTENT_URI_WITH_PATH, linkIds);
    }

    /**
     * Appends the ids as one comma separated path segment, e.g. "a", "b" gives ".../a,b".
     */
    private static Uri withIds(Uri uri, String... ids) {
        // appendPath encodes the joined segment, and reading it back decodes it, so an id that
        // contains a comma cannot be told apart from two ids. Ids must therefore not contain the
        // separator.
        return uri.buildUpon()
                .appendPath(TextUtils.join(ID_SEPARATOR, ids))
                .build();
    }

    private static Uri withWindow(Uri uri, long start, long end) {
        // The bounds are written as decimal strings by String.valueOf. For example, start 0 and
        // end 3600000 add START_QUERY_PARAM=0 and END_QUERY_PARAM=3600000.
        return uri.buildUpon()
                .appendQueryParameter(START_QUERY_PARAM, String.valueOf(start))
                .appendQueryParameter(END_QUERY_PARAM, String.valueOf(end))
                .build();
    }
}
