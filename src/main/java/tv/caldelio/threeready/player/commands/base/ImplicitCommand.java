/*
 * Base for commands created with only an id, action and target state; prepare later binds the
 * playback type and control and may swap the command for a decorated one. Decorators live in a
 * static map keyed by domain and concrete command class, filled by registerDecorator and read in
 * prepare. prepare must come before resolve and execute: execute checks for a missing control, and
 * resolve uses the control for the timeout.
 */
package tv.caldelio.threeready.player.commands.base;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.CommandDecorator;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;

public abstract class ImplicitCommand extends AbstractCommand {

	private static final String TAG = LogTag.makeTag(ImplicitCommand.class);
	/**
	 * Static map shared by every ImplicitCommand subclass; entries are added only through
	 * registerDecorator.
	 */
	private static final Map<DecoratorKey, CommandDecorator> DECORATORS;
	
	/**
	 * Null until prepare; execute refuses to run while it is null.
	 */
	protected PlaybackControl control;
	protected PlaybackType type;
	protected long timeout;
	
	static {
		DECORATORS = new HashMap<>(4);
	}

	public ImplicitCommand(long id, PlaybackAction action, PlaybackState targetState) {
		super(id, action, targetState);
	}
	
	protected abstract void executeImplicit();
	
	@Override
	public PlaybackType getType() {
		return type;
	}

	@Override
	public PlaybackDomain getDomain() {
		// Returns null before prepare, since type is still unset.
		return type == null ? null : type.getDomain();
	}

	@Override
	public long getTimeout() {
		return timeout;
	}

	@Override
	public void resolve() throws PlaybackException {
		super.resolve();
		// Uses control without a null check, so resolve must follow prepare.
		timeout = control.getDispatchTimeout(action);
	}
	@Override
	public void execute() {
		super.execute();
		// Timing is recorded before this check, so a call without prepare still moves the
		// transition timestamp before it throws.
		if (control == null) {
			throw new IllegalStateException("Execute called on implicit command without prepare");
		}
		executeImplicit();
	}

	@Override
	public void decorate(PlaybackStatusBuilder statusBuilder) {
		statusBuilder.setType(type);
	}
	
	@Override
	public void decorate(PlaybackDetailsBuilder detailsBuilder) {
		detailsBuilder.setType(type);
	}
	
	public PlaybackCommand prepare(PlaybackType type, PlaybackControl control) {
		this.type = type;
		this.control = control;
		try {
			// The key uses the runtime class, so a decorator registered for a parent class does
			// not match a subclass.
			DecoratorKey key = new DecoratorKey(type.getDomain(), this.getClass());
			CommandDecorator decorator = getDecorator(key);
			if (decorator != null) {
				Log.d(TAG, "Found decorator for " + key.toString());
				// The decorator's result replaces this command; callers must keep the returned
				// command, not this one.
				return decorator.decorate(this);
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to decorate " + toString(), e);
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		// Type and control are compared by reference, unlike ExplicitCommand, which uses equals.
		return super.equals(obj) && obj instanceof ImplicitCommand && 
				type == ((ImplicitCommand)obj).type &&
				control == ((ImplicitCommand)obj).control &&
				this.getClass().equals(obj.getClass());
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getClass().getSimpleName());
		// Without a type the output is e.g. Foo{id[5]}; with one it is Foo{type[T],id[5]};
		// synthetic commands show synthetic in place of the id.
		if (type != null) {
			builder.append("{");
			builder.append("type[");
			builder.append(type);
			builder.append("],id[");
		} else {
			builder.append("{id[");
		}
		if (isSynthetic()) {
			builder.append("synthetic");
		} else {
			builder.append(id);
		}
		builder.append("]");
		builder.append("}");
		return builder.toString();
	}
	
	private static class DecoratorKey {
		private final PlaybackDomain domain;
		private final Class<? extends PlaybackCommand> commandClass;
		private int hashCode;

		DecoratorKey(PlaybackDomain domain, Class<? extends PlaybackCommand> commandClass) {
			this.domain = domain;
			this.commandClass = commandClass;
		}
		
		@Override
		public int hashCode() {
			// The hash is computed lazily and cached; 0 also means not yet computed, so a key
			// whose real hash is 0 is recomputed on each call.
			if (hashCode == 0)
				hashCode = domain.hashCode() * 31 + commandClass.hashCode();
			return hashCode;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			
			if (!(obj instanceof DecoratorKey))
				return false;
			
			DecoratorKey other = (DecoratorKey) obj;
			// Matches on both domain and exact command class, consistent with hashCode.
			return commandClass.equals(other.commandClass) &&
					domain.equals(other.domain);
		}
		
		@Override
		public String toString() {
			return "Key{" + domain.toString() + "/" + commandClass.getSimpleName() + "}";
		}
	}
	
	private static <T extends ImplicitCommand> CommandDecorator<T> getDecorator(DecoratorKey key) {
		return DECORATORS.get(key);
	}
	
	public static <T extends ImplicitCommand> void registerDecorator(PlaybackDomain domain,
			Class<T> clazz, CommandDecorator<T> decorator) {
		// A later registration for the same domain and class replaces the earlier decorator.
		DECORATORS.put(new DecoratorKey(domain, clazz), decorator);
	}
}
