package dorsafen.otv.sdk.offline.database;

import androidx.room.TypeConverter;

import dorsafen.otv.sdk.offline.OTVDownloadState;

/**
 * Room type converters from and to database types & custom Object types as required.
 */

class Converters {

    /**
     * Static helper class; the private constructor blocks instantiation.
     */
    private Converters() { }

    /**
     * Convert a {@link OTVDownloadState} into the corresponding integer.
     *
     * @param xState The OTVDownloadState object.
     */
    @TypeConverter
    public static int fromOTVDownloadState(OTVDownloadState xState) {
        // Throws NullPointerException for a null state, so a null state can never be persisted.
        return xState.getValue();
    }

    /**
     * Convert an integer back into the corresponding {@link OTVDownloadState}.
     *
     * @param xValue The OTVDownloadState value, as an enum to be retrieved.
     */
    @TypeConverter
    public static OTVDownloadState intToOTVDownloadState(int xValue) {
        // May return null for integers no constant maps to, so readers must handle a null state.
        return OTVDownloadState.fromValue(xValue);
    }
}
