package tv.caldelio.threeready.api.tv.model;

/**
 * A backend channel paired with the TIF channel it plays from. The TIF channel is null for
 * channels that only have backend data (OTT and application channels).
 */
public class ChannelMapping {
    private final TvChannel backendChannel;
    private final TvChannel tifChannel;

    public ChannelMapping(TvChannel backendChannel, TvChannel tifChannel) {
        this.backendChannel = backendChannel;
        this.tifChannel = tifChannel;
    }

    public TvChannel getBackendChannel() {
        return backendChannel;
    }

    /**
     * Null for OTT and application channels, so check it before reading TIF data.
     */
    public TvChannel getTifChannel() {
        return tifChannel;
    }
}
