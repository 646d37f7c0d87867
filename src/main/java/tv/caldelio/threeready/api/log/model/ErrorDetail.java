/*
 * Lets an enum supply the ErrorType and translation key for Error.Builder.
 */
package tv.caldelio.threeready.api.log.model;

import java.io.Serializable;

import tv.caldelio.threeready.api.log.helper.ErrorType;

public interface ErrorDetail extends Serializable {
    ErrorType errorType();

    String translationKey();
}
