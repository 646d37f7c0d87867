package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Base implementation of the commands selecting a specific track.
 */
public abstract class SelectTrackCommand extends ImplicitCommand {

    /**
     * Null is a permitted value and is passed to the control unchanged.
     */
    protected final String trackId;

    public SelectTrackCommand(long id, String trackId) {
        super(id, PlaybackAction.Select, PlaybackState.Started);
        this.trackId = trackId;
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        // Uses the control's current state, not the supplied state argument.
        return PlaybackState.Started.equals(control.getCurrentState());
    }

    @Override
    public boolean equals(Object obj) {
        // Track ids are compared by value; two null track ids match.
        return super.equals(obj) && obj instanceof SelectTrackCommand &&
                (trackId == null ? ((SelectTrackCommand)obj).trackId == null
                        : trackId.equals(((SelectTrackCommand)obj).trackId));
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(super.toString());
        // Replaces the closing brace of the parent's text with a comma so the track id lands
        // inside the same braces.
        stringBuilder.replace(stringBuilder.length()-1, stringBuilder.length(), ",");
        stringBuilder.append("trackId[");
        stringBuilder.append(trackId);
        stringBuilder.append("]");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
