/*
 * Implicit command that stops playback through the prepared control and, on commit, applies the
 * Stopped state, clears the control's details and resets the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

public class StopCommand extends ImplicitCommand {
	
	public StopCommand(long id) {
		super(id, PlaybackAction.Stop, PlaybackState.Stopped);
	}

	@Override
	public boolean verify(PlaybackEntireState validatedState) {
		// Stopping is allowed from any state the control marks active, whatever state is passed
		// in.
		return control.getCurrentState().active;
	}
	
	@Override
	protected void executeImplicit() {
		control.stop(getId());
	}
	
	@Override
	public void commit() {
		// Completion timing is recorded first; the state is applied before details are cleared and
		// the control is reset.
		super.commit();
		control.applyState(targetState);
		control.applyDetails(null);
		control.reset();
	}
}
