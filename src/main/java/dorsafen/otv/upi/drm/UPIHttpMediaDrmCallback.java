/*
 * Posts license key requests to a license server, with the content token added to the request
 * properties. For the PlayReady UUID it prefers a non-empty mDefaultLicenseUrl over the request's
 * own URL and adds the SOAP headers that request needs.
 */
package dorsafen.otv.upi.drm;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.upi.OTVUPISource;

/**
 * Media Drm call back for HTTP scheme.
 * @hide
 */
public final class UPIHttpMediaDrmCallback extends UPICommonMediaDrmCallback {
    private static final String TAG = "UPIHttpMediaDrmCB";

    /**
     * Create a Http media Drm call back.
     * @param xSource The source of UPI
     */
    public UPIHttpMediaDrmCallback(OTVUPISource xSource) {
        super(xSource);
        OTVLog.d(TAG, "Enter & Leave");
    }

    @Override
    public byte[] executeKeyRequest(UUID xUuid, ExoMediaDrm.KeyRequest xRequest)
            throws MediaDrmCallbackException {

        OTVLog.d(TAG, "Enter");

        // The request's own URL is used unless it is empty, in which case mDefaultLicenseUrl is
        // used.
        String licenseUrl = xRequest.getLicenseServerUrl().isEmpty()
                ? mDefaultLicenseUrl : xRequest.getLicenseServerUrl();
        OTVLog.d(TAG, "licenseServerUrl = " + licenseUrl);

        // Returns a fresh copy of the properties, so the PlayReady headers added below never
        // change mKeyRequestProperties. It can wait up to 5 seconds for the token or throw
        // ContentTokenException.
        Map<String, String> requestProperties = getRequestPropertiesWithToken();

        if (xUuid.equals(C.PLAYREADY_UUID)) {
            // For PlayReady a non-empty default URL overrides even a URL carried in the request; a
            // null or empty default keeps the URL chosen above.
            if (mDefaultLicenseUrl != null && !mDefaultLicenseUrl.isEmpty()) {
                licenseUrl = mDefaultLicenseUrl;
            }

            // Overwrites any Content-Type already present among the key-request properties.
            requestProperties.put("Content-Type", "text/xml");
            requestProperties.put("SOAPAction",
                    "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }

        try {
            return executePost(licenseUrl, xRequest.getData(), requestProperties);
        } catch (IOException exception) {
            // The finally block logs the exit on both the success and the failure path.
            throw generateDrmCBException(exception);
        } finally {
            OTVLog.d(TAG, "Leave");
        }
    }
}
