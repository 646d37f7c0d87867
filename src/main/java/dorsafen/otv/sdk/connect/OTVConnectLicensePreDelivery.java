package dorsafen.otv.sdk.connect;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaPlayer;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.drm.OTVDRM;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for communicating with Connect DRM to fetch offline pre-delivery licenses.
 * </p>
 * To fetch offline pre-delivery licenses, user should do as follows:
 * <ul>
 * <li> Create an instance of OTVConnectLicensePreDelivery.
 * <li> Call {@link #fetchLicense()} to fetch offline pre-delivery license.
 * <li> Call {@link #release()} to release resource.
 * </ul>
 */
public class OTVConnectLicensePreDelivery {
    /** The tag for logging. */
    private static final String TAG = "OTVConnectPreDelivery";
    /** Name of license entitlement navigation in response. */
    private static final String LICENSE_ENTITLEMENT = "entitlements";
    /** Media Drm used for provisioning/license requests. */
    private MediaDrm mConnectMediaDrm;
    /** Listener to transfer error code. */
    private OTVConnectLicensePreDeliveryListener mOTVPreDeliveryListener;
    /** Handler waiting for message. */
    private final Handler mConnectMessageHandler;
    /** The handler thread. */
    private final HandlerThread mHandlerThread;
    /** IPTV Drm callback handles provisioning/license request. */
    private final OTVMediaDrmCallback mOTVConnectDrmCallback;
    
    /**
     * Set only when fetchLicense(true) finds the DRM unprovisioned; handleProvision reads it on
     * the handler thread and clears it after queueing the fetch, so one provisioning triggers at
     * most one fetch.
     */
    private boolean mFetchLicenseAfterProvision = false;
    
    /**
     * Constructor.
     *
     * @param xCallback The media drm callback handles provisioning/license request.
     * @param xListener Listener to notify whether pre-delivery license is fetched successfully or not.
     * @throws UnsupportedSchemeException if the crypto scheme is not supported.
     */
    public OTVConnectLicensePreDelivery(OTVMediaDrmCallback xCallback,
            OTVConnectLicensePreDeliveryListener xListener) throws UnsupportedSchemeException {
        OTVLog.i(TAG, "Enter");
        mOTVConnectDrmCallback = xCallback;
        mOTVPreDeliveryListener = xListener;

        // The thread must be started and its looper ready before createConnectDrm, because on API
        // 29+ the event listener is bound to this handler.
        mHandlerThread = new HandlerThread("ConnectPreDeliveryThread");
        mHandlerThread.start();
        mConnectMessageHandler = new MessageHandler(mHandlerThread.getLooper());
        createConnectDrm();
        OTVLog.i(TAG, "Leave");
    }
    
    /**
     * Fetch offline pre-delivery license.
     */
    public void fetchLicense() {
        OTVLog.i(TAG, "Enter");
        fetchLicense(true);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * With xForceFetchLicense false, an already-provisioned device does nothing and an
     * unprovisioned one is only provisioned, with no license fetch queued afterwards.
     */
    public void fetchLicense(boolean xForceFetchLicense) {
        OTVLog.i(TAG, "Enter with force option: " + xForceFetchLicense);
        // isProvisioned opens and closes a throwaway session on the caller's thread, so this check
        // is synchronous while the work it queues runs later on the handler thread.
        if (!isProvisioned()) {
            mConnectMessageHandler.sendEmptyMessage(MessageHandler.MESSAGE_REQUEST_PROVISIONING);
            if (xForceFetchLicense) {
                // Set after the provisioning message is queued; handleProvision runs on another
                // thread, so it may read the flag before this write.
                mFetchLicenseAfterProvision = true;
            }
        } else {
            if (xForceFetchLicense) {
                mConnectMessageHandler.sendEmptyMessage(MessageHandler.MESSAGE_FETCH_PREDELIVERY_LICENSE);
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Renew offline pre-delivery license.
     */
    public void renewLicense() {
        OTVLog.i(TAG, "Enter");
        // Queues a fetch without checking provisioning; on an unprovisioned device
        // handleFetchLicense reports failure MEDIA_ERROR_CONNECT/MEDIA_ERROR_CONNECT_NOT_PROVISIONED.
        mConnectMessageHandler.sendEmptyMessage(MessageHandler.MESSAGE_FETCH_PREDELIVERY_LICENSE);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Release resource.
     */
    public void release() {
        OTVLog.i(TAG, "Enter");
        // close() exists from API 28; older releases only offer release().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mConnectMediaDrm.close();
        } else {
            mConnectMediaDrm.release();
        }
        // quitSafely lets messages already due run first, and those would then use the MediaDrm
        // closed just above.
        mHandlerThread.quitSafely();
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Remove all persistent keys stored locally.
     */
    public void removePersistentKeys() {
        OTVLog.i(TAG, "Enter");
        try {
            OTVLog.i(TAG, "Remove all persistent key in Connect plugin.");
            // Throws IllegalArgumentException when the plugin does not know the property; that is
            // logged and ignored so the call never fails.
            mConnectMediaDrm.setPropertyString("dorsafenResetStorage", "all");
        } catch (IllegalArgumentException e) {
            OTVLog.w(TAG, e.getMessage());
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Create MediaDrm.
     *
     * @throws UnsupportedSchemeException if the crypto scheme is not supported.
     */
    private void createConnectDrm() throws UnsupportedSchemeException {
        // Throws UnsupportedSchemeException when the device has no plugin for this UUID, which the
        // constructor passes on.
        mConnectMediaDrm = new MediaDrm(OTVDRM.CONNECT_UUID);

        // Print out the Connect plugin version.
        OTVLog.always(TAG, "Connect Plugin Version: " + mConnectMediaDrm.getPropertyString("version"));
        // Open the log for connect plugin
        mConnectMediaDrm.setPropertyString("dorsafenLogLevel", Utils.getConnectLogConfig());

        // The overload taking a Handler exists from API 29; below that events go to the looper of
        // the thread that created the MediaDrm.
        if (Util.SDK_INT >= Build.VERSION_CODES.Q) {
            mConnectMediaDrm.setOnEventListener(mEventListener, mConnectMessageHandler);
        } else {
            mConnectMediaDrm.setOnEventListener(mEventListener);
        }

        // Byte-array properties from the callback go in before any session is opened; a null map
        // means none are set.
        if (mOTVConnectDrmCallback.getDrmPropertyByteArray() != null) {
            for (Map.Entry<String, byte[]> entry : mOTVConnectDrmCallback.getDrmPropertyByteArray().entrySet()) {
                mConnectMediaDrm.setPropertyByteArray(entry.getKey(), entry.getValue());
            }
        }

        if (mOTVConnectDrmCallback.getDrmPropertyStrings() != null) {
            for (Map.Entry<String, String> entry : mOTVConnectDrmCallback.getDrmPropertyStrings().entrySet()) {
                mConnectMediaDrm.setPropertyString(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Fetch the pre-delivery offline license.
     */
    void handleFetchLicense() {
        OTVLog.i(TAG, "Enter");
        byte[] sessionID = null;
        try {
            // Open a new session.
            sessionID = mConnectMediaDrm.openSession();
            OTVLog.i(TAG, "Open Session with ID: " + Util.fromUtf8Bytes(sessionID));
            // A null init data and KEY_TYPE_STREAMING are used; the request contents come from the
            // plugin state and the callback's key request options.
            MediaDrm.KeyRequest request = mConnectMediaDrm.getKeyRequest(sessionID, null, "video/mp4",
                    MediaDrm.KEY_TYPE_STREAMING, mOTVConnectDrmCallback.getKeyRequestOptions());
            if (Util.SDK_INT >= Build.VERSION_CODES.M) {
                OTVLog.i(TAG, "Request type is : " + request.getRequestType());
            }

            // Wrapped into ExoPlayer's request type only because the shared callback's
            // executeKeyRequest takes that type.
            ExoMediaDrm.KeyRequest keyRequest = new ExoMediaDrm.KeyRequest(request.getData(), request.getDefaultUrl());
            // The key request payload contains HTML special characters when viewed
            // as a string. You should use fromUtf8Bytes method of Util class to convert to
            // string without losing any data.
            OTVLog.longMessage(TAG, "Key request Payload:" + Util.fromUtf8Bytes(request.getData()));

            // Perform the key request with MediaDrm callback.
            byte[] response = mOTVConnectDrmCallback.executeKeyRequest(OTVDRM.CONNECT_UUID, keyRequest);
            mConnectMediaDrm.provideKeyResponse(sessionID, response);

            // Fetch license successfully.
            int licenseCount = getLicenseCount(response);
            // onSuccess runs before the renewal check, so a renewal also reports the entitlement
            // count and may report 0.
            mOTVPreDeliveryListener.onSuccess(licenseCount);
            // getRequestType exists only from API 23; on older devices every success is logged as
            // a first fetch.
            if (Util.SDK_INT >= Build.VERSION_CODES.M && request.getRequestType() == MediaDrm.KeyRequest.REQUEST_TYPE_RENEWAL) {
                OTVLog.i(TAG, "Renew license successfully.");
            } else {
                OTVLog.i(TAG, "Fetch pre-delivery license successfully. License count: " + licenseCount);
            }
        } catch (NotProvisionedException ne) {
            // The device needs to be provisioned.
            OTVLog.e(TAG, "The device is not provisioned. " + ne.getMessage());
            // Reported as category MEDIA_ERROR_CONNECT so the listener can tell the device still
            // needs provisioning.
            mOTVPreDeliveryListener.onFailure(OTVMediaPlayer.MEDIA_ERROR_CONNECT,
                    OTVMediaPlayer.MEDIA_ERROR_CONNECT_NOT_PROVISIONED);
        } catch (DeniedByServerException e) {
            // The server rejected the request. This may need to be decided according to the error.
            OTVLog.e(TAG, "The server rejected the license request: " + e.getMessage());
            mOTVPreDeliveryListener.onFailure(OTVMediaPlayer.MEDIA_ERROR_CONNECT,
                    OTVMediaPlayer.MEDIA_ERROR_CONNECT_UNKNOWN);
        } catch (Exception e) {
            OTVLog.e(TAG, "Got general exception: " + e.getMessage());
            if (e instanceof MediaDrmCallbackException) {
                Throwable cause = e.getCause();
                if (cause instanceof OTVConnectMediaDrmCallback.ConnectCBException) {
                    // Issue for pre-delivery license.
                    handleException((OTVConnectMediaDrmCallback.ConnectCBException)cause);
                }
            }
        } finally {
            // Closed in finally so a failed fetch does not leave a session open; sessionID stays
            // null when openSession itself threw.
            if (sessionID != null) {
                mConnectMediaDrm.closeSession(sessionID);
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Get license count from the given response.
     *
     * @param xResponse The key response.
     * @return The license count.
     */
    private int getLicenseCount(byte[] xResponse) {
        try {
            // Decoded with the platform default charset; a response that is not JSON, or has no
            // "entitlements" array, counts as 0 licenses.
            String response = new String(xResponse);
            OTVLog.d(TAG, "response = " + response);
            JSONObject object = new JSONObject(response);
            if (object.has(LICENSE_ENTITLEMENT)) {
                return object.getJSONArray(LICENSE_ENTITLEMENT).length();
            }
        } catch (JSONException e) {
            OTVLog.w(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Handle connect callback exception.
     *
     * @param xException the exception.
     */
    private void handleException(OTVConnectMediaDrmCallback.ConnectCBException xException) {
        OTVLog.w(TAG, "Enter");
        // Only 400 and 500 responses are searched for a server error code; others, or a missing or
        // non-positive code, fall back to MEDIA_ERROR_CONNECT/MEDIA_ERROR_IO.
        if (xException.mResponseCode == 400 || xException.mResponseCode == 500) {
            int errorCode = getErrorCode(xException.getMessage());
            if (errorCode > 0) {
                // Category MEDIA_ERROR_SSP marks an error code supplied by the server, as opposed
                // to MEDIA_ERROR_CONNECT for local failures.
                mOTVPreDeliveryListener.onFailure(OTVMediaPlayer.MEDIA_ERROR_SSP, errorCode);
                OTVLog.w(TAG, "SSP Error Code:" + errorCode);
                return;
            }
        }
        mOTVPreDeliveryListener.onFailure(OTVMediaPlayer.MEDIA_ERROR_CONNECT,
                MediaPlayer.MEDIA_ERROR_IO);
        OTVLog.w(TAG, "Leave");
    }

    /**
     * Get error code according to content from the given response.
     *
     * @param xResponse the content of server response for license request.
     * @return Error code if exists; otherwise -1.
     */
    private int getErrorCode(String xResponse) {
        // Returns -1 when the message is null, not JSON or has no integer errorCode, so callers
        // treat any value of 0 or below as absent.
        try {
            JSONObject object = new JSONObject(xResponse);
            if (object.has("errorCode")) {
                return object.getInt("errorCode");
            }
        } catch (JSONException ex) {
            OTVLog.i(TAG, ex.getMessage());
        }
        return -1;
    }

    /**
     * Check whether it is provisioned or not.
     *
     * @return true if provisioned, otherwise false.
     */
    private boolean isProvisioned() {
        OTVLog.i(TAG, "Enter");
        // ResourceBusyException or any other failure also yields false, so a busy device gets
        // provisioned again rather than reported as ready.
        boolean bProvisioned = false;
        try {
            byte[] sessionId = mConnectMediaDrm.openSession();
            mConnectMediaDrm.closeSession(sessionId);
            bProvisioned = true;
        } catch (NotProvisionedException e) {
            OTVLog.i(TAG, "Connect DRM is not provisioned yet.");
        } catch (ResourceBusyException e) {
            OTVLog.i(TAG, "Got Resource busy exception.");
        } catch (Exception e) {
            OTVLog.w(TAG, e.getMessage());
        }
        OTVLog.i(TAG, "Leave with provisioned " + bProvisioned);
        return bProvisioned;
    }
    
    /**
     * Runs on the handler thread. On success it queues the pending license fetch if one was
     * requested; on failure the flag stays set, so a later successful provisioning still fetches.
     */
    void handleProvision() {
        OTVLog.i(TAG, "Enter");
        try {
            MediaDrm.ProvisionRequest request = mConnectMediaDrm.getProvisionRequest();
            ExoMediaDrm.ProvisionRequest provisionRequest = new ExoMediaDrm.ProvisionRequest(request.getData(),
                request.getDefaultUrl());
            byte[] provisionResponse = mOTVConnectDrmCallback.executeProvisionRequest(OTVDRM.CONNECT_UUID, 
                    provisionRequest);
            mConnectMediaDrm.provideProvisionResponse(provisionResponse);
            // Queued as a new message rather than called directly, so any messages already waiting
            // keep their order.
            if (mFetchLicenseAfterProvision) {
                OTVLog.i(TAG, "Fire fetching license message");
                mConnectMessageHandler.sendEmptyMessage(MessageHandler.MESSAGE_FETCH_PREDELIVERY_LICENSE);
                mFetchLicenseAfterProvision = false;
            }
        } catch (DeniedByServerException e) {
            OTVLog.w(TAG, "The provision request is denied by Server :" + e.getMessage());
            mOTVPreDeliveryListener.onFailure(OTVMediaPlayer.MEDIA_ERROR_CONNECT,
                    OTVMediaPlayer.MEDIA_ERROR_CONNECT_UNKNOWN);
        } catch (Exception e) {
            OTVLog.w(TAG, "Request provision failed : " + e.getMessage());
            mOTVPreDeliveryListener.onFailure(OTVMediaPlayer.MEDIA_ERROR_CONNECT,
                    OTVMediaPlayer.MEDIA_ERROR_CONNECT_PROVISION_FAILURE);
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Listener of MediaDrm event.
     */
    private final MediaDrm.OnEventListener mEventListener = (mediaDrm, sessionId, event, extra, data) -> {
        // MediaDrm event will be posted here
        OTVLog.i(TAG, "Receive Media Drm event: " + event);
        // Only a key-required event with no session is treated as a renewal request for the stored
        // licenses; per-session events are only logged.
        if ((sessionId == null) && (event == MediaDrm.EVENT_KEY_REQUIRED)) {
            OTVLog.i(TAG, "The licenses should be renewed.");
            mOTVPreDeliveryListener.onRenewal();
        }
    };

    /**
     * Message handler for processing DRM message.
     */
    class MessageHandler extends Handler {
        /** Message for requesting pre-delivery license. */
        public static final int MESSAGE_FETCH_PREDELIVERY_LICENSE = 1000;
        /** Message for requesting provisioning.*/
        public static final int MESSAGE_REQUEST_PROVISIONING = 1001;
        
        MessageHandler( Looper looper ) {
            super( looper );  
        }

        @Override
        public void handleMessage(Message msg) {
            OTVLog.i(TAG, "Enter with msg.what: " + msg.what);
            switch( msg.what ) {
                case MESSAGE_FETCH_PREDELIVERY_LICENSE:
                    handleFetchLicense();
                    break;
                case MESSAGE_REQUEST_PROVISIONING:
                    handleProvision();
                    break;
                default:
                    super.handleMessage( msg );
                    break;
            }
            OTVLog.i(TAG, "Leave");
        }
    }
}
