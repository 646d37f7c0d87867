/*
 * Base for commands that carry a playback event: each instance takes its id from a shared
 * synthetic counter, keeps the event that produced it, and must supply an EventResult describing
 * the outcome. Equality and toString extend the ExplicitCommand versions with the event.
 */
package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.results.EventResult;

public abstract class EventCommand extends ExplicitCommand {

	protected final PlaybackEvent event;

	public EventCommand(PlaybackEvent event, PlaybackType type, PlaybackAction action,
			PlaybackControl control, PlaybackState targetState) {
		// The id comes from syntheticIdCounter, not from a constructor argument.
		super(syntheticIdCounter.getNextId(), type, action, control, targetState);
		this.event = event;
	}
	
	/**
	 * Each subclass decides which event, domain and cause its result carries.
	 */
	public abstract EventResult getEventResult();
	
	@Override
	public boolean equals(Object obj) {
		// The other command's event must be non-null because equals is called on it.
		return super.equals(obj) && obj instanceof EventCommand && 
				((EventCommand)obj).event.equals(event);
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder(super.toString());
		// The closing brace of the base string becomes a comma before event[...] and a new brace
		// are added, e.g. X{control[C], type[T],id[7]} becomes X{control[C],
		// type[T],id[7],event[E]}.
		stringBuilder.replace(stringBuilder.length()-1, stringBuilder.length(), ",");
		stringBuilder.append("event[");
		stringBuilder.append(event);
		stringBuilder.append("]");
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
}
