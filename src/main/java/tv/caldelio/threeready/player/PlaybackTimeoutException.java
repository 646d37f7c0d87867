package tv.caldelio.threeready.player;

import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * An exception to be thrown in case the playback of a media item timed out.
 **/
public class PlaybackTimeoutException extends PlaybackException {

    /**
     * The reason is always TIMEOUT, so handlers can match on the reason rather than on this class.
     */
    public PlaybackTimeoutException() {
        super(Reason.TIMEOUT);
    }
}
