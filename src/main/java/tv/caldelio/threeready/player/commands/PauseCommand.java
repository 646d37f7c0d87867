/*
 * Pauses an active playback that is not already Paused, as checked by verify against the control's
 * current state. executeImplicit asks the control to pause under this command's id. commit runs
 * the base commit and then applies Paused.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command to execute plugin.pause().
 */
public class PauseCommand extends ImplicitCommand {

    public PauseCommand(long id) {
        super(id, PlaybackAction.Pause, PlaybackState.Paused);
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        PlaybackState state = control.getCurrentState();
        return !PlaybackState.Paused.equals(state) && state.active;
    }

    @Override
    protected void executeImplicit() {
        control.pause(getId());
    }

    @Override
    public void commit() {
        super.commit();
        control.applyState(targetState);
    }
}
