/*
 * Releases a playback once it is no longer active. verify accepts a state that is neither active
 * nor already Released. validate refines a rejection: it reports TransitionalStopped while the
 * playback is still active and Invalid otherwise. executeImplicit calls the control's confirm, and
 * commit applies Released, clears the details and resets the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command to execute plugin.release().
 */
public class ReleaseCommand extends ImplicitCommand {

    public ReleaseCommand(long id) {
        super(id, PlaybackAction.Release, PlaybackState.Released);
    }

    @Override
    public CommandValidity validate(PlaybackEntireState validatedState) {
        if (!verify(validatedState)) {
            // A rejection means the playback is either still active or already Released; only the
            // active case returns TransitionalStopped.
            if (control.getCurrentState().active) {
                return CommandValidity.TransitionalStopped;
            }
            return CommandValidity.Invalid;
        }
        return CommandValidity.Valid;
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        PlaybackState state = control.getCurrentState();
        return !state.active && !PlaybackState.Released.equals(state);
    }

    @Override
    protected void executeImplicit() {
        control.confirm(getId());
    }

    @Override
    public void commit() {
        super.commit();
        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }

}
