package dorsafen.otv.sdk.watermark;

/**
 * Listener to receive message events from Watermark
 */
public interface WatermarkMessageListener {

    /**
     * Invoked when a watermark message occurs.
     * @param message detailed message
     */
    void onMessage(final String message);
}
