package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;

/**
 * Projection of the playback types of the playback option table.
 */
public enum ChannelPlaybackTypesProjection {
    /**
     * Single column, so its ordinal 0 is both its index in PROJECTION and its column index in the
     * cursor.
     */
    PLAYBACK_TYPE("playback_type");

    private final String column;

    public static final String[] PROJECTION = new String[values().length];

    static {
        for (ChannelPlaybackTypesProjection projection : values()) {
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    ChannelPlaybackTypesProjection(String column) {
        this.column = TvContract.PlaybackOption.TABLE_NAME + "." + column;
    }

    /**
     * Playback types are stored as the ordinal of {@link PlaybackOptionType}.
     *
     * @return The playback type of every row, in cursor order.
     */
    public static List<PlaybackOptionType> fromCursor(Cursor cursor) {
        List<PlaybackOptionType> types = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return types;
        }

        do {
            // The stored value must be a valid index into PlaybackOptionType.values(), or this
            // throws. Reordering that enum changes what every stored row means.
            types.add(PlaybackOptionType.values()[cursor.getInt(PLAYBACK_TYPE.ordinal())]);
        } while (cursor.moveToNext());

        return types;
    }
}
