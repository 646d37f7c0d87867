package tv.caldelio.threeready.player;

import android.os.Bundle;

import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * Defining a set of interface methods for a {@link EventCommand} or {@link EventResult} to process.
 */
public interface FeedbackConsumer {

    /**
     * Consume / Process the given EventCommand.
     */
    void offerEventCommand(EventCommand command);

    /**
     * Consume / Process the given EventResult and EventData.
     */
    void offerEvent(EventResult result, Bundle data);

    /**
     * Consume / Process the given Result.
     */
    void offerCommandResult(Result result);
}
