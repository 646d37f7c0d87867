/*
 * Tracks one exclusive playback type with its state, alongside a per-type map of inclusive states.
 * recycle restores the initial values so the object can be reused, and equalsExclusiveDomain tests
 * the exclusive type's domain.
 */
package tv.caldelio.threeready.player.model;

import java.util.EnumMap;
import java.util.Map;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;

public class PlaybackEntireState {
    public PlaybackState exclusiveState = PlaybackState.Stopped;
    public PlaybackType exclusiveType;

    /**
     * EnumMap iterates in enum declaration order, so toString lists the inclusive entries in a
     * stable order.
     */
    public final Map<PlaybackType, PlaybackState> inclusive = new EnumMap<>(PlaybackType.class);

    public boolean equalsExclusiveDomain(PlaybackDomain domain) {
        // Returns false when no exclusive type is set, so getDomain is never called on null.
        return exclusiveType != null && exclusiveType.getDomain().equals(domain);
    }

    public void recycle() {
        exclusiveState = PlaybackState.Stopped;
        exclusiveType = null;
        inclusive.clear();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Example: after recycle, with no inclusive entries, this prints null=Stopped.
        builder.append(exclusiveType);
        builder.append('=');
        builder.append(exclusiveState);
        for (Map.Entry<PlaybackType, PlaybackState> entry : inclusive.entrySet()) {
            builder.append(';');
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
        }
        return builder.toString();
    }
}
