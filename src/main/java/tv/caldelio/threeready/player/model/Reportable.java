package tv.caldelio.threeready.player.model;

import android.content.Context;
import android.os.Bundle;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.results.Result;

/**
 * Sink for playback reporting. PlaybackDetails holds one instance but never parcels it.
 */
public interface Reportable {
    /**
     * Reports a playback transition.
     *
     * @param context Current runtime context
     * @param command Command of the transition
     */
    void reportTransition(Context context, PlaybackCommand command);

    /**
     * Reports a {@link Result} together with its {@link PlaybackDomain} and {@link PlaybackAction}.
     *
     * @param context Current runtime context
     * @param result  Current result
     * @param domain  Domain where the {@link Result} came from
     * @param action  Action which was done on the {@link PlaybackDomain} which returned the {@link Result}
     */
    void reportResult(Context context, Result result, PlaybackDomain domain, PlaybackAction action);

    /**
     * Reports a playback event.
     *
     * @param context Current runtime context
     * @param domain  Domain where it's origin came from
     * @param event   The {@link PlaybackEvent} which came
     */
    void reportEvent(Context context, PlaybackDomain domain, PlaybackEvent event);

    /**
     * Reports the current playback details.
     *
     * @param details Current information about "what is played .."
     */
    void reportCompanion(Context context, PlaybackAction action, PlaybackDetails details);

    /**
     * Reports the playback details into a bundle.
     *
     * @param to Target to receive playback information to
     * @param details Playback information
     */
    void reportCompanion(Bundle to, PlaybackDetails details);

}
