package dorsafen.otv.sdk.connect;

import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.hls.PRMDecryptor;
import dorsafen.otv.sdk.utility.ReferenceCount;

/**
 * Calls on MediaDrm API to start, stop DRM session and perform decryption of the data. All implementation is
 * thread-safe.
 * OpenDescramblingSession(), CloseDescramblingSession() and DecryptData() are guarded by the Decryptor instance
 */
public class ConnectDecryptor implements PRMDecryptor {

    /**
     * Tag for every OTVLog line written by this class.
     */
    private static final String TAG = "ConnectDecryptor";
    private static final String MAC_ALGORITHM = "HmacSHA256";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7";
    /**
     * Stays null when no OTVConnectManager instance exists at construction; the session methods
     * then dereference it without a check, while release() checks it.
     */
    private MediaDrm mConnectMediaDrm = null;

    private HandlerThread mHandlerThread = null;
    /**
     * Created only when a license is awaited and kept afterwards, so a later key status callback
     * releases a permit nobody is waiting for; the next wait replaces it with a fresh zero-permit
     * semaphore.
     */
    private Semaphore mWaitAccessSemaphore = null;
    /**
     * Volatile because it is set from outside the decryptor lock; each newly opened session resets
     * it to false.
     */
    private volatile boolean mFetchlicenseFailed = false;
    /**
     * Latches so the "fetching license failed" exception outside a wait is thrown at most once for
     * this decryptor.
     */
    private volatile boolean mLicenseExceptionThrown = false;
    // It only keeps a map to DRM session Id and signalization
    private final Map<String, SessionIdWrapper> mSignalizationToIdMap = new LinkedHashMap<>();
    // The map from session Id to CryptoSession and DRM key status list
    private final Map<String, Crypto> mIdToCryptoMap = new LinkedHashMap<>();

    /**
     * Reference counted session id shared by every open call with the same signalization; the DRM
     * session closes when the count reaches zero.
     */
    class SessionIdWrapper extends ReferenceCount<String> {

        SessionIdWrapper(String objectToWrap) {
            super(objectToWrap);
        }

        @Override
        protected void resetRefObject() {
            try {
                // The session id string was built from the raw id bytes with a UTF-8 decode, and
                // getBytes() re-encodes it with the platform charset to rebuild the id.
                mConnectMediaDrm.closeSession(mRefObject.getBytes());
                // Drop the crypto entry together with the session so key status callbacks for it
                // are ignored.
                mIdToCryptoMap.remove(mRefObject);
                OTVLog.i(TAG, "Close Connect DRM session.");
            } catch (Exception ex) {
                OTVLog.w(TAG, ex.getMessage());
            }
        }
    }

    /**
     * Per-session pair of crypto session and last reported key statuses; a null status list means
     * no license has arrived yet.
     */
    static class Crypto {
        Crypto(MediaDrm.CryptoSession cryptoSession, List<MediaDrm.KeyStatus> keyStatusList) {
            mCryptoSession = cryptoSession;
            mKeyStatusList = keyStatusList;
        }

        MediaDrm.CryptoSession      mCryptoSession;
        List<MediaDrm.KeyStatus>     mKeyStatusList;
    }

    private final MediaDrm.OnKeyStatusChangeListener mKeyChangedListener =
            (mediaDrm, sessionId, keyInformation, hasNewUsableKey) -> {
        // Decoded the same way as the map keys so the lookup in updateCryptoInfo matches.
        final String decodedSessionID = Util.fromUtf8Bytes(sessionId);
        for (MediaDrm.KeyStatus keyStatus: keyInformation) {
            OTVLog.i(TAG, "session id: " + decodedSessionID
                            + " key id : "
                            + Base64.encodeToString(keyStatus.getKeyId(), Base64.NO_WRAP) + " key status: " + keyStatus.getStatusCode());
        }
        // Store the statuses before releasing the semaphore so the waiting decrypt thread sees
        // them when it wakes.
        updateCryptoInfo(keyInformation, decodedSessionID);
        // Runs on the listener thread, never on the thread blocked in checkAndWaitAccess, so the
        // wait can be woken.
        if (mWaitAccessSemaphore != null) mWaitAccessSemaphore.release();
    };

    public ConnectDecryptor() {
        OTVLog.i(TAG, "Enter");
        if (null != OTVConnectManager.getInstance()) {
            // Get the MedaDrm reference
            mConnectMediaDrm = OTVConnectManager.getInstance().getMediaDrm();
            // Use a separate thread to handle the KeyChangeListener and wait on the I/O operation
            mHandlerThread = new HandlerThread("ListenerHandlerThread");
            // The thread must be started before its looper is taken for the listener handler.
            mHandlerThread.start();
            mConnectMediaDrm.setOnKeyStatusChangeListener(mKeyChangedListener, new Handler(mHandlerThread.getLooper()));

        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Create a dedicate DRM session to Connect server.
     * DRM session is probably reused if the MPD signalization is same as it is for live streaming. In that case ECM are different.
     * Only if there is no such signalization already requesting a license to MPS.
     * @param signalization,  PRM syntax.
     * @return true if session is opened, false otherwise.
     */
    @Override
    public synchronized boolean openDescramblingSession(String signalization) {
        OTVLog.i(TAG, "Enter with " + signalization);

        // A signalization seen before only bumps the reference count; no second license request is
        // sent.
        if(mSignalizationToIdMap.containsKey(signalization)) {
            SessionIdWrapper sessionIdWrapper = mSignalizationToIdMap.get(signalization);
            if(sessionIdWrapper != null) {
                sessionIdWrapper.incRef();
                OTVLog.i(TAG, "Leave - session already exists for this signalization");
                return true;
            } else {
                // A key mapped to null counts as a failed open and is reported as false.
                OTVLog.w(TAG, "Connect DRM Session is invalid ");
                return false;
            }
        }
        try {
            byte[] sessionId = mConnectMediaDrm.openSession();
            OTVLog.i(TAG, "Open Session with ID: " + Util.fromUtf8Bytes(sessionId));
            // Keep the session id and signalization
            mSignalizationToIdMap.put(signalization, new SessionIdWrapper(Util.fromUtf8Bytes(sessionId)));
            MediaDrm.CryptoSession cryptoSession = mConnectMediaDrm.getCryptoSession(
                    sessionId,
                    CIPHER_ALGORITHM,
                    MAC_ALGORITHM);
            // Keep a instance of Crypto which includes crypto session and key status
            mIdToCryptoMap.put(Util.fromUtf8Bytes(sessionId), new Crypto(cryptoSession, null));

            // A new session starts a fresh license attempt, clearing any earlier failure.
            mFetchlicenseFailed = false;

            // Extract the PRM syntax from the signalization
            String prmSyntax = parseSyntax(signalization);
            // Request License
            OTVConnectManager.getInstance().requestLicense(sessionId, prmSyntax.getBytes());

        } catch (NotProvisionedException e) {
            OTVLog.e(TAG, "The device is not provisioned. " + e.getMessage());
            // The thrown runtime exception ends the method; the true return below is reached only
            // on success.
            throwConnectException(OTVMediaPlayer.MEDIA_ERROR_CONNECT_NOT_PROVISIONED,
                    "The device is not provisioned");
        } catch (ResourceBusyException e) {
            OTVLog.e(TAG, "Resource is busy: " + e.getMessage());
            throwConnectException(OTVMediaPlayer.MEDIA_ERROR_CONNECT_UNKNOWN,
                    "Resource is busy");
        }

        OTVLog.i(TAG, "Leave");
        return true;
    }

    /**
     * Close the DRM session which is used by HLS stream
     * @param signalization, PRM signalization syntax.
     */
    @Override
    public synchronized void closeDescramblingSession(String signalization) {
        OTVLog.i(TAG, "Enter with "+ signalization);

        SessionIdWrapper sessionIdWrapper = mSignalizationToIdMap.get(signalization);
        if(sessionIdWrapper != null) {
            // The reference object's decRef decides when the session is reset; the map entry is
            // removed only once the count reads zero.
            sessionIdWrapper.decRef();

            if(sessionIdWrapper.getRefCount() == 0) {
                mSignalizationToIdMap.remove(signalization);
                OTVLog.i(TAG, "Drm session is closed which signalization is " + signalization);
            } else {
                OTVLog.i(TAG, "Drm session reference count is " + sessionIdWrapper.getRefCount());
            }
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Decrypt encrypted data using Connect DRM engine.
     *
     * @param inputEncryptedData    Encrypted data to decrypt
     * @param keyUri                Connect signalization syntax
     * @param encryptionIv          IV used during encryption
     * @param parameters            decryption parameters
     * @return Decrypted data if success, empty data if failure
     */
    @Override
    public synchronized byte[] decryptData(byte[] inputEncryptedData,
                                             String keyUri,
                                             byte[] encryptionIv,
                                             DecryptionParameters parameters){

        OTVLog.d(TAG, "Enter with inputEncryptedData.len = " + inputEncryptedData.length);
        // An empty array, never null, is returned whenever access or decryption fails.
        byte[] decryptedData = new byte[0];

        // Check the key status first
        if (!checkAndWaitAccess(keyUri)) {
            OTVLog.i(TAG, "Leave with empty as no access to decrypt the data ...");
            return decryptedData;
        }

        // Get the crypto session and decrypt the data if no error
        Crypto info = getCrypto(keyUri);
        if (info != null) {
            byte[] keyID = getKeyId(keyUri);
            MediaDrm.CryptoSession cryptoSession = info.mCryptoSession;
            // Decrypt the stream
            try {
                // An empty key id means the session or crypto entry was missing.
                if (keyID.length != 0) {
                    //Decrypt the data
                    decryptedData =
                            decryptChunk(cryptoSession, keyID, inputEncryptedData, encryptionIv, parameters.mIsEnd);
                } else {
                    OTVLog.w(TAG, "The key id is invalid");
                }
            } catch (IllegalStateException e) {
                OTVLog.w(TAG, "Got decryption error: " + e.getMessage());
                throwConnectException(OTVMediaPlayer.MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE,
                        e.getMessage());
            }
        } else {
            OTVLog.e(TAG, "The Crypto Session is invalid");
        }

        OTVLog.d(TAG, "Leave - Clear data length = " + decryptedData.length);
        return decryptedData;
    }

    /**
     * Store the key status list received for a DRM session.
     * @param keyInformation    List of keyStatus.
     * @param decodedSessionID  Session id the key status list belongs to.
     */
    private void updateCryptoInfo(List<MediaDrm.KeyStatus> keyInformation, String decodedSessionID) {

        if(mIdToCryptoMap.containsKey(decodedSessionID)) {
            Crypto info = mIdToCryptoMap.get(decodedSessionID);
            if(info!= null) {
                info.mKeyStatusList = keyInformation;
            }
        }
    }

    /**
     * Check if a license is needed and if so, wait for it.
     * @return True if can access DRM key, otherwise return false.
     */
    private boolean checkAndWaitAccess(String keyUri) {

        OTVLog.d(TAG,"Enter");
        String sessionId = getSessionIdBySignalization(keyUri);
        if(sessionId == null){
            OTVLog.e(TAG,"Leave - no DRM session for this key = "+ keyUri);
            return false;
        }
        Crypto info = mIdToCryptoMap.get(sessionId);
        if(info == null){
            OTVLog.e(TAG," Leave with Crypto Session is invalid");
            return false;
        }

        // Failure reported through setFetchLicenseFailed while no wait was in progress throws
        // once; later calls just deny access.
        if(mFetchlicenseFailed) {
            OTVLog.e(TAG,"Leave with fetching license failure");
            if(null == mWaitAccessSemaphore && !mLicenseExceptionThrown) {
                mLicenseExceptionThrown = true;
                throwConnectException(-3002,
                        "fetching license failed");
            }
            return false;
        }

        boolean isAccessGranted = false;
        // check key status to see if access granted already
        if (info.mKeyStatusList != null) {
            // Get keys status code for the 1st key ID from the list always.
            int keyStatus = info.mKeyStatusList.get(0).getStatusCode();
            switch (keyStatus) {
                case MediaDrm.KeyStatus.STATUS_USABLE:
                    isAccessGranted = true;
                    break;

                case MediaDrm.KeyStatus.STATUS_EXPIRED:
                case MediaDrm.KeyStatus.STATUS_INTERNAL_ERROR:
                case MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED:
                    OTVLog.w(TAG, "Key status: " + keyStatus);
                    throwConnectException(-3003,
                            "Key status is invalid as " +keyStatus);
                    break;

                // Statuses not named here, such as pending, deny access for this call without
                // throwing.
                default:
                    break;
            }
        } else {
            try {
                // Create semaphore, then wait for it until license acquired.
                mWaitAccessSemaphore = new Semaphore(0);

                //Time out 30s
                if (!mWaitAccessSemaphore.tryAcquire(30, TimeUnit.SECONDS)) {
                    OTVLog.w(TAG, "Waiting for access granted time out after 30 seconds");
                    throwConnectException(-3002,
                            "Timeout for fetching license");
                }

                // check if the errors occurred from MPS.
                if (mFetchlicenseFailed) {
                    OTVLog.w(TAG, "Leave with fetching license failed");
                    throwConnectException(-3002,
                            "fetching license failed");
                }

                // check keystatus again.
                if (info.mKeyStatusList == null) {
                    OTVLog.w(TAG, "Leave with no key status for this session yet");
                    return false;
                }
                int keyStatus = info.mKeyStatusList.get(0).getStatusCode();
                OTVLog.i(TAG, "updated key status :" + keyStatus);
                switch (keyStatus) {
                    case MediaDrm.KeyStatus.STATUS_EXPIRED:
                    case MediaDrm.KeyStatus.STATUS_INTERNAL_ERROR:
                    case MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED:
                        throwConnectException(-3003,
                                "Key status is invalid as" +keyStatus);
                        break;
                    default:
                        break;
                }

                // check access again.
                if(keyStatus == MediaDrm.KeyStatus.STATUS_USABLE ) {
                    isAccessGranted = true;
                }
            } catch (InterruptedException e) {
                OTVLog.e(TAG, e.getMessage());
                // Restore the interrupt flag so callers still see it; access is reported as not
                // granted.
                Thread.currentThread().interrupt();
            }
        }

        OTVLog.d(TAG, "Leave With " + isAccessGranted);
        return isAccessGranted;
    }

    /**
     * Return the keyID for this crypto session
     * @param keyUri, PRM signalization syntax
     * @return The array of byte
     */
    private byte[] getKeyId(String keyUri) {

        String sessionId = getSessionIdBySignalization(keyUri);
        if(sessionId == null){
            return new byte[0];
        }

        Crypto info = mIdToCryptoMap.get(sessionId);
        if(info == null)
            return new byte[0];

        // Assumes statuses have arrived; checkAndWaitAccess runs first in decryptData to ensure
        // that.
        return info.mKeyStatusList.get(0).getKeyId();
    }

    /**
     *
     * @param keyUri, PRM signalization syntax
     * @return The Crypto session
     */
    private Crypto getCrypto(String keyUri) {

        String sessionId = getSessionIdBySignalization(keyUri);
        if (sessionId == null)
            return null;

        return mIdToCryptoMap.get(sessionId);
    }

    /**
     * Extract the PRM value from the key line.
     *
     * @param xKeyLine key string in EXT-X-KEY line
     * @return PRM header
     */
    private String parseSyntax(final String xKeyLine) {
        // Case-insensitive match of everything after "prm=" up to the next double quote; with no
        // match an empty string is sent as the license request.
        final String REGEX = "(?i)prm=([^\"]+)";
        String prmSyntax = "";
        Pattern pattern = Pattern.compile(REGEX);

        Matcher prmMatcher = pattern.matcher(xKeyLine);
        if (prmMatcher.find()) {
            prmSyntax = prmMatcher.group(1);
            OTVLog.d(TAG, "prmSyntax: " + prmSyntax);
        }
        return prmSyntax;
    }

    /**
     * Throw @PRMRuntimeException exception.
     * @param errorCode - error code
     * @param errorDetail - error detail
     */
    private void throwConnectException(int errorCode, String errorDetail) {

        // Every error leaves through this unchecked exception with the Connect type and the given
        // code.
        throw new PRMRuntimeException(
                PRMRuntimeException.EXCEPTION_TYPE_CONNECT,
                errorCode,
                errorDetail);
    }

    /**
     * Decrypt a chunk of encrypted data.
     *
     * @param cryptoSession CryptoSession instance
     * @param keyId         key ID from key information
     * @param inputData     encrypted data
     * @param iv            cypher IV
     * @param isEnd         indicates is it a last chunk or not
     * @return decrypted data
     */
    private byte[] decryptChunk(MediaDrm.CryptoSession cryptoSession,
                                  final byte[] keyId,
                                  final byte[] inputData,
                                  final byte[] iv,
                                  final boolean isEnd) {

        byte[] decryptedData;

        try {
            OTVLog.d(TAG, "Encrypted data size : " + inputData.length);

            // One extra byte after the IV flags the last chunk
            byte[] mediaState = Arrays.copyOf(iv, iv.length + 1);
            if (isEnd) {
                // Mark last byte
                mediaState[mediaState.length - 1] = 1;
            }
            decryptedData = cryptoSession.decrypt(keyId, inputData, mediaState);
            OTVLog.d(TAG, "Decryption successful. Clear data " +
                    decryptedData.length + " bytes");
        } catch (IllegalStateException ex) {
            OTVLog.w(TAG, "Couldn't decrypt chunk: " + ex.getMessage());
            // Rethrown so decryptData maps it to MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE.
            throw ex;
        }
        return decryptedData;
    }

    /**
     *
     * @param keyUri, PRM signalization syntax
     * @return Session id
     */
    private String getSessionIdBySignalization(String keyUri) {
        SessionIdWrapper sessionIdWrapper = mSignalizationToIdMap.get(keyUri);

        if(sessionIdWrapper == null) {
            OTVLog.e(TAG,"Leave - no descramblingSession for this key = " + keyUri);
            return null;
        }

        return sessionIdWrapper.get();
    }

    @Override
    public void setFetchLicenseFailed() {
        OTVLog.w(TAG, "Notify descryptor fetching license failed.");
        // Not synchronized, so a decrypt thread blocked in the wait can be released while it holds
        // the lock.
        mFetchlicenseFailed = true;
        if (mWaitAccessSemaphore != null) {
            mWaitAccessSemaphore.release();
        }
    }

    @Override
    public void release() {
        OTVLog.i(TAG, "Enter");

        //Release access to avoid blocking on MPS, especially if the stream has been stopped
        // gracefully (EOS).
        if(mWaitAccessSemaphore != null) {
            // Released outside the lock because a decrypt thread waiting on it holds the lock;
            // otherwise the block below would wait the full 30 seconds.
            if(mWaitAccessSemaphore.hasQueuedThreads()) {
                OTVLog.w(TAG, "Release Access Semaphore as license is still not available.");
                mWaitAccessSemaphore.release();
            }
        }
        synchronized (this) {
            if(mConnectMediaDrm != null) {
                // Remove KeyStatucListener
                mConnectMediaDrm.setOnKeyStatusChangeListener((MediaDrm.OnKeyStatusChangeListener) null, (Handler) null);
                mHandlerThread.quit();

                // Forced close all opened session
                if(!mSignalizationToIdMap.isEmpty()) {
                    closeAllSessions();
                    // Cleared after the loop; removing entries during the iteration would break
                    // it.
                    mSignalizationToIdMap.clear();
                }
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Close all DRM session
     */
    private void closeAllSessions() {

        for (Map.Entry<String, SessionIdWrapper> signalizationToIdEntry : mSignalizationToIdMap.entrySet()) {
            OTVLog.w(TAG, "The DRM session should have been closed by player before release, signalization :" + signalizationToIdEntry.getKey());
            SessionIdWrapper ref = signalizationToIdEntry.getValue();
            if(ref != null) {
                // Forces the count to zero whatever the number of unmatched opens, which closes
                // each DRM session.
                while(ref.getRefCount() > 0) {
                    ref.decRef();
                }
            }
        }
    }
}
