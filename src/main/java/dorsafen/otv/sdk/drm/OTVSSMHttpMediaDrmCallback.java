/*
 * Bridges key requests for media DRM to a license server, using a session that an SSMClient sets
 * up, renews and tears down asynchronously. Setting the authorization property starts setup. The
 * client's listener stores the session token or an exception, then releases a semaphore that
 * executeKeyRequest waits on for up to 60 seconds. The first successful key request posts to the
 * license server with the session token appended to the authorization header, and after that key
 * requests go to renewal through the client. tearDown clears the token and the renew flag, and in
 * synchronous mode blocks up to 3 seconds for the teardown callback.
 */
package dorsafen.otv.sdk.drm;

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
import dorsafen.otv.sdk.statistics.OTVEvent;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;

public final class OTVSSMHttpMediaDrmCallback extends OTVCommonMediaDrmCallback {
    private static final String TAG = "OTVSSMDrmCallback";
    private static final String AUTHORIZATION_KEY = "nv-authorizations";

    private static final String ENTER_WITH = "Enter with ";
    private static final int SESSION_SETUP_TIMEOUT_SECONDS = 60;
    private static final int SESSION_TEARDOWN_TIMEOUT_SECONDS = 3;

    private String mSessionToken;
    /**
     * False until requestLicense succeeds; while true, executeKeyRequest renews through the client
     * instead of waiting for setup and posting.
     */
    private boolean mIsRenew;
    private SSMClient mSSMClient;
    /**
     * Both semaphores start with zero permits, so a wait blocks until a listener callback releases
     * one.
     */
    private Semaphore mSetupSemaphore;
    private Semaphore mTeardownSemaphore;
    /**
     * Last failure reported by a listener callback; cleared when a new setup starts and after each
     * key request that does not throw.
     */
    private SSMException mSsmException;
    private boolean mTeardownSynchronousMode;
    private SSMErrorListener mOnErrorListener;

    /**
     * Defaults to synchronous teardown, so tearDown blocks until the teardown callback arrives or
     * times out.
     */
    public OTVSSMHttpMediaDrmCallback(String defaultLicenseUrl, String ssmLicenseUrl) {
        this(defaultLicenseUrl, ssmLicenseUrl, true);
    }

    public OTVSSMHttpMediaDrmCallback(String defaultLicenseUrl, String ssmLicenseUrl, final boolean teardownSyncMode) {
        super(defaultLicenseUrl);

        mSessionToken = "";
        mIsRenew = false;

        OTVLog.i(TAG, ENTER_WITH
              + "defaultLicenseUrl = " + defaultLicenseUrl
              + ",ssmLicenseUrl = " + ssmLicenseUrl
              + ",teardownSyncMode = " + teardownSyncMode);

        mTeardownSynchronousMode = teardownSyncMode;

        mSetupSemaphore = new Semaphore(0);
        mTeardownSemaphore =  new Semaphore(0);
        mSSMClient = new SSMClient(ssmLicenseUrl);
        mSSMClient.addListener(mSSMRequestListener);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Package-private variant that takes a ready-made client instead of building one from a URL,
     * then registers the same listener.
     */
    OTVSSMHttpMediaDrmCallback(String defaultLicenseUrl, SSMClient client, final boolean teardownSyncMode) {
        super(defaultLicenseUrl);

        mSessionToken = "";
        mIsRenew = false;

        OTVLog.d(TAG, "Enter");

        mTeardownSynchronousMode = teardownSyncMode;

        mSetupSemaphore = new Semaphore(0);
        mTeardownSemaphore =  new Semaphore(0);
        mSSMClient = client;
        mSSMClient.addListener(mSSMRequestListener);
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Each setup and teardown callback releases its semaphore on success and on failure alike, so
     * a waiting thread wakes either way and then reads mSessionToken or mSsmException to tell
     * which happened.
     */
    private SSMClient.SsmRequestListener mSSMRequestListener = new SSMClient.SsmRequestListener() {
        @Override
        public void onSetupSuccess(String token) {
            OTVLog.i(TAG, ENTER_WITH + "session token = " + token);
            mSessionToken = token;

            mSetupSemaphore.release();
            OTVLog.i(TAG, "Leave");
        }

        @Override
        public void onSetupFailure(SSMException exception) {
            OTVLog.w(TAG, ENTER_WITH + exception.printException());
            mSsmException = exception;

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
        public void onTeardownFailure(SSMException exception) {
            OTVLog.w(TAG, ENTER_WITH + exception.printException());
            mSsmException = exception;

            mTeardownSemaphore.release();
            // Only teardown failures reach the error listener; setup and renew failures surface as
            // exceptions thrown from executeKeyRequest.
            fireErrorEvent(exception.mErrorType, exception.mErrorCode);
            OTVLog.w(TAG, "Leave");
        }

        @Override
        public void onRenewFailure(SSMException exception) {
            OTVLog.w(TAG, ENTER_WITH + exception.printException());

            // Releases no semaphore; executeKeyRequest checks this field after renewLicense
            // returns.
            mSsmException = exception;
            OTVLog.w(TAG, "Leave");
        }
    };

    @Override
    public void setKeyRequestProperty(String name, String value) {
        OTVLog.d(TAG, "Enter");
        super.setKeyRequestProperty(name, value);

        // The name is matched case-insensitively; other properties are only stored by the
        // superclass.
        if (name.equalsIgnoreCase(AUTHORIZATION_KEY)) {
            OTVLog.i(TAG, "Start to setup SSM");
            // Drains leftover permits so that a release from an earlier setup cannot satisfy the
            // wait for this one.
            mSetupSemaphore.drainPermits();
            mSsmException = null;

            // The value is trimmed to its first comma-separated token, for example "a,b" becomes
            // "a".
            mSSMClient.setContentToken(tokenWorkaroundForSSMServer(value));
            mSSMClient.setup();
        }
        OTVLog.d(TAG, "Leave");
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        OTVLog.i(TAG, "Enter");
        byte[] license = new byte[0];

        if (!mIsRenew) {
            boolean setupResult = waitSSMSetupFinish(SESSION_SETUP_TIMEOUT_SECONDS);

            // A setup that reports success but leaves the token empty also takes the failure
            // branch.
            if (setupResult && !mSessionToken.isEmpty()) {
                license = requestLicense(request);
            } else {
                OTVLog.w(TAG, "executeKeyRequest leave with setupResult: " + setupResult
                      + ", mSessionToken: " + mSessionToken);

                // With no recorded exception, as on a plain timeout, nothing is thrown and an
                // empty license array is returned.
                if (mSsmException != null) {
                    throw generateDrmCBException(mSsmException);
                }
            }
        } else {
            license = renewLicense(request);

            // A renewal failure can arrive through onRenewFailure instead of an IOException, so
            // the field is checked even when renew returned normally.
            if (mSsmException != null) {
                OTVLog.w(TAG, "Renew SSM got exception. " + mSsmException.printException());
                throw generateDrmCBException(mSsmException);
            }
        }

        // Cleared so that an old error does not make the next setup wait return false at once.
        mSsmException = null;
        OTVLog.i(TAG, "Leave");
        return license;
    }

    private byte[] requestLicense(ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String licenseServerUrl;
        byte[] responseBuffer;

        // An empty URL in the request falls back to the default license URL given to the
        // constructor.
        if (request.getLicenseServerUrl().isEmpty()) {
            licenseServerUrl = mDefaultLicenseUrl;
        } else {
            licenseServerUrl = request.getLicenseServerUrl();
        }

        try {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_start",
                  OTVEvent.buildEventExtraJson(licenseServerUrl, null));

            responseBuffer = executePost(licenseServerUrl, request.getData(), generateRequestProperties());

            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_success",
                  OTVEvent.buildEventExtraJson(licenseServerUrl, null));
        } catch (IOException e) {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure",
                  OTVEvent.buildEventExtraJson(licenseServerUrl, e.getMessage()));
            throw generateDrmCBException(e);
        }

        // Set only after a successful post, so a failed first request keeps the next one on the
        // setup path.
        mIsRenew = true;

        return responseBuffer;
    }

    private byte[] renewLicense(ExoMediaDrm.KeyRequest request) throws  MediaDrmCallbackException {
        OTVLog.i(TAG, "Enter");
        byte[] responseBuffer;

        try {
            responseBuffer = mSSMClient.renew(request);
        } catch (IOException e) {
            OTVLog.w(TAG, "got IOException: " + e.getMessage());
            throw generateDrmCBException(e);
        }

        OTVLog.i(TAG, "Leave");

        return responseBuffer;
    }

    public boolean tearDown() {
        boolean teardownResult = true;

        OTVLog.i(TAG, "Enter with token = '" + mSessionToken + "'");

        // With no token there is no session to end, and the method returns true at once.
        if (!mSessionToken.isEmpty()) {
            mSSMClient.tearDown();
            // Cleared before waiting so that a later key request waits for a new setup instead of
            // reusing this session.
            mSessionToken = "";
            mIsRenew = false;

            // In asynchronous mode the method returns true without waiting; a failure then shows
            // up only through the error listener.
            if (mTeardownSynchronousMode) {
                try {
                    teardownResult = waitSSMTeardownFinish(SESSION_TEARDOWN_TIMEOUT_SECONDS);
                } catch (InterruptedException e) {
                    OTVLog.w(TAG, "SSM teardown thread interrupted: " + e.getMessage());
                    // Restores the interrupt flag that tryAcquire cleared, so callers further up
                    // can still see the interrupt.
                    Thread.currentThread().interrupt();
                    teardownResult = false;
                }

                OTVLog.i(TAG, "Leave with " + teardownResult);
            }
        }

        OTVLog.i(TAG, "Leave");
        return teardownResult;
    }

    public void setOnErrorListener(SSMErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    private Map<String, String> generateRequestProperties() {
        String authorizationToken;

        // Works on a copy, so the session token is added only to this request and never stored in
        // mKeyRequestProperties.
        Map<String, String> requestProperties = new HashMap<String, String>(mKeyRequestProperties);
        authorizationToken = requestProperties.get(AUTHORIZATION_KEY);
        // For example, an authorization of "abc" with session token "tok" gives the header value
        // "abc,tok".
        requestProperties.put(AUTHORIZATION_KEY, authorizationToken + "," + mSessionToken);

        return requestProperties;
    }

    private String tokenWorkaroundForSSMServer(String templateTokenValue) {
        // Only the first token of a comma-separated list is passed to the SSM server.
        String[] tokenArray = templateTokenValue.split(",");
        return tokenArray[0];
    }

    private void fireErrorEvent(int ssmErrorType, int ssmErrorCode) {
        // Without a registered listener the error is only logged by the caller.
        if (mOnErrorListener != null) {
            OTVLog.w(TAG, "Fire error event...");
            mOnErrorListener.onError(ssmErrorType, ssmErrorCode);
        }
    }

    // Returns true if a session token already exists or a setup callback arrived within the timeout
    private boolean waitSSMSetupFinish(int timeoutSeconds) {
        boolean waitResult = false;

        if (!mSessionToken.isEmpty()) {
            OTVLog.d(TAG, "Setup finished because the session token is not empty.");
            return true;
        }

        // With a setup exception already recorded, the method returns false without waiting.
        if (mSsmException != null && mSsmException.mErrorType == OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE) {
            OTVLog.e(TAG, "Got SSM setup exception.");
            waitResult = false;
        } else {
            try {
                // Consumes the permit released by either setup callback; if the thread is
                // interrupted, waitResult stays false and the interrupt flag is restored.
                waitResult = mSetupSemaphore.tryAcquire(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                OTVLog.w(TAG, e.getMessage());
                Thread.currentThread().interrupt();
            }

            if (!waitResult) {
                OTVLog.w(TAG, "SSM client setup has timed out beyond " + timeoutSeconds + " seconds");
            }
        }

        return waitResult;
    }

    private boolean waitSSMTeardownFinish(int timeoutSeconds) throws InterruptedException {
        boolean waitResult;

        // Consumes the permit released by either teardown callback; false means neither callback
        // arrived within the timeout.
        waitResult = mTeardownSemaphore.tryAcquire(timeoutSeconds, TimeUnit.SECONDS);

        if (!waitResult) {
            OTVLog.w(TAG, "SSM client teardown has timed out beyond " + timeoutSeconds + " seconds");
        }

        return waitResult;
    }
}
