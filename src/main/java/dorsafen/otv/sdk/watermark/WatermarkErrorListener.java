package dorsafen.otv.sdk.watermark;

/**
 * Listener to receive error events from Watermark
 */
public interface WatermarkErrorListener {

    /**
     * Invoked when a watermark error occurs.
     * @param id the error id.
     * @param message detailed error message
     */
    void onError(final WatermarkErrorId id, final String message);
}
