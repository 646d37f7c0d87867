/*
 * A failure tied to one command id: it matches only the command with that id, rolls the command
 * back with its reason when applied, and reports the reason plus the root cause of any throwable
 * through the callback's failure method. The command handed to the callback is whatever pairWith
 * stored.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;

public class ExactFailure extends ExactResult implements Failure {

    private static final String TAG = LogTag.makeTag(ExactFailure.class);

    private final FailureReason reason;
    private final Throwable throwable;

    public ExactFailure(final long cid, final FailureReason reason) {
        // No throwable is given, so getThrowable returns null.
        this(cid, reason, null);
    }

    public ExactFailure(final long cid, final FailureReason reason, final Throwable th) {
        super(cid);
        this.reason = reason;
        this.throwable = th;
    }

    @Override
    public void dispatchTo(final IPlaybackCallback callback) {
        // An id of zero or less means there is no command to report on, so dispatch is refused
        // with an exception rather than logged.
        if (cid <= 0) {
            throw new IllegalStateException("Trying to dispatch callback without command id");
        }

        // request failed with a reason
        try {
            callback.onCommandFailure(cmd, details, reason, getThrowable());
        } catch (Exception x) {
            Log.e(TAG, "Failed to dispatch failure for command id[" + cid + "]", x);
        }
    }

    @Override
    public void apply(final PlaybackCommand command, final Long requestCid) {
        command.rollback(reason, requestCid);
    }

    @Override
    public FailureReason getReason() {
        return reason;
    }

    @Override
    public Throwable getThrowable() {
        // Walks the cause chain to its innermost element: if A was caused by B and B by C, C is
        // returned; a null throwable returns null.
        Throwable cause = throwable;
        if (cause != null) {
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
        }
        return cause;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cid[" + cid + "],reason[" + reason + "]}";
    }

    @Override
    public boolean isFavorable() {
        return false;
    }

}
