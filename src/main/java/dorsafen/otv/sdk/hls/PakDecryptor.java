/*
 * Opens, reuses and closes PAK descrambling sessions keyed by their signalization string, and
 * decrypts buffers through them. Each key maps to a reference-counted wrapper that holds the
 * descrambling session, one progressive buffering session per source id, and the last DRM access
 * value seen. decryptData first calls checkAndWaitAccess, which may block on a shared semaphore
 * until the access-change listener or setFetchLicenseFailed releases a permit. Only after that
 * does it enqueue scrambled bytes and dequeue clear bytes. Map access runs under this object's
 * lock, but the listener and setFetchLicenseFailed do not take it.
 */
package dorsafen.otv.sdk.hls;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import dorsafen.cpak.api.IPakCoreNotifListener;
import dorsafen.cpak.api.PakCore;
import dorsafen.cpak.api.PakCoreDescramblingSession;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.cpak.api.PakCoreDrmSession.EDRMAccess;
import dorsafen.cpak.api.PakCoreDrmSession.EDRMSessionStatus;
import dorsafen.cpak.api.PakCoreProgressiveBufferingDscSession;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.utility.ReferenceCount;

public class PakDecryptor implements PRMDecryptor {

    private static final String TAG = "PakDecryptor";

    /**
     * Key is the signalization string and insertion order is kept; the wrapper counts how many
     * opens of that key are still unmatched by a close.
     */
    private final Map<String, DescramblerWrapper> mPakCoreDescramblingSessions = new LinkedHashMap<>();
    /**
     * Starts with zero permits, so a wait blocks until a permit is released; a permit released
     * while nobody waits stays and lets the next wait pass at once.
     */
    private final Semaphore mWaitAccessSemaphore = new Semaphore(0);
    /**
     * Volatile because it is set outside the lock by setFetchLicenseFailed and read by the waiting
     * thread after it gets a permit.
     */
    private volatile boolean mFetchlicenseFailed = false;
    PakDecryptor() {
        OTVLog.i(TAG, "Enter & Leave");
    }

    @Override
    public synchronized boolean openDescramblingSession(final String signalization) {
        OTVLog.d(TAG, "Enter with signalization = " + signalization);
        if (mPakCoreDescramblingSessions.containsKey(signalization)) {
            final DescramblerWrapper scrambler = mPakCoreDescramblingSessions.get(signalization);
            if (scrambler != null) {
                scrambler.incRef();
            }
            OTVLog.d(TAG, "Leave - session already exists for this signalization");
            return true;
        }
        PakCore pakCore = PakCore.getInstance();
        if (pakCore == null) {
            OTVLog.i(TAG, "Leave - failure as pakCore is null");
            return false;
        }
        // Throws when the DRM agent exists but is not READY; with no agent the check is skipped.
        checkPakState();
        // Cleared so that a failed license fetch from an earlier session does not make this
        // session's first wait throw.
        mFetchlicenseFailed = false;
        final PakCoreDescramblingSession pakCoreDescramblingSession =
                    pakCore.openDescramblingSession(signalization, signalization, signalization.getBytes());
        if (pakCoreDescramblingSession == null) {
            OTVLog.e(TAG, "Leave - openDescramblingSession failed...");
            // throwPAKException always throws, so a null session never reaches the listener
            // registration below.
            throwPAKException(-2001, "Open PAK descrambling session failed");
        }

        try {
            // If getDrmSession throws, nothing is stored in the map and false is returned.
            pakCoreDescramblingSession.getDrmSession().addAccessChangedListener(mAccessChangedListener);
            mPakCoreDescramblingSessions.put(signalization,
                    new DescramblerWrapper(pakCoreDescramblingSession));
        } catch (Exception e) {
            OTVLog.e(TAG, "Leave - getDrmSession exception = " + e.getMessage());
            return false;
        }
        OTVLog.d(TAG,"Leave - Descrambling session created successfully");
        return true;
    }

    private void checkPakState(){
        PakCoreDrmAgent drmAgent = getDrmAgent();
        if (drmAgent != null){
            if (drmAgent.getState() != PakCoreDrmAgent.EPakState.READY) {
                OTVLog.e(TAG, "PAK state is invalid : " + drmAgent.getState());
                throwPAKException(-2001, "Pak state is invalid");
            }else{
                OTVLog.i(TAG, "PAK state is ready");
            }
        }
    }

    @Override
    public synchronized void closeDescramblingSession(final String signalization) {
        OTVLog.d(TAG, "Enter with signalization = " + signalization);

        final DescramblerWrapper scrambler = mPakCoreDescramblingSessions.get(signalization);
        if (scrambler != null) {
            scrambler.decRef();
            if(scrambler.getRefCount() == 0){
                mPakCoreDescramblingSessions.remove(signalization);
                mWaitAccessSemaphore.drainPermits();
                OTVLog.i(TAG,"Terminate the descrambling session with signalization: " + signalization);
            }
            else{
                OTVLog.i(TAG," Descrambling session reference count is : " + scrambler.getRefCount());
            }
        } else {
            OTVLog.w(TAG,"Leave - session does not exist for this signalization");
        }
        OTVLog.d(TAG,"Leave");
    }

    @Override
    public synchronized byte[] decryptData(final byte[] inputEncryptedData, final String keystring,
                                           final byte[] mediaInitializationVector,
                                           final PRMDecryptor.DecryptionParameters decryptionParameters) {
        OTVLog.d(TAG,"Enter with inputEncryptedData.len = " + inputEncryptedData.length);
        byte[] clearData = new byte[0];
        if (checkAndWaitAccess(keystring) == false) {
            OTVLog.i(TAG,"Leave with empty as no access to decrypt the data ...");
            return clearData;
        }
        final Integer sourceId = decryptionParameters.mSourceId;
        final DescramblerWrapper scrambler = mPakCoreDescramblingSessions.get(keystring);
        if (scrambler != null) {
            final PakCoreDescramblingSession descramblingSession = scrambler.get();
            try {
                // The first buffer for a source id starts a progressive session with the given IV;
                // later buffers reuse it, and their IV is not used.
                PakCoreProgressiveBufferingDscSession session = scrambler.getProgressiveSession(sourceId);
                if(session == null){
                   session = descramblingSession.startProgressiveBufferingSession(mediaInitializationVector);
                   scrambler.addProgressiveSession(sourceId, session);
                }
                final boolean opResult = session.enqueueScrambledBufferData(inputEncryptedData);
                if (opResult) {
                    // mIsEnd is passed on so the session can flush what it still holds on the last
                    // buffer.
                    clearData = session.dequeueClearBufferData(decryptionParameters.mIsEnd);
                    if(clearData == null){
                        clearData = new byte[0];
                    }
                    // On the last buffer or on termination, the session is ended and dropped, so
                    // the next buffer for this sourceId starts a fresh session, also when the
                    // last buffer gave no clear data.
                    if(decryptionParameters.mIsEnd || decryptionParameters.mIsTerminated){
                        session.terminateSession();
                        scrambler.removeProgressiveSession(sourceId);
                    }
                }else
                {
                    OTVLog.w(TAG, "Enqueue data failed, input data size: "+ inputEncryptedData.length);
                    return clearData;
                }
            } catch (final Exception e) {
                // Any exception is logged and swallowed; the method then returns whatever
                // clearData holds by this point.
                OTVLog.e(TAG,"decryptData exception: " + e.getMessage());
            }
        }

        OTVLog.d(TAG,"Leave - Clear data length = " + clearData.length);
        return clearData;
    }

    /**
     * Returns null when there is no PakCore instance, which makes checkPakState skip its check.
     */
    private PakCoreDrmAgent getDrmAgent() {
        PakCore pakCore = PakCore.getInstance();
        if (pakCore == null) {
            OTVLog.e(TAG,"Leave - Instance of PakCore is null!");
            return null;
        }
        OTVLog.i(TAG,"Leave");
        return pakCore.getDrmAgent();
    }

    /**
     * A cached GRANTED returns true without querying the DRM session. DENIED_EXPIRED returns false
     * without waiting. Any other non-granted value waits once for one permit, up to 30 seconds.
     * Timeout or a failed license fetch throws -2002, and otherwise the status and access are read
     * again. If the thread is interrupted, its interrupt flag is restored and the values read
     * before the wait are kept.
     */
    private boolean checkAndWaitAccess(final String keystring) {
        OTVLog.d(TAG,"Enter");
        boolean retVal = false;
        final DescramblerWrapper scrambler = mPakCoreDescramblingSessions.get(keystring);
        if (scrambler == null) {
            OTVLog.e(TAG,"Leave - no descramblingSession for this key = " + keystring);
            return retVal;
        }
        if (scrambler.mDrmAccess == EDRMAccess.GRANTED){
            OTVLog.d(TAG,"Leave - Access already has been granted for key - " + keystring);
            return true;
        }

        final PakCoreDescramblingSession descramblingSession = scrambler.get();

        PakCoreDrmSession drmSession = null;
        try {
            drmSession = descramblingSession.getDrmSession();
        }catch (Exception e){
            OTVLog.e(TAG,"Leave with no drmSession ...");
            return false;
        }
        EDRMSessionStatus edrmStatus = drmSession.getStatus();
        EDRMAccess edrmAccess = drmSession.getAccess();
        OTVLog.d(TAG,"EDRMSessionStatus :"+edrmStatus);
        OTVLog.d(TAG,"access :"+edrmAccess);
        // Only the access read before waiting is cached here; the value re-read after the wait is
        // checked but not stored.
        scrambler.mDrmAccess = edrmAccess;
        if (edrmAccess == EDRMAccess.DENIED_EXPIRED){
            OTVLog.w(TAG,"leave with license expired.");
            return false;
        }

        if (edrmAccess != EDRMAccess.GRANTED) {
            try {
                // Wait until the access changes or the license fetch is reported as failed
                if (!mWaitAccessSemaphore.tryAcquire(30L, TimeUnit.SECONDS)) {
                    OTVLog.w(TAG,"Waiting for granted EDRM access has timed out after 30 seconds");
                    throwPAKException(-2002, "Timeout for fetching license");
                }
                if (mFetchlicenseFailed){
                    OTVLog.w(TAG,"Leave with fetching license failed");
                    throwPAKException(-2002, "fetching license failed");
                }
                edrmStatus = drmSession.getStatus();
                edrmAccess = drmSession.getAccess();
                OTVLog.i(TAG,"updated EDRMSessionStatus :"+edrmStatus);
                OTVLog.i(TAG,"updated access :"+edrmAccess);
            } catch (final InterruptedException e) {
                OTVLog.e(TAG,e.getMessage());
                Thread.currentThread().interrupt();
            }
        }
        // A denied access while the status is WAITING_FOR_ENTITLEMENT is not treated as final: for
        // example DENIED with that status returns false instead of throwing -2003.
        if((edrmAccess == EDRMAccess.DENIED || edrmAccess == EDRMAccess.DENIED_INVALID_ENTITLEMENT) &&
                edrmStatus != EDRMSessionStatus.WAITING_FOR_ENTITLEMENT){
            throwPAKException(-2003, "The access state is denied");
        }

        OTVLog.d(TAG,"Leave");
        // True only for GRANTED; anything else that did not throw, such as a value still pending
        // after one wait, gives false.
        return edrmAccess == EDRMAccess.GRANTED? true : retVal;
    }

    /**
     * Always throws an unchecked exception, so callers put no return after it.
     */
    private void throwPAKException(int errCode, String msg){
      throw new PRMRuntimeException(PRMRuntimeException.EXCEPTION_TYPE_PAK , errCode, msg);
    }

    /**
     * Sets every cached access to DENIED so the next checkAndWaitAccess queries the DRM session
     * again instead of trusting a stale GRANTED.
     */
    private void resetDrmSessionAccess() {
        for(Map.Entry<String, DescramblerWrapper> entry : mPakCoreDescramblingSessions.entrySet()){
            DescramblerWrapper wrapper = entry.getValue();
            if(wrapper != null){
                wrapper.mDrmAccess = PakCoreDrmSession.EDRMAccess.DENIED;
            }
        }
    }

    @Override
    public void setFetchLicenseFailed(){
        OTVLog.w(TAG, "Notify descryptor fetching license failed.");
        if (mWaitAccessSemaphore != null) {
            mFetchlicenseFailed = true;
            mWaitAccessSemaphore.release();
        }
    }

    /**
     * One listener is registered on every session, so an access change on any of them resets all
     * cached values and releases a single permit.
     */
    private final IPakCoreNotifListener mAccessChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification() {
            OTVLog.i(TAG, "AccessChanged onNotification callback");
            resetDrmSessionAccess();
            mWaitAccessSemaphore.release();
        }
    };

    /**
     * Decrements each wrapper to zero whatever opens are still outstanding, then empties the map;
     * the semaphore and the failure flag are left as they are.
     */
    private synchronized void clearAllDescrambler(){
        OTVLog.i(TAG, "Enter");
        for(Map.Entry<String, DescramblerWrapper> entry : mPakCoreDescramblingSessions.entrySet()){
            OTVLog.i(TAG,"Remove session with key: "+ entry.getValue());
            DescramblerWrapper dsession = entry.getValue();
            if(dsession != null){
                while(dsession.getRefCount() > 0 ){
                    dsession.decRef();
                }
            }
        }
        mPakCoreDescramblingSessions.clear();
        OTVLog.i(TAG, "Leave");
    }

    @Override
    public void release(){
        OTVLog.i(TAG, "Enter");
        clearAllDescrambler();
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Cached access starts as DENIED, so the first decrypt for a new session always queries the
     * DRM session.
     */
    class DescramblerWrapper extends ReferenceCount<PakCoreDescramblingSession>{

        private final Map<Integer, PakCoreProgressiveBufferingDscSession> mProgressiveDscSessions = new LinkedHashMap<>();

        PakCoreDrmSession.EDRMAccess mDrmAccess = PakCoreDrmSession.EDRMAccess.DENIED;

        DescramblerWrapper(final PakCoreDescramblingSession object) {
            super(object);
        }

        @Override
        protected void resetRefObject(){
            try {
                for (Map.Entry<Integer, PakCoreProgressiveBufferingDscSession> entry : mProgressiveDscSessions.entrySet()) {
                    PakCoreProgressiveBufferingDscSession session = entry.getValue();
                    if (session != null) {
                        session.terminateSession();
                    }
                }
                mProgressiveDscSessions.clear();
                get().getDrmSession().removeAccessChangedListener(mAccessChangedListener);
                get().terminateDescramblingSession();
                OTVLog.i(TAG,"Terminate the descrambling session.");
            }catch (Exception e){
                OTVLog.w(TAG, e.getMessage());
            }
        }

        PakCoreProgressiveBufferingDscSession getProgressiveSession(Integer sourceId){
            return mProgressiveDscSessions.get(sourceId);
        }

        void addProgressiveSession(Integer sourceId,
                PakCoreProgressiveBufferingDscSession pakCoreProgressiveBufferingDscSession){
            mProgressiveDscSessions.put(sourceId, pakCoreProgressiveBufferingDscSession);
        }

        /**
         * Only forgets the session; decryptData terminates it before calling this.
         */
        void removeProgressiveSession(Integer sourceId){
            PakCoreProgressiveBufferingDscSession session = mProgressiveDscSessions.remove(sourceId);
            if(session != null){
                OTVLog.d(TAG, "The Progressive Descrambling Session is removed with ID = " + sourceId);
            }
        }
    }
}
