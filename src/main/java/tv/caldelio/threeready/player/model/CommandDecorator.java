package tv.caldelio.threeready.player.model;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;

/**
 * Generic interface for implementing command transformations.
 */
public interface CommandDecorator<T extends PlaybackCommand> {

    /**
     * Transform the command before adding to the playback queue.
     *
     * @param command The command to transform.
     * @return A new transformed command associated with the given command.
     */
    PlaybackCommand decorate(T command);
}
