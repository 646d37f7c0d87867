package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * A result can either match a request or not.
 * Before dispatching, use Result#matches(...) first.
 */
public interface Result {

    /**
     * Stores the playback details of the completed request.
     */
    void complete(final PlaybackDetails details);

    /**
     * @return True if the result should trigger commit(...), else rollback(...).
     */
    boolean isFavorable();

    /**
     * Sent the result to the callback.
     */
    void dispatchTo(IPlaybackCallback callback);

    /**
     * @return The playback details for this result.
     */
    PlaybackDetails getDetails();

    /**
     * Depending on the nature of the result,
     * either commit(...) or rollback(...) will be called on the request.
     */
    void apply(PlaybackCommand command, Long requestCid);

    /**
     * Called to associate this result with the given command.
     */
    void pairWith(PlaybackCommand command);

    /**
     * Compare the request with this result.
     *
     * @param command The request to be compared.
     * @return True if the result can match the request or false.
     */
    boolean matches(PlaybackCommand command);

}
