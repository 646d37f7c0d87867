/*
 * Shared base for playback commands: it holds the id, action and target state, a cancel flag, and
 * timestamps that measure a command's life cycle. Timing depends on call order: offer, resolve,
 * afterResolve, execute, then commit or rollback; each step stores the time since the previous
 * step and moves mCmdTimestamp forward for the next one. Validity is delegated to the subclass
 * verify, and relations between commands come from their actions when the domains allow it.
 */
package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

public abstract class AbstractCommand implements PlaybackCommand {

	protected final PlaybackAction action;
	protected final PlaybackState targetState;
	/**
	 * volatile so a cancel set on one thread is visible to isCancelled on another.
	 */
	private volatile boolean cancelled;
	protected final long id;

	// Time payload measurements
	private long mCmdTimestamp;
	private volatile long mCmdOfferTimestamp;
	private volatile long mQueueTime;
	private volatile long mResolveArgsTime;
	private volatile long mCmdTransitionTime;
	private volatile long mExecutionTime;
	private volatile long mTotalTime;

	public AbstractCommand(long id, PlaybackAction action, PlaybackState targetState) {
		this.id = id;
		this.action = action;
		this.targetState = targetState;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public PlaybackAction getAction() {
		return action;
	}

	@Override
	public PlaybackState getTargetState() {
		return targetState;
	}

	@Override
	public boolean isSynthetic() {
		// Negative ids mark synthetic commands; zero and positive ids do not.
		return id < 0;
	}
	
	@Override
	public PlaybackRelation relate(PlaybackCommand nextCommand, boolean same) {
		// && binds tighter than ||: the actions are related when both domains are exclusive or
		// when the two domains are equal; otherwise the result is None.
		if (getDomain().exclusive && nextCommand.getDomain().exclusive ||
				this.getDomain().equals(nextCommand.getDomain())) 
			return action.relate(nextCommand.getAction());
		return PlaybackRelation.None;
	}

	@Override
	public CommandValidity validate(PlaybackEntireState validatedState) {
		// verify true gives Valid and false gives Invalid; no other validity is produced here.
		return verify(validatedState) ? CommandValidity.Valid : CommandValidity.Invalid;
	}

	@Override
	public void cancel() {
		cancelled = true;
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public boolean isFulfilledBy(Result result) {
		// Whether a result fulfils this command is decided by the result's matches method.
		return result.matches(this);
	}

	@Override
	public void rollback(FailureReason reason, Long sessionId) {
		onCmdCompleted();
	}
	
	@Override
	public void commit() {
		onCmdCompleted();
	}

	@Override
	public void accumulate(PlaybackCommand command) {
		// do nothing
	}
	
	@Override
	public boolean discards(EventResult result) {
		// A null result is never discarded; the domain is compared by reference and the event must
		// be marked discardable.
		return result != null && result.domain == getDomain() && result.event.mDiscardable;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AbstractCommand))
			return false;
		
		AbstractCommand abstractCommand = (AbstractCommand) obj;
		// Compares only id, action and target state; subclasses add their own fields on top.
		return id == abstractCommand.id && 
				action.equals(abstractCommand.action) &&
				targetState.equals(abstractCommand.targetState);
	}

	/*
	====================================
	Measurements for command timings
	 */

	@Override
	public void offer() {
		mCmdOfferTimestamp = System.currentTimeMillis();
	}

	@Override
	public void resolve() throws PlaybackException {
		final long currentTS = System.currentTimeMillis();
		// Queue time is now minus offer time, e.g. offered at 1000 ms and resolved at 1250 ms
		// gives 250; if offer was never called the offer timestamp is 0 and the result is the full
		// clock reading.
		mQueueTime = currentTS - mCmdOfferTimestamp;
		mCmdTimestamp = currentTS;
	}

	@Override
	public void afterResolve() {
		final long currentTS = System.currentTimeMillis();
		// Resolve time spans resolve to afterResolve, so work a subclass does after
		// super.resolve() is counted here.
		mResolveArgsTime = currentTS - mCmdTimestamp;
		mCmdTimestamp = currentTS;
	}

	@Override
	public void execute() {
		final long currentTS = System.currentTimeMillis();
		// Transition time spans afterResolve to execute; without afterResolve it is measured from
		// resolve instead.
		mCmdTransitionTime = currentTS - mCmdTimestamp;
		mCmdTimestamp = currentTS;
	}

	@Override
	public long getQueueTime() {
		return mQueueTime;
	}

	@Override
	public long getResolveArgsTime() {
		return mResolveArgsTime;
	}

	@Override
	public long getTransitionCmdTime() {
		return mCmdTransitionTime;
	}

	@Override
	public long getProcessingTime() {
		return mExecutionTime;
	}

	@Override
	public long getCmdTotalTime() {
		return mTotalTime;
	}

	@Override
	public long getCommandInitiatedTimestamp() {
		return mCmdOfferTimestamp;
	}

	private void onCmdCompleted() {
		final long currentTS = System.currentTimeMillis();
		// Execution time runs from execute to completion and total time from offer; e.g. offer at
		// 1000, execute at 1400 and commit at 1900 give 500 and 900.
		mExecutionTime = currentTS - mCmdTimestamp;
		mTotalTime = currentTS - mCmdOfferTimestamp;
	}
}
