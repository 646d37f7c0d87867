/*
 * Routes messages posted to this handler's looper into the PRM manager: each message code picks
 * one handle method on OTVPRMManager, and that method then runs on the looper thread. The manager
 * is held weakly, so a message that arrives after the manager has been collected is dropped.
 */
package dorsafen.otv.sdk.prm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import dorsafen.otv.sdk.OTVLog;

class PRMMessageHandler extends Handler {
    private static final String TAG = "PRMMessageHandler";
    public static final int MESSAGE_REQUEST_INITIALIZATION = 1;
    public static final int MESSAGE_STATE_CHANGED = 2;
    public static final int MESSAGE_SESSIONS_CHANGED = 3;
    public static final int MESSAGE_ACCESS_CHANGED = 4;
    public static final int MESSAGE_REQUEST_PREDELIVERY_LICENSES = 5;
    public static final int MESSAGE_IMPORT_LICENSES_CHANGED = 6;
    /**
     * Weak so that queued messages do not keep the manager alive; it is read once per message in
     * handleMessage.
     */
    private WeakReference<OTVPRMManager> mPRMManager;

    PRMMessageHandler(Looper looper, OTVPRMManager prmManager) {
        super(looper);
        OTVLog.i(TAG, "Enter");
        // to avoid memory leak, created a weak reference
        mPRMManager = new WeakReference<>(prmManager);
        OTVLog.i(TAG, "Leave");
    }

    @Override
    public void handleMessage(Message msg) {
        OTVLog.i(TAG, "Enter with msg.what: " + msg.what);
        // A null result means the manager was collected, and the message is then ignored, as is
        // any code not listed below.
        OTVPRMManager prmManager = mPRMManager.get();
        if (prmManager != null) {
            switch (msg.what) {
                case MESSAGE_REQUEST_INITIALIZATION:
                    prmManager.handleInitializationRequest();
                    break;

                case MESSAGE_STATE_CHANGED:
                    prmManager.handleStateChanged();
                    break;

                case MESSAGE_SESSIONS_CHANGED:
                    prmManager.handleSessionChanged();
                    break;

                case MESSAGE_ACCESS_CHANGED:
                    prmManager.handleSessionAccessChanged();
                    break;

                case MESSAGE_REQUEST_PREDELIVERY_LICENSES:
                    // The only message that carries data: obj and arg1 are passed through
                    // unchanged.
                    prmManager.handlePredeliveryLicencesRequest(msg.obj, msg.arg1);
                    break;

                case MESSAGE_IMPORT_LICENSES_CHANGED:
                    prmManager.handleImportationStateChanged();
                    break;
            }
        }
    }
}
