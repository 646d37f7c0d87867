package tv.caldelio.threeready.api.log.model;

/**
 * Enum class for error views for which error handler should be shown when an error occurs.
 */
public enum ErrorHandler {
    /**
     * Custom error view with more details about the error.
     */
    CUSTOM,

    /**
     * Generic error handler window for errors
     */
    GENERIC,

    /**
     * No error window will be shown.
     */
    NONE
}
