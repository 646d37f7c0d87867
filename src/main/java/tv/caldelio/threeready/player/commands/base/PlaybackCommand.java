package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.concurrent.AtomicNegativeId;
import tv.caldelio.threeready.player.concurrent.AtomicPositiveId;
import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * Interface for the playback command objects. Helps the uniform handling of the commands.
 */
public interface PlaybackCommand {
    /**
     * Shared by every command implementation, so user-issued ids are unique across all command
     * types. Ids from this counter are always positive; it wraps from the largest long back to 1.
     */
    AtomicPositiveId userIdCounter = new AtomicPositiveId();
    /**
     * Ids from this counter are always negative, so a synthetic command id can never collide with
     * a user command id from the counter above.
     */
    AtomicNegativeId syntheticIdCounter = new AtomicNegativeId();

    /**
     * Get the playback domain of the command.
     * @return The domain of the command.
     */
    PlaybackDomain getDomain();

    /**
     * Check whether the command is synthetic.
     * @return True if the command is synthetic, otherwise false.
     */
    boolean isSynthetic();

    /**
     * Get the timeout of the command in milliseconds.
     * @return The timeout in milliseconds.
     */
    long getTimeout();

    /**
     * Get the cmd id.
     * @return The command id.
     */
    long getId();

    /**
     * Get the time spent waiting in in the command queue.
     * @return The queue time in milliseconds.
     */
    long getQueueTime();

    /**
     * Get the time command spent being processed.
     * @return The processing time in milliseconds.
     */
    long getProcessingTime();

    /**
     * Get the time resolving the passed arguments from other commands.
     * @return The resolve time in milliseconds.
     */
    long getResolveArgsTime();

    /**
     * Accumulate the given command into the current one.
     * @param acc The command to accumulate.
     */
    void accumulate(PlaybackCommand acc);

    /**
     * Check whether the command was cancelled.
     * @return True if the command was cancelled, otherwise false.
     */
    boolean isCancelled();

    /**
     * Resolves any input parameters that can be resolved from other commands in the queue.
     * @throws PlaybackException
     */
    void resolve() throws PlaybackException;

    /**
     * Method to call after resolve step.
     */
    void afterResolve();

    /**
     * Get the desired state of the command.
     * @return The target playback state.
     */
    PlaybackState getTargetState();

    /**
     * Do additional checks to determine whether to execute the command.
     * @param exclusiveState The playback state to check the command against.
     * @return The validity of the command for the given state.
     */
    CommandValidity validate(PlaybackEntireState exclusiveState);

    /**
     * Verify whether command has transitioned to the correct state.
     * @param playbackState The playback state to verify the command against.
     * @return True if we transitioned to the requested state, otherwise false.
     */
    boolean verify(PlaybackEntireState playbackState);

    /**
     * Relate one command to another. Varies with the type of the command.
     * @param cmd The command to relate to.
     * @param same True if both commands are about the same playback, otherwise false.
     * @return PlaybackRelation
     */
    PlaybackRelation relate(PlaybackCommand cmd, boolean same);

    /**
     * Commit the command's contents to some shared state.
     */
    void commit();

    /**
     * Offer the command.
     */
    void offer();

    /**
     * Execute the command.
     */
    void execute();

    /**
     * Update the command to a failed state.
     *
     * @param reason The reason of the failure.
     * @param sessionId The public playback event session ID.
     *
     */
    void rollback(FailureReason reason, Long sessionId);

    /**
     * Cancel the command.
     */
    void cancel();

    /**
     * Check if the given result fulfills the command.
     * @return True in case the result fulfills the command, otherwise false.
     */
    boolean isFulfilledBy(Result result);

    /**
     * Lets the command add its own fields to the details being built; StartCommand passes this
     * straight to its superclass.
     */
    void decorate(PlaybackDetailsBuilder builder);

    /**
     * Lets the command add its own fields to the status being built.
     */
    void decorate(PlaybackStatusBuilder builder);

	/**
	 * True when the given event should be dropped for this command.
	 */
	boolean discards(EventResult event);

	/**
     * Get the action of the command.
     * @return The action of the command.
     */
    PlaybackAction getAction();

    /**
     * Get the type of the command.
     * @return The type of the command.
     */
    PlaybackType getType();

    /**
     * Get the initiation timestamp of the command in milliseconds.
     * @return The timestamp in milliseconds.
     */
    long getCommandInitiatedTimestamp();

    /**
     * Get the duration of the command in milliseconds.
     * @return The durration in milliseconds.
     */
    long getCmdTotalTime();

    /**
     * Get the duration of the transition in milliseconds.
     * @return The duration in milliseconds.
     */
    long getTransitionCmdTime();
}
