/*
 * Resumes an active playback that is not already Started, as checked by verify against the
 * control's current state. executeImplicit asks the control to resume under this command's id.
 * After the base commit, commit applies Started and resets the speed step to 0.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command to execute plugin.resume().
 */
public class ResumeCommand extends ImplicitCommand {

    public ResumeCommand(long id) {
        super(id, PlaybackAction.Resume, PlaybackState.Started);
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        PlaybackState state = control.getCurrentState();
        return !PlaybackState.Started.equals(state) && state.active;
    }

    @Override
    protected void executeImplicit() {
        control.resume(getId());
    }

    @Override
    public void commit() {
        super.commit();
        control.applyState(targetState);
        control.applySpeedStep(0);
    }
}
