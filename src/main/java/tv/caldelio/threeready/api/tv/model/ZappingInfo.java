package tv.caldelio.threeready.api.tv.model;

/**
 * A channel with the broadcast it airs now, shown while zapping. The broadcast is null when the
 * channel has no program at the moment.
 */
public class ZappingInfo {
    private final TvChannel channel;
    private final Broadcast broadcast;

    /**
     * Neither argument is checked. A null channel is stored as given, and a null broadcast means
     * nothing airs.
     */
    public ZappingInfo(TvChannel channel, Broadcast broadcast) {
        this.channel = channel;
        this.broadcast = broadcast;
    }

    public TvChannel getChannel() {
        return channel;
    }

    public Broadcast getBroadcast() {
        return broadcast;
    }
}
