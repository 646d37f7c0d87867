package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.model.ChannelDBModel;

/**
 * Column projection of the channel table; the order of the constants is the column order in
 * PROJECTION, and cursor reads rely on it.
 */
public enum ChannelProjection {
    ID("channel_id"),
    NUMBER("number"),
    NAME("name"),
    LANGUAGE("language"),
    LOGO_URL("logo_url"),
    TYPE("type"),
    IS_ENTITLED("is_entitled"),
    IS_PROTECTED("is_protected"),
    PARENTAL_RATING("parental_rating"),
    IS_HD_ENABLED("is_hd_enabled"),
    IS_NPVR_ENABLED("is_npvr_enabled"),
    REPLAY_WINDOW("replay_window"),
    CAN_REPLAY("can_replay"),
    HAS_TRICK_MODE("has_trick_mode"),
    CAN_PAUSE("can_pause"),
    CAN_FAST_FORWARD("can_fast_forward"),
    CAN_REWIND("can_rewind"),
    CAN_START_OVER("can_start_over"),
    HAS_CATCHUP("has_catchup"),
    HAS_LONG_TERM_CATCHUP("has_long_term_catchup"),
    HAS_EPG("has_epg"),
    PRE_PADDING("pre_padding"),
    POST_PADDING("post_padding"),
    TIF_CHANNEL_ID("tif_channel_id"),
    TIF_CHANNEL_TYPE("tif_channel_type"),
    DRM_ID("drm_id"),
    MY_LIST_ORDER("my_list_order");

    private final String column;

    /**
     * Enum constants are created before this static field, so values() is complete here. Entry i
     * holds the column of the constant with ordinal i.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for (ChannelProjection projection : values()) {
            PROJECTION[projection.ordinal()] = projection.column;
        }
    }

    ChannelProjection(String column) {
        // Qualified with the table name: the channel queries join the playback option table,
        // which has channel_id, tif_channel_id and last_updated too.
        this.column = TvContract.Channel.TABLE_NAME + "." + column;
    }

    /**
     * @return The channels of every row, in cursor order; empty for a null or empty cursor.
     */
    public static List<TvChannel> fromCursorList(Cursor cursor) {
        // The cursor is left open, positioned after the last row. Closing it is up to the caller.
        List<TvChannel> channels = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return channels;
        }

        do {
            channels.add(fromCursorRow(cursor));
        } while (cursor.moveToNext());

        return channels;
    }

    /**
     * @return The channels of every row keyed by channel id, in cursor order.
     */
    public static Map<String, TvChannel> fromCursorMap(Cursor cursor) {
        // When a channel id repeats, the later row replaces the earlier value, but the key keeps
        // its first insertion position.
        Map<String, TvChannel> channels = new LinkedHashMap<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return channels;
        }

        do {
            TvChannel channel = fromCursorRow(cursor);
            channels.put(channel.getId(), channel);
        } while (cursor.moveToNext());

        return channels;
    }

    /**
     * Reads the channel at the current position of a cursor queried with PROJECTION.
     */
    public static TvChannel fromCursorRow(Cursor cursor) {
        // Channels without a TIF channel are saved without a TIF id.
        String tifChannelId = cursor.getString(TIF_CHANNEL_ID.ordinal());

        // TextUtils.isEmpty turns an empty TIF id into null, so an empty value and NULL both read
        // as no TIF channel. A NULL TIF channel type reads as TV, like TYPE.
        return new ChannelDBModel.Builder()
                .setId(cursor.getString(ID.ordinal()))
                .setNumber(cursor.getInt(NUMBER.ordinal()))
                .setName(cursor.getString(NAME.ordinal()))
                .setLanguage(cursor.getString(LANGUAGE.ordinal()))
                .setLogoUrl(cursor.getString(LOGO_URL.ordinal()))
                .setType(channelType(cursor, TYPE))
                .setEntitled(getBoolean(cursor, IS_ENTITLED))
                .setProtected(getBoolean(cursor, IS_PROTECTED))
                .setParentalRating(cursor.getInt(PARENTAL_RATING.ordinal()))
                .setHdEnabled(getBoolean(cursor, IS_HD_ENABLED))
                .setNpvrEnabled(getBoolean(cursor, IS_NPVR_ENABLED))
                .setReplayWindow(cursor.getLong(REPLAY_WINDOW.ordinal()))
                .setCanReplay(getBoolean(cursor, CAN_REPLAY))
                .setHasTrickmode(getBoolean(cursor, HAS_TRICK_MODE))
                .setCanPause(getBoolean(cursor, CAN_PAUSE))
                .setCanFastForward(getBoolean(cursor, CAN_FAST_FORWARD))
                .setCanRewind(getBoolean(cursor, CAN_REWIND))
                .setCanStartOver(getBoolean(cursor, CAN_START_OVER))
                .setHasCatchup(getBoolean(cursor, HAS_CATCHUP))
                .setHasLongTermCatchup(getBoolean(cursor, HAS_LONG_TERM_CATCHUP))
                .setHasEpg(getBoolean(cursor, HAS_EPG))
                .setPrePadding(cursor.getInt(PRE_PADDING.ordinal()))
                .setPostPadding(cursor.getInt(POST_PADDING.ordinal()))
                .setTifChannelId(TextUtils.isEmpty(tifChannelId) ? null : tifChannelId)
                .setTifChannelType(channelType(cursor, TIF_CHANNEL_TYPE))
                .setDrmId(cursor.getString(DRM_ID.ordinal()))
                .setMyListOrder(cursor.getInt(MY_LIST_ORDER.ordinal()))
                .build();
    }

    /**
     * Any non-zero value reads as true.
     */
    private static boolean getBoolean(Cursor cursor, ChannelProjection column) {
        return cursor.getInt(column.ordinal()) != 0;
    }

    /**
     * Channel types are stored as their ordinal; a missing value reads as TV.
     */
    private static ChannelType channelType(Cursor cursor, ChannelProjection column) {
        // Checked before getInt, which cannot tell NULL apart from a stored number.
        if (cursor.isNull(column.ordinal())) {
            return ChannelType.TV;
        }
        // A stored value outside ChannelType.values() throws. Reordering that enum changes what
        // stored rows mean.
        return ChannelType.values()[cursor.getInt(column.ordinal())];
    }
}
