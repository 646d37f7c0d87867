/*
 * A result carrying a playback event rather than a command outcome: it never matches or pairs with
 * a command, apply leaves the command untouched, and dispatchTo forwards the event with the stored
 * details and throwable to the callback.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;

public class EventResult extends AbstractResult {

    private static final String TAG = LogTag.makeTag(EventResult.class);

    public final PlaybackEvent event;
    public final PlaybackDomain domain;
    private final Throwable mThrowable;

    public EventResult(final PlaybackEvent event, final PlaybackDomain domain, final Throwable th) {
        this.event = event;
        this.domain = domain;
        this.mThrowable = th;
    }

    @Override
    public void dispatchTo(final IPlaybackCallback callback) {
        // dispatch event callback
        try {
            // Details are whatever complete stored, possibly null; exceptions thrown by the
            // callback are logged so one failing listener does not escape dispatch.
            callback.onPlaybackEvent(event, details, mThrowable);
        } catch (Exception x) {
            Log.e(TAG, "Failed to dispatch event [" + event + "]", x);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{event[" + event + "],domain[" + domain + "]}";
    }

    @Override
    public void apply(final PlaybackCommand command, final Long requestCid) { }

    @Override
    public boolean isFavorable() {
        // Counts as favorable even though apply does nothing with the command.
        return true;
    }

    @Override
    public void pairWith(final PlaybackCommand command) { }

    @Override
    public boolean matches(final PlaybackCommand command) {
        return false;
    }

}
