/*
 * A failure matched by domain and one of several actions rather than by id: applying it rolls the
 * command back with the stored reason, and dispatch reports that reason and the root cause of any
 * throwable through the callback's failure method. The command and its id come from pairWith,
 * which must run before dispatch.
 */
package tv.caldelio.threeready.player.results;

import java.util.Arrays;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;

public class VagueFailure extends VagueResult implements Failure {

    private static final String TAG = LogTag.makeTag(VagueFailure.class);

    private final FailureReason reason;
    private final Throwable throwable;

    public VagueFailure(final PlaybackDomain domain, final FailureReason reason, final PlaybackAction action, final Throwable th) {
        super(domain, action);
        this.reason = reason;
        this.throwable = th;
    }

    @Override
    public void dispatchTo(final IPlaybackCallback callback) {
        // An unpaired result still has cid zero, so this throws instead of reporting a failure for
        // no command.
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
        // Returns the deepest cause: for A caused by B caused by C the result is C; a null
        // throwable gives null.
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
        // The action array is kept sorted, so actions print in sorted order, e.g. action[A, B].
        return getClass().getSimpleName() + "{domain[" + domain + "],action" + Arrays.toString(action) + ",reason[" + reason + "]}";
    }

    @Override
    public boolean isFavorable() {
        return false;
    }
}
