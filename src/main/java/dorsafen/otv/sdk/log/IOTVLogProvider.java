package dorsafen.otv.sdk.log;

/**
 * This interface defines common method for log provider.
 *
 */
public interface IOTVLogProvider {

    /**
     * Called on the dispatcher's handler thread, not on the thread that sent the log.
     */
    void logMessage(String xMessage);
}
