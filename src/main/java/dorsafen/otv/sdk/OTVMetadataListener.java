package dorsafen.otv.sdk;

/**
 * Receives the manifest text on each manifest update: the raw DASH manifest, the HLS
 * multivariant playlist, or an empty string for other stream types.
 */
public interface OTVMetadataListener {
    /**
     * The argument is the whole manifest text each time, never a difference.
     */
    void onMetadataChanged(String metadata);
}
