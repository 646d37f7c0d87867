package tv.caldelio.threeready.api.pvr.exception;

/**
 * Raised when a PVR action cannot be carried out.
 */
public class PvrException extends Exception {

    public PvrException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so it stays in the stack trace.
     */
    public PvrException(String message, Throwable cause) {
        super(message, cause);
    }
}
