package tv.caldelio.threeready.player.exceptions;

/**
 * Exception thrown when a session could not be opened.
 */
public class SessionOpenException extends PlaybackException {

    public SessionOpenException() {
        // Always carries the SESSION_OPEN_FAILED reason.
        super(PlaybackException.Reason.SESSION_OPEN_FAILED);
    }
}
