/*
 * A success tied to one command id: applying it commits the command, and dispatch reports the
 * paired command and stored details to the callback's success method.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;

public class ExactSuccess extends ExactResult {

    private static final String TAG = LogTag.makeTag(ExactSuccess.class);

    public ExactSuccess(final long cid) {
        super(cid);
    }

    @Override
    public void apply(final PlaybackCommand command, final Long requestCid) {
        command.commit();
    }

    @Override
    public void dispatchTo(final IPlaybackCallback callback) {
        // Ids of zero or less are rejected with an IllegalStateException, while exceptions thrown
        // by the callback itself are only logged.
        if (cid <= 0) {
            throw new IllegalStateException("Trying to dispatch callback without command id");
        }

        // request completed successfully
        try {
            callback.onCommandSuccess(cmd, details);
        } catch (Exception x) {
            Log.e(TAG, "Failed to dispatch success for command id[" + cid + "]", x);
        }
    }

    @Override
    public boolean isFavorable() {
        return true;
    }

}
