/*
 * Obtains licenses through an SSM session. The content token first sets up a session, and the
 * session token it returns is appended to the content token in the first license post; every later
 * key request is sent as a renewal through SSMClient. Setup and teardown are asynchronous:
 * listener callbacks store the session token or the SSMException and release the semaphores that
 * executeKeyRequest and tearDown wait on. Setup starts either when the content-token property is
 * set or, if that property is missing, when executeKeyRequest fetches the token from the source.
 */
package dorsafen.otv.upi.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.drm.ContentTokenException;
import dorsafen.otv.sdk.drm.SSMClient;
import dorsafen.otv.sdk.drm.SSMException;
import dorsafen.otv.upi.OTVUPISource;
import dorsafen.otv.upi.OTVUPIUtil;

/**
 * Media Drm call back for HTTP scheme.
 * @hide
 */
public final class UPISSMHttpMediaDrmCallback extends UPICommonMediaDrmCallback {
    private static final String TAG = "UPISSMHttpMediaDrmCB";
    /**
     * Upper bound on how long executeKeyRequest blocks for setup to finish.
     */
    private static final int SESSION_SETUP_TIMEOUT_SECONDS = 60;
    /**
     * Upper bound on how long a synchronous tearDown blocks.
     */
    private static final int SESSION_TEARDOWN_TIMEOUT_SECONDS = 3;

    private final SSMClient mSSMClient;
    private final Semaphore mSetupSemaphore;
    private final Semaphore mTeardownSemaphore;
    /**
     * Empty means no session; tearDown and waitSSMSetupFinish both test isEmpty.
     */
    private String mSessionToken = "";
    /**
     * Last failure from setup, teardown or renew. It is cleared when a new setup starts and after
     * each executeKeyRequest that returns normally.
     */
    private SSMException mSsmException;
    private boolean mTeardownSynchronousMode;
    /**
     * Becomes true after the first license post succeeds; from then on executeKeyRequest takes the
     * renew path.
     */
    private boolean mIsRenew = false;

    private final SSMClient.SsmRequestListener mSSMRequestListener =
            new SSMClient.SsmRequestListener() {
        @Override
        public void onSetupSuccess(String token) {
            OTVLog.i(TAG, "Enter with session token = " + token);
            // The token is stored before the release so that the thread woken in
            // waitSSMSetupFinish sees it.
            mSessionToken = token;
            mSetupSemaphore.release();
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onSetupFailure(SSMException ssmEx) {
            OTVLog.w(TAG, "Enter with " + ssmEx.printException());
            // The semaphore is released even on failure so the waiter wakes without a session
            // token; executeKeyRequest then throws this stored exception.
            mSsmException = ssmEx;
            mSetupSemaphore.release();
            OTVLog.w(TAG, "Leave");
        }

        @Override
        public void onTeardownSuccess() {
            OTVLog.i(TAG, "Enter");
            mTeardownSemaphore.release();
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onTeardownFailure(SSMException ssmEx) {
            OTVLog.w(TAG, "Enter With " + ssmEx.printException());
            mSsmException = ssmEx;
            mTeardownSemaphore.release();
            // Also reports the failure to the event listener; fireError does nothing if no
            // listener is set.
            fireError(OTVUPIUtil.convert2UPIError(ssmEx.mErrorType, ssmEx.mErrorCode));
            OTVLog.w(TAG, "Leave");
        }

        @Override
        public void onRenewFailure(SSMException xSsmException) {
            OTVLog.w(TAG, "Enter With " + xSsmException.printException());
            mSsmException = xSsmException;
            OTVLog.w(TAG, "Leave");
        }
    };

    /**
     * Create a Http Media Drm call-back with SSM enabled.
     * @param xSource the source of UPI.
     * @param xSyncMode if SSM tear-down need to be synchronous
     */
    public UPISSMHttpMediaDrmCallback(OTVUPISource xSource, boolean xSyncMode) {
        super(xSource);

        OTVLog.d(TAG, "Enter with defaultLicenseUrl = " + xSource.getDrm().getLicenseURL()
                + ",ssmLicenseUrl = " + xSource.getDrm().getSsmServerURL()
                + ",teardownSyncMode = " + xSyncMode);
        mTeardownSynchronousMode = xSyncMode;
        // Both semaphores start with zero permits, so each wait blocks until a listener callback
        // releases one.
        mSetupSemaphore = new Semaphore(0);
        mTeardownSemaphore = new Semaphore(0);
        mSSMClient = new SSMClient(xSource.getDrm().getSsmServerURL());
        mSSMClient.addListener(mSSMRequestListener);
        OTVLog.d(TAG, "Leave");
    }

    @Override
    public void setKeyRequestProperty(String xName, String xValue) {
        // The property is stored in the base map first, so prepareContentToken later finds the
        // token and does not start a second setup.
        super.setKeyRequestProperty(xName, xValue);
        OTVLog.d(TAG, "Enter");
        // The name is compared ignoring case; a null value is stored but starts no setup.
        if (xName.equalsIgnoreCase(CONTENT_TOKEN_KEY) && xValue != null) {
            setupSSM(xValue);
        }
        OTVLog.d(TAG, "Leave");
    }

    private void setupSSM(String xContentToken) {
        OTVLog.i(TAG, "Start to setup SSM");
        // Discards permits left by an earlier setup, so that a stale release cannot count as this
        // setup finishing, and clears the old exception.
        mSetupSemaphore.drainPermits();
        mSsmException = null;
        // Only the text before the first comma is sent; for example "a,b" sends "a".
        mSSMClient.setContentToken(tokenWorkaroundForSSMServer(xContentToken));
        mSSMClient.setup();
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest xRequest)
            throws MediaDrmCallbackException {
        OTVLog.d(TAG, "Enter");
        byte[] licenseData = new byte[0];
        if (!mIsRenew) {
            // Throws ContentTokenException if no token arrives within 5 seconds. When it has to
            // fetch the token, it also starts setup.
            prepareContentToken();

            // Blocks for up to 60 seconds unless a session already exists or a setup failure is
            // already recorded.
            boolean setupResult = waitSSMSetupFinish();

            // Both are needed: a failed setup releases the semaphore but leaves the session token
            // empty.
            if (setupResult && !mSessionToken.isEmpty()) {
                // Request license from http server
                licenseData = requestLicense(xRequest);
            } else {
                OTVLog.w(TAG, "executeKeyRequest leave with setupResult: " + setupResult
                        + ", mSessionToken: " + mSessionToken);
                // With no recorded exception, as after a plain timeout, nothing is thrown and the
                // empty array is returned.
                if (mSsmException != null) {
                    throw generateDrmCBException(mSsmException);
                }
            }
        } else {
            // Renew license
            licenseData = renewLicense(xRequest);
            // An exception stored by onRenewFailure turns the renewed data into an error.
            if (mSsmException != null) {
                OTVLog.w(TAG, "Renew SSM got exception. " + mSsmException.printException());
                throw generateDrmCBException(mSsmException);
            }
        }
        // Reached only on success, so the next request starts without a stale failure.
        mSsmException = null;
        OTVLog.d(TAG, "Leave");
        return licenseData;
    }

    private byte[] requestLicense(ExoMediaDrm.KeyRequest xKeyRequest) throws MediaDrmCallbackException {
        byte[] licenseData = new byte[0];
        String licenseUrl = xKeyRequest.getLicenseServerUrl().isEmpty()
                ? this.mDefaultLicenseUrl
                : xKeyRequest.getLicenseServerUrl();

        try {
            // Uses a copy of the properties whose token value combines the content and session
            // tokens.
            licenseData = executePost(
                    licenseUrl,
                    xKeyRequest.getData(),
                    generateRequestProperties());
            // Set only after the post returns without an exception, so a failed first post is
            // retried with a fresh wait on the next call.
            mIsRenew = true;
        } catch (IOException exception) {
            throw generateDrmCBException(exception);
        }
        return licenseData;
    }

    private byte[] renewLicense(ExoMediaDrm.KeyRequest xKeyRequest) throws MediaDrmCallbackException {
        OTVLog.i(TAG, "Enter");
        byte[] licenseData;
        try {
            // The whole key request is handed to SSMClient; an IOException is wrapped into a
            // MediaDrmCallbackException.
            licenseData = mSSMClient.renew(xKeyRequest);
        } catch (IOException e) {
            OTVLog.w(TAG, "got IOException: " + e.getMessage());
            throw generateDrmCBException(e);
        }
        OTVLog.i(TAG, "Leave");
        return licenseData;
    }

    private void prepareContentToken() throws ContentTokenException {
        // Checks mKeyRequestProperties itself rather than a copy, so the fetched token stays for
        // later calls and for generateRequestProperties.
        if (!checkContentTokenValid(this.mKeyRequestProperties)) {
            if (waitContentTokenReady(CONTENT_TOKEN_FETCH_TIMEOUT_SECONDS)) {
                String contentToken = getContentToken();
                OTVLog.d(TAG, "Set new content token");
                mKeyRequestProperties.put(CONTENT_TOKEN_KEY, contentToken);
                // The put above goes straight into the map and bypasses setKeyRequestProperty, so
                // setup has to be started here explicitly.
                setupSSM(contentToken);
            } else {
                OTVLog.w(TAG, "Can not get content token");
                throw new ContentTokenException("Can not get content token");
            }
        } else {
            OTVLog.i(TAG, "Content token is ready.");
        }
    }

    /**
     * Tear down Utility SSM service.
     * @return true if all go well, false otherwise.
     */
    public boolean tearDown() {
        // Stays true when there is no session to tear down and in async mode.
        boolean tearDownFinished = true;

        OTVLog.d(TAG, "Enter with token = '" + mSessionToken + "'");
        if (!mSessionToken.isEmpty()) {
            mSSMClient.tearDown();
            // Cleared as soon as teardown is requested, before its outcome is known, so a second
            // call does nothing.
            mSessionToken = "";
            if (mTeardownSynchronousMode) {
                OTVLog.i(TAG, "Teardown with sync mode.");
                try {
                    // In sync mode the result is false after a 3-second timeout or an
                    // interruption.
                    tearDownFinished = waitSSMTeardownFinish();
                } catch (InterruptedException exception) {
                    tearDownFinished = false;
                    OTVLog.w(TAG, "SSM teardown thread interrupted: " + exception.getMessage());
                    // reset interrupted flag
                    Thread.currentThread().interrupt();
                }
            } else {
                OTVLog.i(TAG, "Teardown with async mode.");
            }
        }
        OTVLog.d(TAG, "Leave with " + tearDownFinished);
        return tearDownFinished;
    }

    /*
        Private methods
     */
    private Map<String, String> generateRequestProperties() {
        Map<String, String> propertiesMap = new HashMap<>(this.mKeyRequestProperties);
        // For example, content token "c" and session token "s" give "c,s".
        String requestToken = propertiesMap.get(CONTENT_TOKEN_KEY) + "," + mSessionToken;
        propertiesMap.put(CONTENT_TOKEN_KEY, requestToken);
        return propertiesMap;
    }

    private String tokenWorkaroundForSSMServer(String xToken) {
        return xToken.split(",")[0];
    }

    private boolean waitSSMSetupFinish() {
        boolean isTimeout = true;

        if (!mSessionToken.isEmpty()) {
            OTVLog.d(TAG, "Setup finished because the session token is not empty.");
            // A session already exists, so there is no wait.
            isTimeout = false;
        } else {
            // A recorded setup-failure error returns false at once, without waiting on the
            // semaphore.
            if (mSsmException != null && mSsmException.mErrorType == OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE) {
                OTVLog.e(TAG, "Got SSM setup exception.");
            } else {
                try {
                    isTimeout = !mSetupSemaphore.tryAcquire(SESSION_SETUP_TIMEOUT_SECONDS,
                            TimeUnit.SECONDS);
                } catch (InterruptedException xException) {
                    OTVLog.w(TAG, xException.getMessage());
                    // reset interrupted flag
                    Thread.currentThread().interrupt();
                }
                // isTimeout also stays true when the wait was interrupted.
                if (isTimeout) {
                    OTVLog.w(TAG, "SSM client setup has timed out beyond "
                            + SESSION_SETUP_TIMEOUT_SECONDS + " seconds");
                }
            }
        }
        return !isTimeout;
    }

    private boolean waitSSMTeardownFinish() throws InterruptedException {
        // An interruption propagates to tearDown, which turns it into a false result.
        boolean isTimeout = !mTeardownSemaphore.tryAcquire(SESSION_TEARDOWN_TIMEOUT_SECONDS,
                TimeUnit.SECONDS);
        if (isTimeout) {
            OTVLog.w(TAG, "SSM client teardown has timed out beyond "
                    + SESSION_TEARDOWN_TIMEOUT_SECONDS + " seconds");
        }
        return !isTimeout;
    }

    /**
     * Set SSM tear down mode.
     * @param xIsSync true if SSM tear down mode is synchronous
     */
    public void setTeardownSyncMode(boolean xIsSync) {
        // Takes effect only for later tearDown calls.
        this.mTeardownSynchronousMode = xIsSync;
    }

}
