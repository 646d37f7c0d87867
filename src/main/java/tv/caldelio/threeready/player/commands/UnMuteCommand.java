/*
 * Implicit volume command that unmutes through the prepared control, allowed only while the
 * control reports Started, and applies its Started target state again on commit.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * A command that unmutes the playback.
 */
public class UnMuteCommand extends ImplicitCommand {

    public UnMuteCommand(long id) {
        super(id, PlaybackAction.Volume, PlaybackState.Started);
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        // Compares Started with the control's current state; the validatedState argument is not
        // used.
        return PlaybackState.Started.equals(control.getCurrentState());
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another UnMuteCommand with the same id, action, target state, type and
        // control.
        return super.equals(obj) && obj instanceof UnMuteCommand;
    }

    @Override
    protected void executeImplicit() {
        control.unMute(getId());
    }

    @Override
    public void commit() {
        super.commit();
        // targetState is always Started, fixed by the constructor.
        control.applyState(targetState);
    }

}
