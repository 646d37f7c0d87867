package tv.caldelio.threeready.player.model;

import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;

/**
 * The builder is the status object itself, so build() returns this same mutable instance and
 * later setter calls change the value already handed out.
 */
public class PlaybackStatusBuilder extends PlaybackStatus {
    /**
     * The setters change this instance in place, including an instance already returned by
     * build().
     */
    public PlaybackStatusBuilder setType(PlaybackType type) {
        this.type = type;
        return this;
    }

    /**
     * Every holder of a built status sees this change too.
     */
    public PlaybackStatusBuilder setState(PlaybackState state) {
        this.state = state;
        return this;
    }

    /**
     * No copy is made; callers share state with the builder.
     */
    public PlaybackStatus build() {
        return this;
    }
}
