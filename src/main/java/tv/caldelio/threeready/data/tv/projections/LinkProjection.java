/*
 * Turns rows of the links table into Link objects. Each constant holds its column name prefixed
 * with the links table name, and the static block fills PROJECTION by ordinal. A query made with
 * PROJECTION therefore returns every column at the index fromCursorRow reads it from.
 */
package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.tv.model.LinkDbModel;

/**
 * Column projection of the links table; the order of the constants is the column order in
 * PROJECTION, and cursor reads rely on it.
 */
public enum LinkProjection {
    ID("id"),
    BROADCAST_ID("broadcast_id"),
    ACTION("action"),
    PROVIDER("provider"),
    URL("url"),
    PLAYBACK_PARAMS("playback_params"),
    START("start"),
    END("end"),
    CHANNEL_ID("channel_id");

    private final String column;

    /**
     * A query must pass this array unchanged; reordering or dropping columns would shift the
     * indexes that the ordinal reads use.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for (LinkProjection projection : values()) {
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    LinkProjection(String column) {
        this.column = TvContract.Links.TABLE_NAME + "." + column;
    }

    /**
     * @return The links of every row grouped by broadcast id, each list in cursor order.
     */
    public static Map<String, List<Link>> fromCursor(Cursor cursor) {
        Map<String, List<Link>> links = new HashMap<>();
        // A null or empty cursor yields an empty map. Reading always starts at the first row, and
        // the cursor is not closed here.
        if (cursor == null || !cursor.moveToFirst()) {
            return links;
        }

        do {
            Link link = fromCursorRow(cursor);
            // Rows with an equal broadcast id share one list, which is created on the first such
            // row.
            List<Link> broadcastLinks = links.get(link.getBroadcastId());
            if (broadcastLinks == null) {
                broadcastLinks = new ArrayList<>();
                links.put(link.getBroadcastId(), broadcastLinks);
            }
            broadcastLinks.add(link);
        } while (cursor.moveToNext());

        return links;
    }

    /**
     * Reads only the current row without moving the cursor; START and END are read as longs.
     */
    public static Link fromCursorRow(Cursor cursor) {
        return LinkDbModel.Builder.Companion.builder()
                .setId(cursor.getString(ID.ordinal()))
                .setBroadcastId(cursor.getString(BROADCAST_ID.ordinal()))
                .setAction(cursor.getString(ACTION.ordinal()))
                .setProvider(cursor.getString(PROVIDER.ordinal()))
                .setUrl(cursor.getString(URL.ordinal()))
                .setPlaybackParams(cursor.getString(PLAYBACK_PARAMS.ordinal()))
                .setStart(cursor.getLong(START.ordinal()))
                .setEnd(cursor.getLong(END.ordinal()))
                .setChannelId(cursor.getString(CHANNEL_ID.ordinal()))
                .build();
    }
}
