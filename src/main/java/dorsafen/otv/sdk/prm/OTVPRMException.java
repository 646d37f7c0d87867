package dorsafen.otv.sdk.prm;

/**
 * PRM failure carrying one of the ERROR_ codes below. The code is stored as given and never
 * checked against that list.
 */
public final class OTVPRMException extends Exception {
    /** The error is unknown.*/
    public static final int ERROR_UNKNOWN = 0;
    /** The error occurs while communicating with the elesa server for the PRM license.*/
    public static final int ERROR_FETCH_LICENSE = 1;
    /** The local entitlement is invalid */
    public static final int ERROR_INVALID_ENTITLEMENT = 2;
    /** The PRM license has expired.*/
    public static final int ERROR_LICENSE_EXPIRED = 3;

    private final int mErrorCode;

    public OTVPRMException(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Keeps the underlying exception as the cause while still exposing the PRM error code.
     */
    public OTVPRMException(int errorCode, Exception cause) {
        super(cause);
        mErrorCode = errorCode;
    }

    public int errorCode() {
        return mErrorCode;
    }
}
