/*
 * Catalogues the error types the logger reports, each pairing an analytics domain with an optional
 * fixed code. Error reads both: the domain goes out as the event's DOMAIN detail and the code
 * seeds the error code.
 */
package tv.caldelio.threeready.api.log.helper;

/**
 * Error type to see which component of the application caused the error.
 */
public enum ErrorType {
    //player
    PLAYER(Domain.PLAYER, null),

    // generic
    APP(Domain.APP, null),
    MIDDLEWARE(Domain.MIDDLEWARE, null),
    BACKEND(Domain.BACKEND, null),

    // entitlement
    ENTITLEMENT(Domain.ENTITLEMENT, null),
    /**
     * Only these entitlement types and PROVISIONING carry a code; for the others,
     * Error.getErrorCode yields null unless a custom code is set.
     */
    LOGIN_REQUIRED(Domain.ENTITLEMENT, "E001"),
    LOGIN_FAILED(Domain.ENTITLEMENT, "E002"),
    DEVICE_REGISTRATION_REQUIRED(Domain.ENTITLEMENT, "E003"),
    DEVICE_REGISTRATION_FAILED(Domain.ENTITLEMENT, "E004"),
    NOT_ON_MANAGED_NETWORK(Domain.ENTITLEMENT, "E005"),

    // Provisioning
    PROVISIONING(Domain.PROVISIONING, "A015");


    private final Domain domain;
    private final String code;

    ErrorType(Domain domain, String code) {
        this.domain = domain;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public Domain getDomain() {
        return domain;
    }

    public enum Domain {
        PLAYER,
        APP,
        MIDDLEWARE,
        BACKEND,
        ENTITLEMENT,
        PROVISIONING,
        UNKNOWN
    }
}
