/*
 * Moves an active playback to Inactive. verify accepts it only while the control's current state
 * is active, and executeImplicit asks the control to inactivate under this command's id. commit
 * then applies the target state, clears the details and resets the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command to execute plugin.inactivate().
 */
public class InactivateCommand extends ImplicitCommand {

    public InactivateCommand(long id) {
        super(id, PlaybackAction.Inactivate, PlaybackState.Inactive);
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        control.inactivate(id);
    }

    @Override
    public void commit() {
        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }
}
