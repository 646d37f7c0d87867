package dorsafen.otv.sdk.connect;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.util.Util;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVDRM;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.hls.PRMDecryptorFactory;
import dorsafen.otv.sdk.utility.Utils;

/**
 * Holds one Connect MediaDrm that runs provisioning and license requests on its own thread;
 * instances come from createInstance, which keeps only the first.
 */
public class OTVConnectManager {
    /** The debug tag. */
    private static final String TAG = "OTVConnectManager";
    /** It is used to for initializing opVault. */
    private static final String OPVAULT_PROPERTY = "dorsafenOpVault";
    private static final String LOG_LEVEL_PROPERTY = "dorsafenLogLevel";
    
    /** Handler for provisioning and license request messages. */
    private Handler mConnectMessageHandler;  
    /** Media Drm used for provisioning/license requests. */
    private MediaDrm mConnectMediaDrm;
    /** IPTV Drm callback handles provisioning/license request. */
    private OTVMediaDrmCallback mOTVConnectDrmCallback;

    private OTVConnectProvisionListener mOTVConnectProvisionListener = null;
    
    private byte[] mOpVault;
    private HandlerThread mHandlerThread;
    
    /** The singleton instance. */
    private static OTVConnectManager gConnectManagerInstance;
    
    private OTVConnectManager(byte[] xOpVault, OTVMediaDrmCallback xCallback) throws UnsupportedSchemeException {
        OTVLog.i(TAG, "Enter");
        mOTVConnectDrmCallback = xCallback;
        mOpVault = xOpVault;
        mHandlerThread = new HandlerThread("ConnectHandlerThread");
        mHandlerThread.start();
        mConnectMessageHandler = new ConnectMessageHandler(mHandlerThread.getLooper(), this);

        mConnectMediaDrm = new MediaDrm(OTVDRM.CONNECT_UUID);

        // Print out the Connect plugin version.
        OTVLog.always(TAG, "Connect Plugin Version: " + mConnectMediaDrm.getPropertyString("version"));

        // Open the log for connect plugin
        mConnectMediaDrm.setPropertyString(LOG_LEVEL_PROPERTY, Utils.getConnectLogConfig());

        // Set the opVault before provision or open session.
        mConnectMediaDrm.setPropertyByteArray(OPVAULT_PROPERTY, mOpVault);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Package-private constructor that takes the DRM and thread from outside. It starts
     * xHandlerThread itself, so the thread passed in must not be started yet, and it does not set
     * the opVault.
     */
    OTVConnectManager(byte[] xOpVault, OTVMediaDrmCallback xCallback, MediaDrm xMediaDrm, Handler xHandler, HandlerThread xHandlerThread) {
        OTVLog.i(TAG, "Enter");
        mOTVConnectDrmCallback = xCallback;
        mOpVault = xOpVault;
        mHandlerThread = xHandlerThread;
        mHandlerThread.start();
        mConnectMessageHandler = xHandler;
        mConnectMediaDrm = xMediaDrm;
        mConnectMediaDrm.setPropertyString(LOG_LEVEL_PROPERTY, Utils.getConnectLogConfig());
        OTVLog.i(TAG, "Leave");
    }
    
    /**
     * A later call with a different opVault or callback is ignored while an instance exists. The
     * unsynchronised check means two threads calling at once can each create a MediaDrm.
     */
    public static void createInstance(byte[] xOpVault, OTVMediaDrmCallback xCallback) throws UnsupportedSchemeException {
        OTVLog.i(TAG, "Enter");
        if(gConnectManagerInstance == null) {
            gConnectManagerInstance = new OTVConnectManager(xOpVault, xCallback);
        }
        OTVLog.i(TAG, "Leave");
    }
    
    /**
     * Returns null before createInstance or after releaseInstance.
     */
    public static OTVConnectManager getInstance() {
        return gConnectManagerInstance;
    }
    
    public static void releaseInstance() {
        OTVLog.i(TAG, "Enter");
        if(gConnectManagerInstance != null) {
            gConnectManagerInstance.release();
            gConnectManagerInstance = null;
        }
        OTVLog.i(TAG, "Leave");
    }
    
    /**
     * Check whether the DRM is provisioned or not.
     *
     * @return result, true for provisioned, false for not provisioned yet.
     */
    public boolean isProvisioned() {
        OTVLog.i(TAG, "Enter");
        boolean bProvisioned = false;
        try {
            // Unlike the pre-delivery check this does not catch other runtime exceptions, so those
            // reach the caller.
            byte[] sessionId = mConnectMediaDrm.openSession();
            mConnectMediaDrm.closeSession(sessionId);
            bProvisioned = true;
        } catch (NotProvisionedException e) {
            OTVLog.i(TAG, "Connect DRM is not provisioned yet.");
        } catch (ResourceBusyException e) {
            OTVLog.i(TAG, "Got Resource busy exception.");
        }
        OTVLog.i(TAG, "Leave with provisioned " + bProvisioned);
        return bProvisioned;
    }
    
    /**
     * Provision Connect DRM.
     *
     * @param xListener the provision listener to notify the result of provisioning.
     */
    public void provision(OTVConnectProvisionListener xListener) {
        OTVLog.i(TAG, "Enter");
        // The listener is replaced on every call, so a provisioning already queued reports to the
        // newest listener.
        mOTVConnectProvisionListener = xListener;
        Message message = Message.obtain(mConnectMessageHandler, ConnectMessageHandler.MESSAGE_REQUEST_PROVISIONING);
        mConnectMessageHandler.sendMessage(message);
        OTVLog.i(TAG, "Leave");
    }
    
    public void release() {
        OTVLog.i(TAG, "Enter");
        closeMediaDrm();
        // The MediaDrm is closed before the thread stops, so queued messages handled during
        // quitSafely would use a closed DRM.
        mHandlerThread.quitSafely();
        OTVLog.i(TAG, "Leave");
    }
    
    /**
     * Get instance of Connect Media Drm.
     *
     * @return Connect MediaDrm.
     */
    MediaDrm getMediaDrm() {
        return mConnectMediaDrm;
    }
    
    /**
     * Request license for a specific session ID.
     *
     * @param sessionID The session ID which is used for requesting license.
     * @param signalization The signalization for license request.
     */
    void requestLicense(byte[] sessionID, byte[] signalization) {
        OTVLog.i(TAG, "Enter");
        Message message = Message.obtain(mConnectMessageHandler, ConnectMessageHandler.MESSAGE_REQUEST_LICENSE,
                new ConnectMessageHandler.RequestLicenseParams(sessionID, signalization));
        mConnectMessageHandler.sendMessage(message);
        OTVLog.i(TAG, "Leave");
    }
    
    /**
     * Process provisioning request.
     */
    void handleProvision() {
        OTVLog.i(TAG, "Enter");
        try {
            // Get a provision request.
            MediaDrm.ProvisionRequest request = mConnectMediaDrm.getProvisionRequest();

            // Create a ExoPlayer instance object.
            ExoMediaDrm.ProvisionRequest provisionRequest = new ExoMediaDrm.ProvisionRequest(request.getData(),
                    request.getDefaultUrl());

            // Perform the provision request with MediaDrm callback.
            byte[] provisionResponse = mOTVConnectDrmCallback.executeProvisionRequest(OTVDRM.CONNECT_UUID, 
                    provisionRequest);
            
            // Provide the response to MediaDrm for processing.
            mConnectMediaDrm.provideProvisionResponse(provisionResponse);

            // Called on the handler thread, not the caller's; it throws a NullPointerException if
            // provision was never given a listener, which the general catch then reports to that
            // same null listener.
            mOTVConnectProvisionListener.onProvisionCompleted();
        } catch (DeniedByServerException e) {
            OTVLog.w(TAG, "The provision request is denied by Server :" + e.getMessage());
            mOTVConnectProvisionListener.onProvisionError(e);
        } catch (Exception e) {
            OTVLog.w(TAG, "Request provision failed : " + e.getMessage());
            mOTVConnectProvisionListener.onProvisionError(e);
        }
        OTVLog.i(TAG, "Leave");
    }

    private void closeMediaDrm() {
        // close() exists from API 28; older releases only offer release().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mConnectMediaDrm.close();
        } else {
            mConnectMediaDrm.release();
        }
    }

    /**
     * Handle the license request.
     *
     * @param sessionID The session ID which is used for requesting license.
     * @param signalization The signalization for license request.
     */
    void handleRequestLicense(byte[] sessionID, byte[] signalization) {
        OTVLog.i(TAG, "Enter");
        OTVLog.i(TAG, "Session ID = " + Util.fromUtf8Bytes(sessionID) + " signalization = "
                + Util.fromUtf8Bytes(signalization));

        try {
            MediaDrm.KeyRequest request = mConnectMediaDrm.getKeyRequest(sessionID, 
                    signalization, "video/mp4", MediaDrm.KEY_TYPE_STREAMING, 
                    mOTVConnectDrmCallback.getKeyRequestOptions());
            
            // Check for request type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.getRequestType() == MediaDrm.KeyRequest.REQUEST_TYPE_NONE) {
                OTVLog.w(TAG, "Leave as MediaDrm has the license and no need to request license");
                return;
            }
            
            // Create an ExoPlayer instance object.
            ExoMediaDrm.KeyRequest keyRequest = new ExoMediaDrm.KeyRequest(request.getData(), request.getDefaultUrl());

            // The key request payload contains HTML special characters when viewed
            // as a string. You should use fromUtf8Bytes method of Util class to convert to
            // string without losing any data.
            OTVLog.longMessage(TAG, Util.fromUtf8Bytes(request.getData()));

            // Perform the key request with MediaDrm callback.
            byte[] response = mOTVConnectDrmCallback.executeKeyRequest(OTVDRM.CONNECT_UUID, keyRequest);
            
            // Provide the response to MediaDrm for processing.
            mConnectMediaDrm.provideKeyResponse(sessionID, response);
            OTVLog.i(TAG, "Request license successfully.");
        } catch (NotProvisionedException ne) {
            // The device needs to be provisioned.
            OTVLog.e(TAG, "The device is not provisioned. " + ne.getMessage());
        } catch (DeniedByServerException e) {
            // The server rejected the request. This may need to be decided according to the error.
            OTVLog.e(TAG, "The server rejected the license request: " + e.getMessage());
        } catch (Exception e) {
            OTVLog.e(TAG, "Got general exception: " + e.getMessage());
            // The failure is flagged on the decryptor only while a decryptor exists and the
            // session is still valid, so an expired session does not mark playback failed.
            if (isSessionValid(sessionID)) {
                PRMDecryptorFactory.getDecryptor().setFetchLicenseFailed();
            }
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Judge whether a session is valid or not.
     *
     * @param sessionID The session ID to check.
     * @return Return true for a valid session, otherwise false.
     */
    private boolean isSessionValid(byte[] sessionID) {
        // getCryptoSession is used only as a probe: it throws IllegalArgumentException for an
        // unknown or closed session.
        try {
            if (PRMDecryptorFactory.getDecryptor() == null) {
                return false;
            }
            // The session may expired.
            mConnectMediaDrm.getCryptoSession(sessionID, "AES/CBC/PKCS7", "HmacSHA256");
            return true;
        } catch (NullPointerException ne) {
            OTVLog.w(TAG, "Decryptor is invalid.");
        } catch (IllegalArgumentException ie) {
            OTVLog.w(TAG, "The session is invalid.");
        }
        return false;
    }
}
