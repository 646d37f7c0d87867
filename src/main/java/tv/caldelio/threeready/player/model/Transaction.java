package tv.caldelio.threeready.player.model;

import tv.caldelio.threeready.player.contract.FailureReason;

/**
 * Wrapper interface class of post-operations.
 */
public interface Transaction {
    /**
     * Signal that playback wide details has changed.
     */
    void onCommit(PlaybackDetails details);

    /**
     * Tells the transaction failed with the related {@link FailureReason}. Implement a rollback logic if necessary.
     *
     * @param reason The reason why it failed.
     * @param details Partial details before and during failed transaction.
     */
    void onRollback(FailureReason reason, PlaybackDetails details);
}
