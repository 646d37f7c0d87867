/*
 * Holds thumbnail error codes and maps each to a short message for logs or listeners.
 */
package dorsafen.otv.sdk.thumbnail;

public final class OTVThumbnailError {

    /**
     * ERROR_UNKNOWN has no case of its own, so getErrorString(0) gives the default text "unknown
     * error :0".
     */
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_IO = 1;
    public static final int ERROR_DATA_PARSING = 2;
    public static final int ERROR_MEMORY = 3;
    /**
     * These four codes have the same values as ExoPlayer's PlaybackException codes of the same
     * names.
     */
    public static final int ERROR_CODE_BEHIND_LIVE_WINDOW = 1002;
    public static final int ERROR_CODE_IO_BAD_HTTP_STATUS = 2004;
    public static final int ERROR_CODE_PARSING_CONTAINER_MALFORMED = 3001;
    public static final int ERROR_CODE_PARSING_MANIFEST_MALFORMED = 3002;

    private OTVThumbnailError() {
        // Throwing here stops instances from being made even through reflection.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Any code without a case, including negative or unknown values, gets the generic text with
     * the number appended.
     */
    public static String getErrorString(int error) {
        switch (error) {
            case OTVThumbnailError.ERROR_IO:
                return "IO error";
            case OTVThumbnailError.ERROR_DATA_PARSING:
                return "Data parsing";
            case OTVThumbnailError.ERROR_MEMORY:
                return "Out of memory";
            case OTVThumbnailError.ERROR_CODE_BEHIND_LIVE_WINDOW:
                return "Behind the Live Window";
            case OTVThumbnailError.ERROR_CODE_IO_BAD_HTTP_STATUS:
                return "Thumbnail download failed";
            case OTVThumbnailError.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                return "Thumbnail manifest parse failed";
            case OTVThumbnailError.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                return "Thumbnail parse error";
            default:
                return "unknown error :" + error;
        }
    }
}
