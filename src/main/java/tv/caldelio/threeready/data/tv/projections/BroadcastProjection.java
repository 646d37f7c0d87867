package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.api.tv.model.DataSource;
import tv.caldelio.threeready.data.tv.model.BroadcastDBModel;
import tv.caldelio.threeready.data.tv.model.ImageDbModel;

/**
 * Column projection of the broadcast table; the order of the constants is the column order in
 * PROJECTION, and cursor reads rely on it.
 */
public enum BroadcastProjection {
    /**
     * fromCursorRow reads each column at its constant's ordinal, so a cursor must be queried with
     * PROJECTION. A new constant needs a matching column in the table.
     */
    ID("broadcast_id"),
    CHANNEL_ID("channel_id"),
    LANGUAGE("language"),
    START("start"),
    END("end"),
    AIRING_START("airing_start"),
    IS_LIVE("is_live"),
    IS_REPLAYABLE("is_replayable"),
    CATCHUP_WINDOW_END_DATE("catchup_window_end_date"),
    IS_CATCHUP("is_catchup"),
    IS_DEEPLINK("is_deeplink"),
    CAN_START_OVER("can_start_over"),
    TITLE("title"),
    DESCRIPTION("description"),
    SHORT_DESCRIPTION("short_description"),
    SEASON_NUMBER("season_number"),
    EPISODE_NUMBER("episode_number"),
    SEASON_ID("season_id"),
    CONTENT_ID("content_id"),
    SERIES_ID("series_id"),
    GENRES("genres"),
    PARENTAL_RATING("parental_rating"),
    IMAGE_TYPES("image_types"),
    IMAGE_URLS("image_urls"),
    DURATION("duration"),
    RELEASE_YEAR("release_year"),
    CONTENT("content"),
    COUNTRIES("countries"),
    DATA_SOURCE("data_source");

    private final String column;

    /**
     * Enum constants are built before this field, so values() is complete when the static block
     * fills it.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for (BroadcastProjection projection : values()) {
            // For example, ID has ordinal 0, so PROJECTION[0] is the table name, a dot and
            // broadcast_id.
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    BroadcastProjection(String column) {
        // Qualified with the table name: the broadcast queries join the channel table, which has
        // language, parental_rating, can_start_over and last_updated too.
        this.column = TvContract.Broadcast.TABLE_NAME + "." + column;
    }

    /**
     * @return The broadcasts of every row in cursor order, as a mutable list; empty for a null or
     * empty cursor. Reads from the first row, whatever the cursor position.
     */
    public static List<Broadcast> fromCursor(Cursor cursor) {
        List<Broadcast> broadcasts = new ArrayList<>();
        // moveToFirst is false for an empty cursor, which gives an empty list.
        if (cursor == null || !cursor.moveToFirst()) {
            return broadcasts;
        }

        do {
            broadcasts.add(fromCursorRow(cursor));
        } while (cursor.moveToNext());

        return broadcasts;
    }

    /**
     * @return The broadcasts of every row grouped by channel id, each list in cursor order.
     */
    public static Map<String, List<Broadcast>> mapListFromCursor(Cursor cursor) {
        // LinkedHashMap keeps the channels in the order their first row appears in the cursor.
        Map<String, List<Broadcast>> broadcasts = new LinkedHashMap<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return broadcasts;
        }

        do {
            Broadcast broadcast = fromCursorRow(cursor);
            // A null channel id is grouped under a null key, which LinkedHashMap allows.
            List<Broadcast> channelBroadcasts = broadcasts.get(broadcast.getChannelId());
            if (channelBroadcasts == null) {
                channelBroadcasts = new ArrayList<>();
                broadcasts.put(broadcast.getChannelId(), channelBroadcasts);
            }
            channelBroadcasts.add(broadcast);
        } while (cursor.moveToNext());

        return broadcasts;
    }

    /**
     * Reads the broadcast at the current position of a cursor queried with PROJECTION.
     */
    public static Broadcast fromCursorRow(Cursor cursor) {
        // Each setter reads by ordinal, so this must stay in step with the constants above only
        // through PROJECTION.
        return new BroadcastDBModel.Builder()
                .setId(cursor.getString(ID.ordinal()))
                .setChannelId(cursor.getString(CHANNEL_ID.ordinal()))
                .setLanguage(cursor.getString(LANGUAGE.ordinal()))
                .setStart(cursor.getLong(START.ordinal()))
                .setEnd(cursor.getLong(END.ordinal()))
                .setAiringStart(cursor.getLong(AIRING_START.ordinal()))
                .setLive(getBoolean(cursor, IS_LIVE))
                .setReplayEnable(getBoolean(cursor, IS_REPLAYABLE))
                .setCatchupWindowEndDate(cursor.getLong(CATCHUP_WINDOW_END_DATE.ordinal()))
                .setIsCatchup(getBoolean(cursor, IS_CATCHUP))
                .setIsDeeplink(getBoolean(cursor, IS_DEEPLINK))
                .setCanStartOver(getBoolean(cursor, CAN_START_OVER))
                .setTitle(cursor.getString(TITLE.ordinal()))
                .setDescription(cursor.getString(DESCRIPTION.ordinal()))
                .setShortDescription(cursor.getString(SHORT_DESCRIPTION.ordinal()))
                .setSeasonNumber(cursor.getInt(SEASON_NUMBER.ordinal()))
                .setEpisodeNumber(cursor.getInt(EPISODE_NUMBER.ordinal()))
                .setSeasonId(cursor.getString(SEASON_ID.ordinal()))
                .setContentId(cursor.getString(CONTENT_ID.ordinal()))
                .setSeriesId(cursor.getString(SERIES_ID.ordinal()))
                .setGenres(cursor.getString(GENRES.ordinal()))
                .setParentalRating(ParentalRating.valueOf(cursor.getInt(PARENTAL_RATING.ordinal())))
                .setImages(new ImageDbModel(getString(cursor, IMAGE_TYPES), getString(cursor, IMAGE_URLS)))
                .setDuration(cursor.getLong(DURATION.ordinal()))
                .setReleaseYear(cursor.getString(RELEASE_YEAR.ordinal()))
                .setContent(Content.from(cursor.getString(CONTENT.ordinal())))
                .setCountries(cursor.getString(COUNTRIES.ordinal()))
                .setDataSource(DataSource.Companion.fromString(getString(cursor, DATA_SOURCE)))
                .build();
    }

    private static boolean getBoolean(Cursor cursor, BroadcastProjection column) {
        // Booleans are stored as integers, and any non-zero value reads as true.
        return cursor.getInt(column.ordinal()) != 0;
    }

    /**
     * @return The text of the column, or an empty string for a null value.
     */
    private static String getString(Cursor cursor, BroadcastProjection column) {
        // The image columns and the data source go through this, so a null column reaches
        // ImageDbModel and DataSource as an empty string.
        String value = cursor.getString(column.ordinal());
        return value != null ? value : "";
    }
}
