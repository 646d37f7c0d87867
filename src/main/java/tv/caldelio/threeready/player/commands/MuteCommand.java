/*
 * Mutes the playback through the control and is accepted by verify only when the control's current
 * state is exactly Started. equals narrows the base comparison to other MuteCommand instances.
 * commit runs the base commit and then applies the Started target state.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command to execute plugin.mute().
 */
public class MuteCommand extends ImplicitCommand {

    public MuteCommand(long id) {
        super(id, PlaybackAction.Volume, PlaybackState.Started);
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        return PlaybackState.Started.equals(control.getCurrentState());
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && o instanceof MuteCommand;
    }

    @Override
    protected void executeImplicit() {
        control.mute(getId());
    }

    @Override
    public void commit() {
        super.commit();
        control.applyState(targetState);
    }
}
