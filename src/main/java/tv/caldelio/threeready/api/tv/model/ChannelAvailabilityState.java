package tv.caldelio.threeready.api.tv.model;

/**
 * Whether a channel can be played right now.
 */
public enum ChannelAvailabilityState {
    /**
     * The only state in which the channel can be played now.
     */
    AVAILABLE,
    /**
     * The channel plays only over the internet, which is not available.
     */
    INTERNET_NOT_AVAILABLE
}
