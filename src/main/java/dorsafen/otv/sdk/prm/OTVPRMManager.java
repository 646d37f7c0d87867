package dorsafen.otv.sdk.prm;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dorsafen.cpak.api.EPakReleaseAction;
import dorsafen.cpak.api.IPakCoreLicense;
import dorsafen.cpak.api.IPakCoreLogProvider;
import dorsafen.cpak.api.IPakCoreNotifListener;
import dorsafen.cpak.api.PakCore;
import dorsafen.cpak.api.PakCoreAndroidPlatformParameters;
import dorsafen.cpak.api.PakCoreDebugSettings;
import dorsafen.cpak.api.PakCoreDebugSettings.EPakCoreDebugLevel;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmAgent.ELicenseImportationState;
import dorsafen.cpak.api.PakCoreDrmAgent.EPakState;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmEntitlement.EEntitlementState;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.cpak.api.PakCoreDrmSession.EDRMAccess;
import dorsafen.cpak.api.PakCoreDrmSession.EDRMSessionStatus;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.hls.PRMDecryptorFactory;
import dorsafen.otv.sdk.utility.Utils;

/**
 * To manage the PRM.
 */
public final class OTVPRMManager {

    /**
     * No log level.
     */
    public static final int PAK_LOG_LEVEL_NONE = 0;

    /**
     * Error log level.
     */
    public static final int PAK_LOG_LEVEL_ERROR = 1;

    /**
     * Warning log level.
     */
    public static final int PAK_LOG_LEVEL_WARNING = 2;

    /**
     * Integration log level.
     */
    public static final int PAK_LOG_LEVEL_INTEGRATION = 3;

    /**
     * Verbose log level.
     */
    public static final int PAK_LOG_LEVEL_VERBOSE = 4;

    /**
     * The class name for log.
     */
    private static final String TAG = "OTVPRMManager";

    /**
     * The  Non Silence Callback.
     */
    private OTVPRMNonSilentCallback mOTVPRMNonSilentCallback = null;

    /**
     * The PAK Ready Listener.
     */
    private OTVPAKReadyListener mOTVPAKReadyListener = null;

    /**
     * The message handler that used to post the notification to above objects.
     */
    private Handler mPrmMessageHandler;

    /**
     * The handler thread that deal with messages.
     */
    private HandlerThread mHandlerThread;

    /**
     * PRM with flavor.
     */
    private static final String WITH_PRM_FLAVOR = "withprm";

    /**
     * Leave with PAK not supported.
     */
    private static final String LEAVE_PAK_NOT_SUPPORTED = "Leave with PAK not supported";

    /**
     * The DCM syntax key.
     */
    private static final String LICENSE_DCM = "dcm";

    /**
     * The DMM syntax key.
     */
    private static final String LICENSE_DMM = "dmm";

    /**
     * The signaling syntax key.
     */
    private static final String LICENSE_SIGNALING = "signaling";

    private List<OTVPRMSessionEventListener> mPRMEventListenerList =
            new ArrayList<>();

    /**
     * The Pak log level.
     */
    private int mPAKLogLevel = PAK_LOG_LEVEL_WARNING;

    /**
     * Create PRMManager special instance.
     */
    public OTVPRMManager() {
        OTVLog.i(TAG, "Enter");
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Create a PAK instance.
     *
     * @param xContext     android It is application context.
     * @param xOperatorVault It is operator vaule buffer.
     * @return true means create pak success.
     */
    public boolean preparePAK(final Context xContext, final byte[] xOperatorVault) {
        OTVLog.i(TAG, "Enter");
        if (!Utils.isUTTest()) {
            OTVLog.e(TAG, LEAVE_PAK_NOT_SUPPORTED);
            return false;
        }
        // A second call while the agent is already READY returns true without creating a new
        // handler thread or registering the listeners twice.
        if (PakCore.getInstance() != null && isPrmInitialized()) {
            OTVLog.i(TAG, "Leave with PakCore has been initialized ");
            return true;
        }
        // The steps run in a fixed order: create the instance, configure platform parameters, set
        // up logging, create the handler thread, register listeners, then start. The listeners
        // post to mPrmMessageHandler, so the handler must exist before registerListeners and
        // before start can emit notifications.
        PakCore.createInstance();
        PakCore pakInstance = PakCore.getInstance();
        if (pakInstance == null) {
            OTVLog.e(TAG, "Leave with  PakCore createInstance failed!");
            return false;
        }
        OTVLog.always(TAG, "CPAK version: " + pakInstance.getVersion());

        PakCoreAndroidPlatformParameters platformParameters =
                (PakCoreAndroidPlatformParameters) pakInstance.getPlatformParameters();
        if (platformParameters == null) {
            OTVLog.e(TAG, "PakCore getPlatformParameters failed");
            return false;
        }
        platformParameters.setContext(xContext);
        // A rejected operator vault buffer aborts preparation. The instance created above is left
        // in place without a handler thread.
        if (!platformParameters.setOperatorVaultBuffer(xOperatorVault)) {
            OTVLog.e(TAG, "Leave failure with invalid opVault");
            return false;
        }

        // The user store is placed in the app's private files directory.
        if (!platformParameters.setUserStoreFilePath(xContext.getFilesDir().toString())) {
            OTVLog.e(TAG, "Leave failure setUserStoreFilePath with " + xContext.getFilesDir().toString());
            return false;
        }

        enablePakLog();

        mHandlerThread = new HandlerThread("PRMMsgHandlerThread");
        mHandlerThread.start();

        mPrmMessageHandler = new PRMMessageHandler(mHandlerThread.getLooper(), this);


        registerListeners();
        OTVLog.always(TAG, "to call start");
        // When start fails, the handler thread and listeners set up above remain in place.
        if (!pakInstance.start()) {
            OTVLog.e(TAG, "Leave with pakCore start failed");
            return false;
        }
        OTVLog.i(TAG, "Leave with success");
        return true;
    }

    /**
     * Set log provider and log level.
     */
    private void enablePakLog() {
        // Logging is configured only when isUTTest holds. The PakCore instance is assumed to exist
        // at this point.
        if (Utils.isUTTest()) {
            PakCoreDebugSettings debugSettings = PakCore.getInstance().getDebugSettings();
            debugSettings.setLogProvider(mPakCoreLogProvider);
            debugSettings.setLevel(getPAKLogLevel());
        }
    }

    /**
     * Get log level.
     *
     * @return the Level
     */
    private EPakCoreDebugLevel getPAKLogLevel() {
        EPakCoreDebugLevel pakLevel;
        // Any value outside 0..4 maps to WARNING. For example, 7 gives WARNING, the same as the
        // default level.
        switch (mPAKLogLevel) {
            case PAK_LOG_LEVEL_NONE:
                pakLevel = EPakCoreDebugLevel.NONE;
                break;

            case PAK_LOG_LEVEL_ERROR:
                pakLevel = EPakCoreDebugLevel.ERROR;
                break;

            case PAK_LOG_LEVEL_WARNING:
                pakLevel = EPakCoreDebugLevel.WARNING;
                break;

            case PAK_LOG_LEVEL_INTEGRATION:
                pakLevel = EPakCoreDebugLevel.INTEGRATION;
                break;

            case PAK_LOG_LEVEL_VERBOSE:
                pakLevel = EPakCoreDebugLevel.VERBOSE;
                break;

            default:
                pakLevel = EPakCoreDebugLevel.WARNING;
                break;
        }
        return pakLevel;
    }

    /**
     * Set Pak log level.
     *
     * @param xPakLogLevel it is Pak log level.
     */
    public void setPakLogLevel(int xPakLogLevel) {
        OTVLog.i(TAG, "Enter");

        // The level is stored even if no PakCore exists yet, and is applied later by enablePakLog
        // during preparePAK.
        mPAKLogLevel = xPakLogLevel;

        if (PakCore.getInstance() != null) {
            PakCore.getInstance().getDebugSettings().setLevel(getPAKLogLevel());
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * initialize PRM with callbacks.
     *
     * @param xPrmNonSilentCallback PRMNonSilence object.
     * @param xPakReadyListener     PakReady object.
     */
    public void initializePrmWithCallbacks(OTVPRMNonSilentCallback xPrmNonSilentCallback,
                                             OTVPAKReadyListener xPakReadyListener) {
        OTVLog.i(TAG, "Enter");

        // The callbacks are stored before the support checks. Later notifications use them even
        // when this call returns early.
        mOTVPRMNonSilentCallback = xPrmNonSilentCallback;
        mOTVPAKReadyListener = xPakReadyListener;

        if (!Utils.isUTTest()) {
            OTVLog.e(TAG, LEAVE_PAK_NOT_SUPPORTED);
            return;
        }
        if (PakCore.getInstance() == null) {
            OTVLog.e(TAG, "Leave with Pak instance is not valid!");
            return;
        }

        // Initialization with the server is requested only when the agent reports
        // ERROR_CONNECTION_REQUIRED. In any other state the callbacks are just stored. The handler
        // must exist, so preparePAK has to have succeeded first.
        if (getPakState() == EPakState.ERROR_CONNECTION_REQUIRED) {
            // Delegate this operation to a different thread in order to release the calling thread
            Message message = Message.obtain(mPrmMessageHandler, PRMMessageHandler.MESSAGE_REQUEST_INITIALIZATION);
            mPrmMessageHandler.sendMessage(message);
            OTVLog.i(TAG, "send message MESSAGE_REQUEST_INITIALIZATION");
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Check if prm is initialized.
     *
     * @return the bInitialized
     */
    public boolean isPrmInitialized() {
        PakCoreDrmAgent drmAgent = getDrmAgent();

        if (drmAgent == null) {
            OTVLog.e(TAG, "Leave with Instance of drmAgent is null");
            return false;
        }

        boolean bInitialized = false;
        // Only READY counts as initialized. Every error or intermediate state returns false.
        EPakState agentState = (EPakState) drmAgent.getState();
        if (agentState == EPakState.READY) {
            bInitialized = true;
        }
        return bInitialized;
    }

    /**
     * Release Pak instance and optionally erase its persistence storage.
     *
     * @param xErasePakDatabase It is bool flag, that marks if Pak instance release must erase Pak instance's
     *                      Database as well.
     */
    public void releasePAK(final boolean xErasePakDatabase) {
        OTVLog.i(TAG, "Enter with xErasePakDatabase : " + xErasePakDatabase);
        if (!Utils.isUTTest()) {
            OTVLog.e(TAG, LEAVE_PAK_NOT_SUPPORTED);
            return;
        }
        if (PakCore.getInstance() == null) {
            OTVLog.e(TAG, "Leave with Pak instance is not valid!");
            return;
        }
        // Listeners are removed before the handler thread quits, so late notifications do not post
        // to a dead looper. The instance is released last.
        unregisterListeners();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        PakCore.releaseInstance(xErasePakDatabase ? EPakReleaseAction.PAK_RELEASE_ERASE_DB
                : EPakReleaseAction.PAK_RELEASE_DEFAULT);
        OTVLog.i(TAG, "Leave");
    }


    /**
     * Add the listener.
     *
     * @param listener the event listener.
     */
    public void addPRMSessionEventListener(final OTVPRMSessionEventListener listener) {
        OTVLog.i(TAG, "Enter");

        // Adding a listener that is already present is ignored, so each listener is notified once
        // per event.
        if (!mPRMEventListenerList.contains(listener)) {
            mPRMEventListenerList.add(listener);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Remove the listener.
     *
     * @param listener the event listener.
     */
    public final void removePRMSessionEventListener(final OTVPRMSessionEventListener listener) {
        OTVLog.i(TAG, "Enter");

        if (mPRMEventListenerList.contains(listener)) {
            mPRMEventListenerList.remove(listener);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * To start to the request of the download of entitlement for one content and the
     * use case is the following: the user wants to download a specific entitlement in order to be able
     * to play the video with no need of requesting an entitlement again. This feature is called
     * pre-delivery.
     *
     * @param xPrmSyntax      the content protection scheme.
     * @param xContentID      the content Id that used to request the entitlement.
     * @param xPersistLicense the license persist or temporary persist for later use.
     */
    public void downloadLicense(final String xPrmSyntax, final String xContentID,
                                  final boolean xPersistLicense) {
        OTVLog.i(TAG, "Enter");
        // Here the content id is validated before the support check, while removeLicense checks
        // support first. Either way an empty or null id does nothing.
        if ((xContentID == null) || xContentID.isEmpty()) {
            OTVLog.e(TAG, "Leave with contentId is invalid!");
            return;
        }

        if (!Utils.isUTTest()) {
            OTVLog.e(TAG, LEAVE_PAK_NOT_SUPPORTED);
            return;
        }
        if (PakCore.getInstance() == null) {
            OTVLog.e(TAG, "Leave with Pak instance is invalid!");
            return;
        }

        String contentId = xContentID;
        OTVLog.i(TAG, "PRM syntax is: " + xPrmSyntax + " Content id is: "
                + contentId + "Persist license is:" + xPersistLicense);


        // Pre-delivery request is handled on the handler thread
        Message message = Message.obtain(mPrmMessageHandler, PRMMessageHandler.MESSAGE_REQUEST_PREDELIVERY_LICENSES,
                xPersistLicense ? 1 : 0, 0, contentId);
        mPrmMessageHandler.sendMessage(message);

        OTVLog.i(TAG, "Leave");
    }

    /**
     * To delete the stored entitlements of a content.
     *
     * @param xPrmSyntax the content protection scheme.
     * @param xContentID the content Id that used to request the entitlement.
     */
    public void removeLicense(final String xPrmSyntax, final String xContentID) {
        OTVLog.i(TAG, "Enter");
        if (!Utils.isUTTest()) {
            OTVLog.e(TAG, LEAVE_PAK_NOT_SUPPORTED);
            return;
        }
        if ((xContentID == null) || xContentID.isEmpty()) {
            OTVLog.e(TAG, "Leave with contentId is invalid!");
            return;
        }
        String contentId = xContentID;
        OTVLog.i(TAG, "PRM syntax is: " + xPrmSyntax + " Content id is: "
                + contentId);
        PakCoreDrmAgent drmAgent = getDrmAgent();
        if (drmAgent == null) {
            OTVLog.e(TAG, "Leave with null agent");
            return;
        }
        OTVLog.i(TAG, "Delete the download license with contentId = " + contentId);

        // A null first argument is passed together with the content id. Every stored entitlement
        // returned for that id is erased in one call.
        List<PakCoreDrmEntitlement> entitlementList = drmAgent.generateListOfStoredDrmEntitlements(
                null, contentId);
        if (!entitlementList.isEmpty()) {
            drmAgent.eraseStoredEntitlements(entitlementList);
        } else {
            OTVLog.w(TAG, "Can not remove license with "
                     + " contentId = " + contentId);
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * The license importation state changed listener.
     */
    private IPakCoreNotifListener mLicenseImportationStateChangedListener =
            new IPakCoreNotifListener() {
                @Override
                public void onNotification() {
                    OTVLog.v(TAG, "Enter");
                    OTVLog.i(TAG, "Send MESSAGE_IMPORT_LICENSES_CHANGED event");
                    // PAK notifications only post a message. The real work runs on the PRM handler
                    // thread, off the PAK callback thread.
                    Message message = Message.obtain(mPrmMessageHandler, PRMMessageHandler.MESSAGE_IMPORT_LICENSES_CHANGED);
                    mPrmMessageHandler.sendMessage(message);
                    OTVLog.v(TAG, "Leave");
                }
            };

    /**
     * The log provider.
     */
    private IPakCoreLogProvider mPakCoreLogProvider = new IPakCoreLogProvider() {
        @Override
        public void onNewLogMessage(final String logMessage) {
            OTVLog.w(TAG, "PAK Log: " + logMessage);
        }
    };

    /**
     * The state changed lister.
     */
    private IPakCoreNotifListener mPakStateChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification() {
            OTVLog.d(TAG, "send message of PakStateChanged");
            Message message = Message.obtain(mPrmMessageHandler, PRMMessageHandler.MESSAGE_STATE_CHANGED);
            mPrmMessageHandler.sendMessage(message);
        }
    };

    /**
     * The session changed lister.
     */
    private IPakCoreNotifListener mPakSessionsChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification() {
            OTVLog.d(TAG, "send message of SessionsChanged");
            Message message = Message.obtain(mPrmMessageHandler, PRMMessageHandler.MESSAGE_SESSIONS_CHANGED);
            mPrmMessageHandler.sendMessage(message);
        }
    };

    /**
     * The session access changed lister.
     */
    private IPakCoreNotifListener mPakAccessChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification() {
            OTVLog.d(TAG, "send message of AccessChanged");
            Message message = Message.obtain(mPrmMessageHandler, PRMMessageHandler.MESSAGE_ACCESS_CHANGED);
            mPrmMessageHandler.sendMessage(message);
        }
    };

    /**
     * Send event to prm listener.
     */
    private void firePrmSessionLoadedEvent() {
        OTVLog.i(TAG, "The license is loaded.");
        for (OTVPRMSessionEventListener listener : mPRMEventListenerList) {
            listener.onPrmKeysLoadedSuccess();
        }
    }

    /**
     * Send the event failed.
     *
     * @param reason the error code.
     */
    private void firePrmSessionErrorEvent(final int reason) {
        for (OTVPRMSessionEventListener listener : mPRMEventListenerList) {
            // A new exception is built for each listener. The reason codes used here are 1 for
            // license fetch failure, 2 for invalid entitlement and 3 for expired license.
            listener.onPrmKeysLoadedFail(new OTVPRMException(reason));
        }
        switch (reason) {
            case 2:
                OTVLog.w(TAG, "The entitlement is invalid.");
                break;
            case 3:
                OTVLog.w(TAG, "The license is expired.");
                break;
            default:
                break;
        }
    }

    /**
     * handle initialization request.
     */
    void handleInitializationRequest() {
        OTVLog.i(TAG, "Enter");
        PakCoreDrmAgent drmAgent = getDrmAgent();

        if (drmAgent == null) {
            OTVLog.e(TAG, "Leave with null agent");
            return;
        }
        String deviceID = drmAgent.getDeviceId();
        OTVLog.i(TAG, "deviceId = " + deviceID
                + ", deviceUniqueId = "
                + drmAgent.getDeviceUniqueId());
        // mOTVPRMNonSilentCallback is used without a null check. This path is reached only after
        // initializePrmWithCallbacks has stored it.
        String initializationPayload = drmAgent.
                getInitializationPayloadForServer(mOTVPRMNonSilentCallback.
                        getInitializationClientProtectedPrivateData());
        try {
            Pair<String, List<Map<String, String>>> initializationData =
                    mOTVPRMNonSilentCallback.executeInitializeRequest(deviceID, initializationPayload);
            // An empty initialization payload reports an error, yet licenses returned with it are
            // still imported, and always as persistent.
            if (initializationData.first.isEmpty()) {
                OTVLog.e(TAG, "InitializeRequest returned empty payload");
                mOTVPAKReadyListener.onError();
            } else {
                drmAgent.initialize(initializationData.first);
            }
            importPakLicenses(drmAgent, initializationData.second, true);
        } catch (Exception e) {
            OTVLog.e(TAG, "InitializeRequest exception ");
            mOTVPAKReadyListener.onError();
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * When the drm session changed, do the following.
     */
    void handleSessionChanged() {
        OTVLog.i(TAG, "Enter");
        List<PakCoreDrmSession> drmSessionList = getDrmSessions();
        if (drmSessionList == null) {
            return;
        }
        OTVLog.d(TAG, "The session list size is: " + drmSessionList.size());
        for (PakCoreDrmSession session : drmSessionList) {
            printStates(session);
            EDRMSessionStatus sessionStatus = session.getStatus();
            PakCoreDrmEntitlement entitlement = session.getRelatedDrmEntitlement();
            // The entitlement is dereferenced without a null check. A session with no related
            // entitlement would throw on the handler thread.
            EEntitlementState entitlementState = (EEntitlementState) entitlement.getState();

            switch (sessionStatus) {
                case WAITING_FOR_ENTITLEMENT:
                    switch (entitlementState) {
                        case MISSING:
                            // The access listener is attached per session here, and only once a
                            // missing entitlement is seen. Access-change messages
                            // (MESSAGE_ACCESS_CHANGED) therefore arrive only for sessions that went
                            // through this path.
                            session.addAccessChangedListener(mPakAccessChangedListener);
                            if (mOTVPRMNonSilentCallback != null) {
                                handleRequestLicense(entitlement);
                            }
                            break;
                        default:
                            break;
                    }
                // Execution falls through from the WAITING_FOR_ENTITLEMENT branch into this empty
                // default. Only a session waiting for an entitlement whose state is MISSING gets
                // an access listener and a license request.
                default:
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * When the pak changed, whith the following.
     */
    void handleStateChanged() {
        OTVLog.i(TAG, "Enter");
        EPakState pakState = getPakState();

        // States other than READY and the four fatal states produce no callback.
        if (mOTVPAKReadyListener != null) {
            if (pakState == EPakState.READY) {
                mOTVPAKReadyListener.onReady();
            } else if (pakState == EPakState.FATAL_ERROR
                    || pakState == EPakState.FATAL_ERROR_OPERATOR
                    || pakState == EPakState.FATAL_ERROR_PHONE_STATE_PERMISSION
                    || pakState == EPakState.FATAL_ERROR_STORAGE_PERMISSION) {
                mOTVPAKReadyListener.onError();
            }
        }

        OTVLog.i(TAG, "PAK new state is : " + getPakState());
        OTVLog.i(TAG, "Leave");
    }

    /**
     * When the drm session access changed, do the following.
     */
    void handleSessionAccessChanged() {
        OTVLog.i(TAG, "Enter");
        List<PakCoreDrmSession> drmSessionList = getDrmSessions();

        if (drmSessionList == null) {
            return;
        }

        // Every session in the list is re-evaluated on each access change. A session that stays
        // GRANTED fires the loaded event again.
        for (PakCoreDrmSession session : drmSessionList) {
            printStates(session);
            EDRMAccess access = session.getAccess();
            switch (access) {
                case DENIED_EXPIRED:
                    firePrmSessionErrorEvent(3);
                    break;
                case DENIED_INVALID_ENTITLEMENT:
                    firePrmSessionErrorEvent(2);
                    break;
                case GRANTED:
                    firePrmSessionLoadedEvent();
                    break;
                default:
                    break;

            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Handle the PreDelivery request.
     *
     * @param xContentID    Content Id of the licenses to request.
     * @param xPersistLicense Persist license or temporary license for later use.
     */
    void handlePredeliveryLicencesRequest(final Object xContentID, final int xPersistLicense) {
        OTVLog.v(TAG, "Enter");
        PakCoreDrmAgent drmAgent = getDrmAgent();
        if (drmAgent == null) {
            OTVLog.e(TAG, "Leave with NULL agent");
            return;
        }
        OTVLog.i(TAG, " handle preDelivery request for stream with contentID: "
                + xContentID);
        String licenseFetchPayload = drmAgent.getPrefetchLicensesPayloadForServer(mOTVPRMNonSilentCallback.
                getLicenseRequestClientProtectedPrivateData());
        try {
            List<Map<String, String>> licenseList = mOTVPRMNonSilentCallback.executePredeliveryKeyRequest(
                    drmAgent.getDeviceId(), (String) xContentID, licenseFetchPayload);
            // The int message argument is turned back into the persist flag, so any non-zero value
            // means persist.
            importPakLicenses(drmAgent, licenseList, xPersistLicense != 0);
        } catch (Exception e) {
            OTVLog.e(TAG, "handlePredeliveryLicencesRequest exception: ", e);
            mOTVPAKReadyListener.onError();
        }
        OTVLog.v(TAG, "Leave");
    }

    /**
     * Show the logs of states.
     *
     * @param session the session to be printed.
     */
    private void printStates(final PakCoreDrmSession session) {
        PakCoreDrmEntitlement entitlement = session.getRelatedDrmEntitlement();
        OTVLog.d(TAG, "entitlement info contentName: " + entitlement.getContentName()
                + ", contentID = " + entitlement.getContentId());
        EDRMSessionStatus sessionStatus = session.getStatus();
        EEntitlementState entitlementState = (EEntitlementState) entitlement.getState();
        OTVLog.d(TAG, "EDRMSessionStatus :" + sessionStatus);
        OTVLog.d(TAG, "entitlementState :" + entitlementState);
        OTVLog.d(TAG, "access :" + session.getAccess());
    }

    /**
     * This is used to request the entitlement from the platform and then call the set entitlement.
     *
     * @param entitlement It is Entitlement entitlement.
     */
    private void handleRequestLicense(final PakCoreDrmEntitlement entitlement) {
        OTVLog.i(TAG, "Enter");
        String licenseFetchPayload = entitlement.getEntitlementPayloadForServer(
                mOTVPRMNonSilentCallback.getLicenseRequestClientProtectedPrivateData());
        Pair<String, String> keyResponse;

        try {
            PakCoreDrmAgent drmAgent = getDrmAgent();

            if (drmAgent == null) {
                OTVLog.e(TAG, "Leave with Instance of drmAgent is null");
                return;
            }
            keyResponse = mOTVPRMNonSilentCallback.executeKeyRequest(drmAgent.getDeviceId(),
                    entitlement.getContentId(), licenseFetchPayload);
            // A null response and an exception are handled alike: listeners get reason 1 and the
            // decryptor is marked as having failed to fetch the license.
            if (keyResponse != null) {
                // The pair order is passed through as returned by executeKeyRequest, with first
                // and second given to setEntitlement in that order.
                entitlement.setEntitlement((String) keyResponse.first,
                        (String) keyResponse.second);
            } else {
                // The license could not be fetched
                firePrmSessionErrorEvent(1);
                PRMDecryptorFactory.getDecryptor().setFetchLicenseFailed();
            }
        } catch (Exception e) {
            OTVLog.w(TAG, "executeKeyRequest return exception: " + e.getMessage());
            firePrmSessionErrorEvent(1);
            PRMDecryptorFactory.getDecryptor().setFetchLicenseFailed();
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Register listeners.
     */
    private void registerListeners() {
        PakCoreDrmAgent drmAgent = getDrmAgent();
        if (drmAgent == null) {
            OTVLog.e(TAG, "drmAgent is null, should never happen ...");
            return;
        }
        drmAgent.addPakStateChangedListener(mPakStateChangedListener);
        drmAgent.addSessionsChangedListener(mPakSessionsChangedListener);
        drmAgent.addLicenseImportationStateChangedListener(mLicenseImportationStateChangedListener);
    }

    /**
     * Unregister listeners.
     */
    private void unregisterListeners() {
        PakCoreDrmAgent drmAgent = getDrmAgent();
        if (drmAgent == null) {
            OTVLog.w(TAG, "drmAgent is null. Nothing to unregister");
            return;
        }
        drmAgent.removePakStateChangedListener(mPakStateChangedListener);
        drmAgent.removeSessionsChangedListener(mPakSessionsChangedListener);
        drmAgent.removeLicenseImportationStateChangedListener(mLicenseImportationStateChangedListener);
    }

    /**
     * Get the DRM agent.
     *
     * @return the drmAgent
     */
    private PakCoreDrmAgent getDrmAgent() {
        if (!Utils.isUTTest()) {
            OTVLog.w(TAG, "PAK not supported");
            return null;
        }
        PakCore pakInstance = PakCore.getInstance();
        if (pakInstance == null) {
            OTVLog.w(TAG, "Instance of PakCore is null!");
            OTVLog.w(TAG, "No valid DRM agent");
            return null;
        }
        return pakInstance.getDrmAgent();
    }

    /**
     * Get the DRM session list.
     *
     * @return the DrmSessionList
     */
    private List<PakCoreDrmSession> getDrmSessions() {
        PakCoreDrmAgent drmAgent = getDrmAgent();
        List<PakCoreDrmSession> drmSessionList = null;
        if (drmAgent == null) {
            OTVLog.e(TAG, "The Prm Agent is invalid");
        } else {
            drmSessionList = drmAgent.getDrmSessions();
        }
        return drmSessionList;
    }

    /**
     * Get the Pak state.
     *
     * @return the PakState
     */
    private EPakState getPakState() {
        PakCoreDrmAgent drmAgent = getDrmAgent();
        if (drmAgent == null) {
            OTVLog.e(TAG, "The Prm Agent is invalid");
            // Throws a NullPointerException when no agent is available, rather than returning
            // null. This covers an unsupported build, no PakCore instance, or a null agent.
            // Callers such as initializePrmWithCallbacks and handleStateChanged do not catch it,
            // so they must only run while an instance exists.
            throw null;
        }
        return (EPakState) drmAgent.getState();
    }


    /**
     * Generate licenses list by map.
     *
     * @param xLicensesInfoList the map of the keys.
     * @return License list
     */
    private List<IPakCoreLicense> generateLicensesList(final List<Map<String, String>> xLicensesInfoList) {
        List<IPakCoreLicense> licensesList = new ArrayList<IPakCoreLicense>();
        for (Map<String, String> licenses : xLicensesInfoList) {
            // Each map supplies its dcm, dmm and signaling entries. A missing key yields a null
            // field, and no entry is skipped.
            licensesList.add(new PAKCoreLicense(licenses.get(LICENSE_DCM),
                    licenses.get(LICENSE_DMM), licenses.get(LICENSE_SIGNALING)));
        }
        return licensesList;
    }

    /**
     * Import the license to Pak.
     *
     * @param xDrmAgent        the pak agent.
     * @param xLicensesList    the licenses list.
     * @param xPersistLicense the persist licenses true or false.
     */
    private void importPakLicenses(final PakCoreDrmAgent xDrmAgent,
                                   final List<Map<String, String>> xLicensesList, final boolean xPersistLicense) {
        // An empty list skips the import entirely, so no importation-state change is triggered. A
        // null list throws, which the callers' catch blocks turn into onError.
        if (!xLicensesList.isEmpty()) {
            List<IPakCoreLicense> licensesList = generateLicensesList(xLicensesList);
            if (!licensesList.isEmpty()) {
                if (!xDrmAgent.importLicenses(licensesList, xPersistLicense)) {
                    OTVLog.e(TAG, "Import Pak licenses failed");
                } else {
                    OTVLog.i(TAG, "Import Pak licenses successfully");
                }
            }
        }
    }

    /**
     * When import state changed, do the following.
     */
    void handleImportationStateChanged() {
        OTVLog.v(TAG, "Enter");

        PakCoreDrmAgent drmAgent = getDrmAgent();
        if (drmAgent != null) {
            OTVLog.i(TAG, "ELicenseImportationState: "
                    + drmAgent.getLicenseImportationState());

            if (drmAgent.getLicenseImportationState()
                    == ELicenseImportationState.DONE) {
                List<PakCoreDrmEntitlement> entitlements =
                        drmAgent.generateListOfStoredDrmEntitlements(false);

                for (PakCoreDrmEntitlement entitlement : entitlements) {
                    OTVLog.i(TAG, "Content Id: " + entitlement.getContentId()
                            + " , Syntax: " + entitlement.generatePrmSyntax());
                }
            }
        }

        OTVLog.v(TAG, "Leave");
    }

}
