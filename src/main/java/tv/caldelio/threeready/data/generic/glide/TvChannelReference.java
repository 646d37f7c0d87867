package tv.caldelio.threeready.data.generic.glide;

import java.util.Objects;

/**
 * Glide model of a TV channel logo, identified by the channel id. Two references of the same
 * channel are equal, so they share the cached logo.
 */
public class TvChannelReference {

    /**
     * The only identity of the reference. A null id is allowed, and two null ids are equal.
     */
    private final String channelId;

    public TvChannelReference(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a base instance with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(channelId, ((TvChannelReference) o).channelId);
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, or equal references would miss each other's cached
        // logo.
        return Objects.hashCode(channelId);
    }

    @Override
    public String toString() {
        return "TvChannelReference{" + channelId + "}";
    }
}
