package dorsafen.otv.sdk.offline;

/**
 * Error reported for a download: what() is one of the codes below and extra() carries further
 * detail.
 */
public class OTVDownloadError {

    /**
     * Codes are grouped by thousands: -1xxx network, -2xxx setup, -3xxx licence, -4xxx content and
     * -5xxx storage. The round value of each group is that group's generic error.
     */
    public static final int ERROR_NONE              = 0;

    public static final int ERROR_NETWORK           = -1000;
    public static final int ERROR_NETWORK_HTTP_403  = -1001;
    public static final int ERROR_NETWORK_HTTP_404  = -1002;
    public static final int ERROR_NETWORK_HTTP_UNREACHABLE = -1003;

    public static final int ERROR_SETUP                      = -2000;
    public static final int ERROR_INSUFFICIENT_DISK_SPACE    = -2001;
    public static final int ERROR_MISSING_PERMISSION         = -2002;

    public static final int ERROR_LICENSE                    = -3000;
    public static final int ERROR_FETCH_LICENSE_FAILURE      = -3001; // unable to fetch the drm offline license
    public static final int ERROR_STORE_LICENSE_FAILURE      = -3002; // unable to store the associated key set ID to disk

    public static final int ERROR_CONTENT                    = -4000;
    public static final int ERROR_MISFORMATTED_MANIFEST      = -4001;
    public static final int ERROR_UNSUPPORTED_MANIFEST       = -4002;

    public static final int ERROR_STORAGE_ACCESS             = -5000; // Unable to access internal storage to store downloads.
    public static final int ERROR_PATH_IN_USE                = -5001; // The storage location where this download is intended to be used
                                                                      // is already in use by another download, or has an existing file
                                                                      // at that location.

    public static final int ERROR_UNKNOWN                    = -10000;

    private int mWhat;
    private int mExtra;

    public int what() {
        return (mWhat);
    }

    public int extra() {
        return (mExtra);
    }

    /**
     * Constructors are package-private, so only this package creates errors.
     */
    OTVDownloadError(int xWhat, int xExtra) {
        mWhat = xWhat;
        mExtra = xExtra;
    }

    OTVDownloadError(final OTVDownloadError xError) {
        this.mWhat = xError.mWhat;
        this.mExtra = xError.mExtra;
    }
}
