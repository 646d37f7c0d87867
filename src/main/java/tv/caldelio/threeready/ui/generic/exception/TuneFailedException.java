package tv.caldelio.threeready.ui.generic.exception;

/**
 * Non-fatal exception reported when tuning to a content fails. The details of the failed tune are
 * put into the message, so they can be read from the report.
 */
public class TuneFailedException extends Exception {

    public TuneFailedException(String message, Throwable cause, String contentSource, String contentType,
                               String editorialId, String errorCode, String customMessage) {
        // The cause is kept as the exception's cause, so its stack trace stays with it.
        super(buildMessage(message, contentSource, contentType, editorialId, errorCode, customMessage), cause);
    }

    /**
     * Example: "Tune failed. Source: DVB, type: LIVE, editorial id: 12, error code: E1, message: x".
     */
    private static String buildMessage(String message, String contentSource, String contentType,
                                       String editorialId, String errorCode, String customMessage) {
        // A null argument appears as "null". A message that ends with "." gives ".." before
        // "Source".
        return message + ". Source: " + contentSource
                + ", type: " + contentType
                + ", editorial id: " + editorialId
                + ", error code: " + errorCode
                + ", message: " + customMessage;
    }
}
