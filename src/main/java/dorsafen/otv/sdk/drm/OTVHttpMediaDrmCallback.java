/*
 * Sends key requests as HTTP POSTs through the inherited executePost, choosing the URL and headers
 * from the request and the inherited defaults. It records start, success or failure of each
 * request on the event timeline.
 */
package dorsafen.otv.sdk.drm;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.statistics.OTVEvent;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;

public final class OTVHttpMediaDrmCallback extends OTVCommonMediaDrmCallback {
    private static final String TAG = "OTVHttpMediaDrmCallback";

    public OTVHttpMediaDrmCallback(final String xDefaultLicenseUrl) {
        super(xDefaultLicenseUrl);
        OTVLog.i(TAG, "Enter & Leave");
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws MediaDrmCallbackException {
        byte[] response;

        OTVLog.i(TAG, "Enter");

        // The URL carried in the key request wins, and the default is used only when that URL is
        // empty.
        String licenseServerUrl = keyRequest.getLicenseServerUrl().isEmpty() ? mDefaultLicenseUrl : keyRequest.getLicenseServerUrl();

        OTVLog.i(TAG, "licenseServerUrl = " + licenseServerUrl);

        // A copy is used so that the headers added below for one request do not change the shared
        // default properties.
        Map<String, String> requestProperties = new HashMap<>(mKeyRequestProperties);
        // For this UUID the URL choice is reversed: a non-empty default URL overrides the one in
        // the request. The body is also sent as XML with the license-acquisition SOAPAction
        // header.
        if (uuid.equals(C.PLAYREADY_UUID)) {
            licenseServerUrl = (mDefaultLicenseUrl == null || mDefaultLicenseUrl.isEmpty()) ?
                    licenseServerUrl : mDefaultLicenseUrl;
            requestProperties.put("Content-Type", "text/xml");
            requestProperties.put("SOAPAction",
                    "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
        try {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_start",
                    OTVEvent.buildEventExtraJson(licenseServerUrl,null));
            response = executePost(licenseServerUrl, keyRequest.getData(), requestProperties);
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_success",
                    OTVEvent.buildEventExtraJson(licenseServerUrl,null));
        } catch (IOException e) {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure",
                    OTVEvent.buildEventExtraJson(licenseServerUrl, e.getMessage()));
            // The failure is recorded with its message before generateDrmCBException converts it,
            // so the timeline keeps the original error text.
            throw generateDrmCBException(e);
        }
        OTVLog.i(TAG, "Leave");
        return response;
    }
}
