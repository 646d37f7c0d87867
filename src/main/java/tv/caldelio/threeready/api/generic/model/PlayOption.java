/*
 * Base for a way to play content: the kind of option is fixed at construction, and each subclass
 * supplies the content item it plays.
 */
package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

public abstract class PlayOption implements Serializable {
    private final Type type;

    public PlayOption(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public abstract ContentItem getContentItem();

    public enum Type {
        RECORDING,
        LIVE_RECORDING,
        REPLAY,
        LIVE,
        LIVE_REPLAY,
        RENTED,
        INCLUDED,
        DEMO,
    }
}
