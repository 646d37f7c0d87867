package tv.caldelio.threeready.ui.generic.dialog;

/**
 * Possible error codes which should be used for display to the user.
 *
 */
public interface ErrorCode {
    /**
     * Codes are shown to the user, so their values must stay stable.
     */
    String ERROR_CODE_NO_CONNECTION = "A001";

    String ERROR_CODE_LOAD_DETAIL_PAGE = "A012";

    String ERROR_CODE_INVALID_DEEPLINK = "A013";

}
