package dorsafen.otv.upi.drm;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.ContentTokenException;
import dorsafen.otv.sdk.drm.OTVCommonMediaDrmCallback;
import dorsafen.otv.upi.IOTVUPIEventListener;
import dorsafen.otv.upi.OTVUPIError;
import dorsafen.otv.upi.OTVUPISource;

/**
 * Common Media Drm callback.
 * @hide
 */
public abstract class UPICommonMediaDrmCallback extends OTVCommonMediaDrmCallback {
    private static final String TAG = "UPIMediaDrmCB";

    protected static final String CONTENT_TOKEN_KEY = "nv-authorizations";
    protected static final int CONTENT_TOKEN_FETCH_TIMEOUT_SECONDS = 5;

    protected OTVUPISource mSource;
    protected String mContentToken;
    protected IOTVUPIEventListener mEventListener;
    private Semaphore mContentTokenSemaphore;

    /**
     * Each delivered token adds one permit and wakes a waiting key request. Permits left from
     * earlier deliveries let a later wait return at once.
     */
    protected UPITokenRetrieveListener mTokenRetrieveListener = new UPITokenRetrieveListener() {
        @Override
        public void onContentTokenReady(String contentToken) {
            OTVLog.i(TAG, "Receive new content token");
            mContentToken = contentToken;
            mContentTokenSemaphore.release();
        }
    };

    /**
     * Create Common Media Drm call back.
     * @param xSource The source of UPI
     */
    protected UPICommonMediaDrmCallback(OTVUPISource xSource) {
        super(xSource.getDrm().getLicenseURL());
        OTVLog.i(TAG, "Enter");
        mSource = xSource;
        xSource.setTokenRetrieveListener(mTokenRetrieveListener);
        // Zero permits, so the first wait blocks until the token listener releases one.
        mContentTokenSemaphore = new Semaphore(0);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Add UPI event listener.
     * @param xEventListener Event listener of UPI.
     */
    public void setEventListener(IOTVUPIEventListener xEventListener) {
       this.mEventListener = xEventListener;
    }

    /**
     * Fire UPI errors to listener.
     * @param xError UPI error
     */
    protected void fireError(OTVUPIError xError) {
        if (mEventListener != null) {
            OTVLog.e(TAG, xError.getDetails().toString());
            mEventListener.onError(xError);
        }
    }

    /**
     * Check if the content token is ready.
     * @return true if it is ready, false otherwise.
     */
    protected boolean isContentTokenReady() {
        // Ready means the source holds a token. The value stored in mContentToken by the listener
        // is not consulted here.
        return mSource != null && mSource.getToken() != null;
    }

    /**
     * Wait for the content token to be ready.
     * @param xTimeoutSeconds How long to wait at the most
     * @return true if it is ready, false otherwise.
     */
    protected boolean waitContentTokenReady(int xTimeoutSeconds) {
        // Starts as timed out, so an interrupted wait counts as a failure.
        boolean isTimedOut = true;
        if (isContentTokenReady()) {
            OTVLog.d(TAG, "Content token has been set.");
            isTimedOut = false;
        } else {
            try {
                isTimedOut = !mContentTokenSemaphore.tryAcquire(xTimeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException xException) {
                OTVLog.w(TAG, xException.getMessage());
                // reset interrupted flag
                Thread.currentThread().interrupt();
            }
            if (isTimedOut) {
                OTVLog.w(TAG, "Waiting Content token has timed out beyond "
                        + xTimeoutSeconds + " seconds");
            }
        }
        // Even after a permit arrives, a null token from the source still counts as not ready.
        return !isTimedOut && getContentToken() != null;
    }

    /**
     * Get content token from UPI source.
     * @return the content token.
     */
    protected String getContentToken() {
        if (mSource != null) {
            return mSource.getToken();
        }
        return null;
    }

    /**
     * A key that is present with a null value counts as missing, so the caller goes on to wait for
     * a token.
     */
    protected boolean checkContentTokenValid(Map<String, String> xRequestProperties) {
        return xRequestProperties.containsKey(CONTENT_TOKEN_KEY)
                && xRequestProperties.get(CONTENT_TOKEN_KEY) != null;
    }

    /**
     * Get request properties object with content token.
     * @return Map with all request properties
     * @throws ContentTokenException Throw this exception if the content token can't be obtained
     */
    protected Map<String, String> getRequestPropertiesWithToken() throws ContentTokenException {
        // Works on a copy, so the token added below does not persist in mKeyRequestProperties
        // between requests.
        Map<String, String> propertiesMap = new HashMap<>(this.mKeyRequestProperties);

        if (!checkContentTokenValid(propertiesMap)) {
            // Blocks the calling thread for up to 5 seconds. On failure it throws
            // ContentTokenException instead of sending a request without the header.
            if (waitContentTokenReady(CONTENT_TOKEN_FETCH_TIMEOUT_SECONDS)) {
                OTVLog.d(TAG, "Set new content token");
                propertiesMap.put(CONTENT_TOKEN_KEY, getContentToken());
            } else {
                OTVLog.w(TAG, "Can not get content token");
                throw new ContentTokenException("Can not get content token");
            }
        } else {
            OTVLog.i(TAG, "Content token is ready.");
        }
        return propertiesMap;
    }

}
