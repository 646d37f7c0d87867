package dorsafen.otv.sdk.statistics;

/**
 * Callback contract for OTVNetworkStatistics; every method except httpProcessingError must be
 * implemented.
 */
public interface OTVNetworkStatisticsListener {
    static final String TAG = "OTVNetworkStatisticsListener";

    void availableBitratesChanged(int[] bitrates);

    /**
     * Signals a changed HTTP error code and message.
     */
    void errorChanged(int errorCode, String errorMessage);

    void httpProcessingEnded(HTTPProcessing httpProcessingInformation);

    /**
     * Signals an HTTP processing error. Does nothing by default.
     */
    default void httpProcessingError(HTTPProcessing httpProcessingInformation) { }

    void selectedBitrateChanged(int bitrate);

    void urlChanged(String url, String finalUrl);
}
