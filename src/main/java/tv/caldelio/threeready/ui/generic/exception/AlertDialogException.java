package tv.caldelio.threeready.ui.generic.exception;

/**
 * Non-fatal exception reported when an alert dialog with an error code is shown.
 */
public class AlertDialogException extends Exception {

    /**
     * The message is the whole report text; no cause is attached.
     */
    public AlertDialogException(String message) {
        super(message);
    }
}
