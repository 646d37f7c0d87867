/*
 * Lists device registration failures, each carrying the translation key the UI shows for it;
 * Error.Builder copies that key into the Error it builds.
 */
package tv.caldelio.threeready.api.log.model;

import tv.caldelio.threeready.api.log.helper.ErrorType;

/**
 * Constants to which error can occur with the device registration.
 */
public enum DeviceRegistrationError implements ErrorDetail {

    AccountLocked("GENERIC_ERROR_HANDLING_TITLE"),
    InvalidAccount("FTI_LINE_NUMBER_ERROR_TITLE"),
    InvalidPin("GENERIC_ERROR_HANDLING_TITLE"),
    InvalidHardwareVersion("GENERIC_ERROR_HANDLING_TITLE"),
    NameAlreadyExists("GENERIC_ERROR_HANDLING_TITLE"),
    NameTooLong("GENERIC_ERROR_HANDLING_TITLE"),
    IpAlreadyExists("GENERIC_ERROR_HANDLING_TITLE"),
    STBAlreadyRegistered("GENERIC_ERROR_HANDLING_TITLE"),
    RegistrationFailed("GENERIC_ERROR_HANDLING_TITLE"),
    RegistrationLimitReached("MAX_NUMBER_DECODERS_ALERT_HEADER"),
    UnknownError("GENERIC_ERROR_HANDLING_TITLE");

    DeviceRegistrationError(String translationKey) {
        mTranslationKey = translationKey;
    }

    /**
     * Every constant reports the same type, so an Error built from any of them gets domain
     * ENTITLEMENT and code E004 unless a custom code overrides it.
     */
    @Override
    public ErrorType errorType() {
        return ErrorType.DEVICE_REGISTRATION_FAILED;
    }

    @Override
    public String translationKey() {
        return mTranslationKey;
    }

    private String mTranslationKey;

}
