package tv.caldelio.threeready.api.log.model;

import tv.caldelio.threeready.api.log.helper.ErrorType;

/**
 * Constants to which error can occur with the login.
 */
public enum LoginError implements ErrorDetail {

    /**
     * The string is the translation key of the message shown to the user, and translationKey()
     * returns it.
     */
    InvalidCredentials("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_TITLE"),
    UnknownError("GENERIC_ERROR_HANDLING_TITLE");

    LoginError(String translationKey) {
        mTranslationKey = translationKey;
    }

    /**
     * Every constant maps to the same error type, and so to the same default code, E002.
     */
    @Override
    public ErrorType errorType() {
        return ErrorType.LOGIN_FAILED;
    }

    @Override
    public String translationKey() {
        return mTranslationKey;
    }

    /**
     * Assigned only in the constructor.
     */
    private String mTranslationKey;

}
