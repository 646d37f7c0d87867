/*
 * Turns rows of the technicals table into technical models. The enum constants double as column
 * indices: the static block fills PROJECTION in declaration order, and fromCursorRow reads each
 * column by ordinal. Because of this, a cursor must be queried with PROJECTION for the reads to
 * line up. fromCursor walks every row, builds a model with fromCursorRow and buckets it by its
 * broadcast id. Each column name is qualified with the technicals table name.
 */
package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.data.tv.model.BroadcastTechnicalDBModel;

/**
 * Column projection of the broadcast technicals table; the order of the constants is the column
 * order in PROJECTION, and cursor reads rely on it.
 */
public enum BroadcastTechnicalProjection {
    ID("technical_id"),
    BROADCAST_ID("broadcast_id"),
    CU_START("cu_start"),
    CU_END("cu_end"),
    IS_STCU("is_stcu"),
    IS_LTCU("is_ltcu"),
    PLAYBACK_URL("playback_url"),
    CHANNEL_ID("channel_id");

    private final String column;

    /**
     * Sized from values(), so there is one slot per constant, and PROJECTION[i] is the column of
     * the constant with ordinal i. For example, index 2 holds the qualified cu_start column.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for (BroadcastTechnicalProjection projection : values()) {
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    BroadcastTechnicalProjection(String column) {
        this.column = TvContract.Technicals.TABLE_NAME + "." + column;
    }

    /**
     * @return The technicals of every row grouped by broadcast id, each list in cursor order.
     */
    public static Map<String, List<BroadcastTechnical>> fromCursor(Cursor cursor) {
        // A HashMap, so the order of broadcast ids is not kept; only each list keeps cursor order.
        // A null or empty cursor yields an empty map.
        Map<String, List<BroadcastTechnical>> technicals = new HashMap<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return technicals;
        }

        do {
            BroadcastTechnical technical = fromCursorRow(cursor);
            List<BroadcastTechnical> broadcastTechnicals = technicals.get(technical.getBroadcastId());
            if (broadcastTechnicals == null) {
                broadcastTechnicals = new ArrayList<>();
                technicals.put(technical.getBroadcastId(), broadcastTechnicals);
            }
            broadcastTechnicals.add(technical);
        } while (cursor.moveToNext());

        return technicals;
    }

    public static BroadcastTechnical fromCursorRow(Cursor cursor) {
        // Both catch-up flags are stored as integers, and any nonzero value reads as true.
        return BroadcastTechnicalDBModel.Builder.builder()
                .setTechnicalId(cursor.getString(ID.ordinal()))
                .setBroadcastId(cursor.getString(BROADCAST_ID.ordinal()))
                .setCUStartDate(cursor.getLong(CU_START.ordinal()))
                .setCUEndDate(cursor.getLong(CU_END.ordinal()))
                .setIsShortTerm(cursor.getInt(IS_STCU.ordinal()) != 0)
                .setIsLongTerm(cursor.getInt(IS_LTCU.ordinal()) != 0)
                .setPlaybackUrl(cursor.getString(PLAYBACK_URL.ordinal()))
                .setChannelId(cursor.getString(CHANNEL_ID.ordinal()))
                .build();
    }
}
