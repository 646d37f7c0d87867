/*
 * Handles provisioning and license key requests for the Connect DRM type by posting the request
 * data over HTTP. Provisioning posts to the request's default URL with fixed JSON headers. Key
 * requests post to the request's license URL, or to mDefaultLicenseUrl when that is empty, with
 * the key-request properties plus the content token from getRequestPropertiesWithToken. An
 * IOException from either post is always rethrown through handleException as a
 * MediaDrmCallbackException.
 */
package dorsafen.otv.upi.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.connect.OTVConnectMediaDrmCallback;
import dorsafen.otv.sdk.drm.SSPException;
import dorsafen.otv.upi.OTVUPISource;

/**
 * Call-back class for Connect DRM.
 */
public final class UPIConnectMediaDrmCallback extends UPICommonMediaDrmCallback {
    private static final String TAG = "UPIConnectMediaDrmCB";

    /**
     * Create OTV Connect Media DRM CallBack.
     * @param xSource the source of UPI
     */
    public UPIConnectMediaDrmCallback(OTVUPISource xSource) {
        super(xSource);
        OTVLog.d(TAG, "Enter & Leave");
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws MediaDrmCallbackException {
        OTVLog.i(TAG, "Enter");

        byte[] responseData = new byte[0];
        // Every double quote is removed, not only those at the ends; for example "\"abc\"" becomes
        // abc.
        String strippedUrl = stripQuotes(request.getDefaultUrl());

        OTVLog.v(TAG, "provisioningUrl = " + strippedUrl);
        try {
            // Provisioning sends only the JSON Content-Type and Accept headers, not the
            // key-request properties, so no content token goes with this post.
            responseData = executePost(strippedUrl, request.getData(), generateHeader());
        } catch (IOException exception) {
            // handleException always throws, so after a failed post the method never reaches the
            // return with the empty initial array.
            handleException(exception);
        }

        OTVLog.i(TAG, "Leave");
        return responseData;
    }

    /**
     * Always throws. The error code stays 0 unless the exception is an SSPException, whose code is
     * carried into the ConnectCBException together with the message before generateDrmCBException
     * wraps it.
     */
    private void handleException(IOException xException) throws MediaDrmCallbackException {
        OTVLog.e(TAG, xException.getMessage());
        String detailStr = xException.getMessage();
        int errorCode = 0;
        if (xException instanceof SSPException) {
            errorCode = ((SSPException) xException).getErrorCode();
        }
        throw generateDrmCBException(new OTVConnectMediaDrmCallback.ConnectCBException(detailStr, errorCode));
    }
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request)
            throws MediaDrmCallbackException {
        OTVLog.d(TAG, "Enter");

        byte[] responseData = new byte[0];

        // An empty URL in the request falls back to mDefaultLicenseUrl.
        String licenseUrl = request.getLicenseServerUrl().isEmpty()
                ? mDefaultLicenseUrl : request.getLicenseServerUrl();
        OTVLog.d(TAG, "licenseServerUrl = " + licenseUrl);

        // May block for up to CONTENT_TOKEN_FETCH_TIMEOUT_SECONDS (5) waiting for the content
        // token. If no token arrives it throws ContentTokenException, and no post is made.
        Map<String, String> propertiesMap = getRequestPropertiesWithToken();

        try {
            responseData = executePost(licenseUrl, request.getData(), propertiesMap);
        } catch (IOException exception) {
            handleException(exception);
        }

        OTVLog.d(TAG, "Leave");
        return responseData;
    }

    private String stripQuotes(String xURL) {
        return xURL.replace("\"", "");
    }

    private Map<String, String> generateHeader() {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Content-Type", "application/json");
        headersMap.put("Accept", "application/json");
        return headersMap;
    }

    @Override
    public String getDrmType() {
        // Fixed name reported as this callback's DRM type.
        return "Connect";
    }
}
