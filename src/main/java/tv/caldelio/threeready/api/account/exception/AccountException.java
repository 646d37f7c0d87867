/*
 * Backend error for account requests that passes a code and message, and optionally a parsed
 * ErrorResponse, straight to BackendException.
 */
package tv.caldelio.threeready.api.account.exception;

import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.model.ErrorResponse;

public class AccountException extends BackendException {
    public AccountException(int code, String message) {
        super(code, message);
    }

    public AccountException(int code, String message, ErrorResponse errorResponse) {
        super(code, message, errorResponse);
    }

}
