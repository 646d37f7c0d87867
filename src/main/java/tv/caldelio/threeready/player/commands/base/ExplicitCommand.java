/*
 * Base for commands built with their playback type and control up front, unlike ImplicitCommand,
 * which receives them in prepare. It derives the domain from the type, fetches the dispatch
 * timeout for its action during resolve, forwards cancel to the control, and sets its type on
 * status and details builders.
 */
package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;

public abstract class ExplicitCommand extends AbstractCommand {
	
	protected final PlaybackType type;
	protected final PlaybackControl control;
	/**
	 * Zero until resolve asks the control for the timeout of this action.
	 */
	protected long timeout;

	public ExplicitCommand(long id, PlaybackType type, PlaybackAction action,
			PlaybackControl control, PlaybackState targetState) {
		super(id, action, targetState);
		this.type = type;
		this.control = control;
	}
	
	@Override
	public PlaybackType getType() {
		return type;
	}

	@Override
	public PlaybackDomain getDomain() {
		// Requires a non-null type, unlike ImplicitCommand.getDomain, which returns null instead.
		return type.getDomain();
	}
	
	@Override
	public long getTimeout() {
		return timeout;
	}

	@Override
	public void cancel() {
		// The flag is set before the control is told, so isCancelled is already true while
		// control.cancel runs.
		super.cancel();
		control.cancel(id);
	}

	@Override
	public void resolve() throws PlaybackException {
		super.resolve();
		// Runs after the base timing step, so this lookup counts in the resolve time measured by
		// afterResolve.
		timeout = control.getDispatchTimeout(action);
	}
	
	@Override
	public void decorate(PlaybackStatusBuilder statusBuilder) {
		statusBuilder.setType(type);
	}

	@Override
	public void decorate(PlaybackDetailsBuilder detailsBuilder) {
		detailsBuilder.setType(type);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Also requires the exact same runtime class, so two different subclasses with equal
		// fields are never equal.
		return super.equals(obj) && 
				obj instanceof ExplicitCommand && 
				type.equals(((ExplicitCommand)obj).type) &&
				control.equals(((ExplicitCommand)obj).control) &&
				this.getClass().equals(obj.getClass());
	}

	public String toString(String name, String value) {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getClass().getSimpleName());
		builder.append("{");
		builder.append("control[");
		builder.append(control.getClass().getSimpleName());
		builder.append("]");
		
		builder.append(", type[");
		builder.append(type);
		// Synthetic commands show [synthetic] in place of their id.
		if (isSynthetic()) {
			builder.append("],[synthetic");
		} else {
			builder.append("],id[");
			builder.append(id);
		}
		// With a null name the value is ignored and only ]} closes the string, e.g.
		// Foo{control[C], type[T],id[5]}; with name n and value v it ends id[5],n[v]}.
		if (name != null) {
			builder.append("],");
			builder.append(name);
			builder.append("[");
			builder.append(value);
		}
		builder.append("]");
		builder.append("}");
		return builder.toString();
	}
	
	@Override
	public String toString() {
		return toString(null, null);
	}
}
