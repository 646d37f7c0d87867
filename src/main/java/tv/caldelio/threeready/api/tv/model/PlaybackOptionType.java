package tv.caldelio.threeready.api.tv.model;

import android.media.tv.TvContract;

/**
 * Ways a channel can be played. The ordinal is stored in the playback option table
 * (playback_type), so constants may only be appended. The priority is stored as order_index:
 * options are tried in ascending priority, so the lowest value is the preferred one.
 */
public enum PlaybackOptionType {
    DvbC(1),
    DvbT(2),
    Iptv(3),
    Ott(4),
    App(5);

    /**
     * Kept apart from the ordinal so the preference order can change without touching stored
     * playback_type values.
     */
    public final int priority;

    PlaybackOptionType(int priority) {
        this.priority = priority;
    }

    /**
     * Convert the type of a TIF channel (TvContract.Channels.COLUMN_TYPE) to a playback option
     * type. DVB-C and DVB-T inputs, first and second generation, map to their own types; every
     * other TIF input is delivered over IP and maps to Iptv.
     */
    public static PlaybackOptionType fromTifType(String tifType) {
        if (TvContract.Channels.TYPE_DVB_C.equals(tifType)
                || TvContract.Channels.TYPE_DVB_C2.equals(tifType)) {
            return DvbC;
        }

        if (TvContract.Channels.TYPE_DVB_T.equals(tifType)
                || TvContract.Channels.TYPE_DVB_T2.equals(tifType)) {
            return DvbT;
        }

        // Null and unknown types also land here, since equals on a constant with null is false.
        return Iptv;
    }
}
