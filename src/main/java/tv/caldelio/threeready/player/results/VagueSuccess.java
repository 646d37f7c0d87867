/*
 * A success matched by domain and any of the given actions: applying it commits the command, and
 * dispatch reports the paired command and details to the callback's success method.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;

public class VagueSuccess extends VagueResult {

    private static final String TAG = LogTag.makeTag(VagueSuccess.class);

    public VagueSuccess(final PlaybackDomain domain, final PlaybackAction... actions) {
        super(domain, actions);
    }

    @Override
    public void apply(final PlaybackCommand command, final Long requestCid) {
        command.commit();
    }

    @Override
    public void dispatchTo(final IPlaybackCallback callback) {
        // cid is zero until pairWith copies the command's id, so dispatch before pairing throws
        // IllegalStateException; exceptions from the callback are only logged.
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
