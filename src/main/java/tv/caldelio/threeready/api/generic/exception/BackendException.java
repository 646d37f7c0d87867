package tv.caldelio.threeready.api.generic.exception;

import java.io.IOException;

import tv.caldelio.threeready.api.generic.model.ErrorResponse;

/**
 * All the exceptions that happen on the backend are in
 * this form. The reason is that this is easier to catch
 * compares to the detail exceptions. We would like to know
 * what happen on the backend and not just that something
 * happened on it.
 *
 */
public class BackendException extends IOException {

    private final int statusCode;

    private final String statusMessage;

    private final ErrorResponse error;

    /**
     * Code and message only; getError() will return null.
     */
    public BackendException(int code, String message) {
        this(code, message, null);
    }

    public BackendException(int code, String message, ErrorResponse err) {
        // The message is built before the fields are set, because super() must come first. It
        // reads as "code message" with "; error" added when an error is given.
        super(buildMessage(code, message, err));
        statusCode = code;
        statusMessage = message;
        error = err;
    }

    public BackendException(int code, String message, ErrorResponse err, Throwable exception) {
        super(buildMessage(code, message, err), exception);
        statusCode = code;
        statusMessage = message;
        error = err;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public ErrorResponse getError() {
        return error;
    }

    /**
     * Example: 404 and "Not Found" give "404 Not Found". With an error response, the error's
     * toString() is appended after "; ".
     */
    private static String buildMessage(int code, String message, ErrorResponse err) {
        StringBuilder errorMsgBuilder = new StringBuilder();
        errorMsgBuilder.append(code).append(" ").append(message);
        if (err != null) {
            errorMsgBuilder.append("; ").append(err);
        }
        return errorMsgBuilder.toString();
    }
}
