package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.player.contract.FailureReason;

/**
 * Extra contract for failing results so callers can read the reason and optional cause.
 */
public interface Failure {

    /**
     * @return The reason of the failure of the request.
     */
    FailureReason getReason();

    /**
     * @return Optional exception contained in the failure. Represent additional information
     * about the failure.
     */
    Throwable getThrowable();

}
