package tv.caldelio.threeready.data.vod.model;

import tv.caldelio.threeready.api.generic.exception.BackendException;

/**
 * Exception thrown when the number of allowed rentals for certain model has been fulfilled.
 *
 */

public class RentLimitException extends BackendException {
    /**
     * Carries the backend code and the text shown to the user.
     */
    public RentLimitException(int backendCode, String userMessage) {
        super(backendCode, userMessage);
    }
}
