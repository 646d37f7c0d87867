package tv.caldelio.threeready.player;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.results.EventResult;

/**
 * Interface to retrieve the last issued and discarded commands and events.
 */
public interface PlaybackDispatcher {

    /**
     * Get the last command that was dispatch.
     *
     * @return The last dispatched command.
     */
    PlaybackCommand getLastCommand();

    /**
     * @return The last dispatched command which failed, if there is any.
     */
    PlaybackCommand getLastFailedCommand();

    /**
     * Get current dispatching command.
     *
     * @return The command being dispatched currently.
     */
     PlaybackCommand getDispatchingCommand();

    /**
     * Check if an event is stale.
     *
     *
     * @return True if the event it is stale.
     */
    boolean discardEvent(EventResult event);
}
