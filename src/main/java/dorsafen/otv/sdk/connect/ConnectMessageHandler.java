package dorsafen.otv.sdk.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import dorsafen.otv.sdk.OTVLog;

/**
 * This class send events from the thread that generates events (e.g.
 * MediaDrm's callback) to the thread that receives events. The thread
 * that contains the receiver has a Handler that calls the business logic.
 */
class ConnectMessageHandler extends Handler {
    /**
     * Tag for the OTVLog lines written by this handler.
     */
    private static final String TAG = "ConnectMessageHandler";

    // Message types:
    public static final int MESSAGE_REQUEST_PROVISIONING = 1;
    /**
     * Values of msg.what; a message with any other value is ignored.
     */
    public static final int MESSAGE_REQUEST_LICENSE = 2;
    /**
     * Weak so queued messages do not keep the manager alive; messages arriving after it is
     * collected are dropped.
     */
    private WeakReference<OTVConnectManager> mConnectManager;

    /**
     * Carries both byte arrays of a license request in msg.obj; the arrays are held as given, not
     * copied.
     */
    static class RequestLicenseParams {
        private byte[] mSessionID;
        private byte[] mSignalization;
        RequestLicenseParams(byte[] sessionID, byte[] signalization) {
            mSessionID = sessionID;
            mSignalization = signalization;
        }

        byte[] getSessionID() {
            return mSessionID;
        }

        byte[] getSignalization() {
            return mSignalization;
        }
    }

    /**
     * Create a ConnectMessageHandler object.
     *
     * @param looper The Looper which is the thread that contains
     *               the receiver calls the business logic
     * @param connectManager The object which provides a context for ConnectMessageHandler
     */
    ConnectMessageHandler(Looper looper, OTVConnectManager connectManager) {
        super(looper);
        OTVLog.i(TAG, "Enter");
        // Only the weak reference is stored; the handler never holds the manager strongly.
        mConnectManager = new WeakReference<>(connectManager);
        OTVLog.i(TAG, "Leave");
    }

    @Override
    public void handleMessage(Message msg) {
        OTVLog.i(TAG, "Enter with msg.what: " + msg.what);
        // Taken once per message so the manager cannot vanish between the null check and the call.
        OTVConnectManager connectManager = mConnectManager.get();

        if (connectManager != null) {
            switch (msg.what) {
                case MESSAGE_REQUEST_PROVISIONING:
                    connectManager.handleProvision();
                    break;

                case MESSAGE_REQUEST_LICENSE:
                    //Request License Session
                    ConnectMessageHandler.RequestLicenseParams params =
                            (ConnectMessageHandler.RequestLicenseParams) msg.obj;
                    connectManager.handleRequestLicense(params.getSessionID(), params.getSignalization());
                    break;
            }
        }
        OTVLog.i(TAG, "Leave");
    }

}
