package tv.caldelio.threeready.player;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * Callback interface for the playback actions.
 */
public interface IPlaybackCallback {

    /**
     * Called after a playback command has been executed.
     */
    default void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {

    }

    /**
     * Called after a playback command fails to execute.
     */
    default void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason error, Throwable throwable) {

    }

    /**
     * Called when a playback event has been reported.
     */
    default void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable throwable) {

    }
}
