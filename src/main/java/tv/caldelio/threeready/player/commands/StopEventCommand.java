/*
 * Event-driven counterpart of StopCommand: it stops playback through the control it is constructed
 * with and commits the same Stopped state, cleared details and reset. Its event result carries the
 * throwable supplied at construction, so the result can report the cause of the stop, or null when
 * none was given.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;

public class StopEventCommand extends EventCommand {
	
	/**
	 * Cause reported by getEventResult; stored as given and may be null.
	 */
	private final Throwable reason;
	
	public StopEventCommand(PlaybackEvent event, PlaybackType type, 
			PlaybackControl control, Throwable reason) {
		super(event, type, PlaybackAction.Stop, control, PlaybackState.Stopped);
		this.reason = reason;
	}

	@Override
	public boolean verify(PlaybackEntireState validatedState) {
		// Checks the control's current state, not the validatedState argument.
		return control.getCurrentState().active;
	}

	@Override
	public void execute() {
		// Base execute runs first so the transition time is measured before the control call.
		super.execute();
		control.stop(getId());
	}
	
	@Override
	public void commit() {
		super.commit();
		control.applyState(targetState);
		control.applyDetails(null);
		control.reset();
	}

	@Override
	public EventResult getEventResult() {
		// The domain comes from the type passed to the constructor.
		return new EventResult(super.event, getDomain(), reason);
	}
}
