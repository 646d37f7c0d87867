package tv.caldelio.threeready.api.tv.model;

import java.util.Objects;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;

/**
 * One way to play a broadcast: live, from its start, as replay or from a recording, together
 * with the channel it airs on. For recording options the broadcast is the recording.
 */
public class BroadcastPlayOption extends PlayOption {
    private final Broadcast broadcast;
    private final TvChannel channel;

    public BroadcastPlayOption(Type type, Broadcast broadcast, TvChannel channel) {
        super(type);

        this.broadcast = broadcast;
        this.channel = channel;
    }

    public Broadcast getBroadcast() {
        return broadcast;
    }

    public TvChannel getChannel() {
        return channel;
    }

    @Override
    public ContentItem getContentItem() {
        return broadcast;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass rather than instanceof, so an option never equals a subclass instance or
        // another PlayOption kind such as DemoPlayOption, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BroadcastPlayOption that = (BroadcastPlayOption) o;
        // Objects.equals lets broadcast or channel be null on both sides.
        return Objects.equals(getType(), that.getType())
                && Objects.equals(broadcast, that.broadcast)
                && Objects.equals(channel, that.channel);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal options hash alike.
        return Objects.hash(getType(), broadcast, channel);
    }
}
