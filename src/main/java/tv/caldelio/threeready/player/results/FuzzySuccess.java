/*
 * A success matched by domain and target state: applying it commits the command, and dispatch
 * reports the paired command and details to the callback's success method.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;

public class FuzzySuccess extends FuzzyResult {

    private static final String TAG = LogTag.makeTag(FuzzySuccess.class);

    public FuzzySuccess(final PlaybackDomain domain, final PlaybackState state) {
        super(domain, state);
    }

    @Override
    public void apply(final PlaybackCommand command, final Long requestCid) {
        command.commit();
    }

    @Override
    public void dispatchTo(final IPlaybackCallback callback) {
        // cid stays zero until pairWith, so dispatching an unpaired result throws
        // IllegalStateException; a command whose own id is zero or less is refused the same way.
        if (cid <= 0) {
            throw new IllegalStateException("Trying to dispatch callback without command id");
        }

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
