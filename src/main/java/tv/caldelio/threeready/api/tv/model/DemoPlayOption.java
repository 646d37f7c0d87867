/*
 * Wraps a broadcast as a play option of the fixed DEMO type; the broadcast is both the option's
 * payload and its content item, and equality and hashing follow the broadcast.
 */
package tv.caldelio.threeready.api.tv.model;

import java.util.Objects;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;

/**
 * Plays the demo stream of a broadcast, offered where the channel itself is not entitled.
 */
public class DemoPlayOption extends PlayOption {
    private final Broadcast broadcast;

    public DemoPlayOption(Broadcast broadcast) {
        super(Type.DEMO);

        this.broadcast = broadcast;
    }

    public Broadcast getBroadcast() {
        return broadcast;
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

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Only the broadcast is compared because the type is always DEMO; hashCode adds that
        // constant type, so equal options still hash alike.
        return Objects.equals(broadcast, ((DemoPlayOption) o).broadcast);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getType(), broadcast);
    }
}
