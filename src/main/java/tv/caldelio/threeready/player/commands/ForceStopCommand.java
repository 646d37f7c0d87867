package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Stop command type which can always execute.
 */
public class ForceStopCommand extends StopCommand {

    public ForceStopCommand(long id) {
        super(id);
    }

    /**
     * Ignores the validated state, so this stop is accepted even where a plain stop command would
     * be rejected.
     */
    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        // A force stop command can always be executed
        return true;
    }
}
