/*
 * Fetches DRM licenses through a subclass-supplied getLicense and runs device provisioning as an
 * HTTP POST. Each request records start and success events on the event timeline, and provisioning
 * also records failure. A single flag, mIsNewSession, chooses between the "license-request" and
 * "license-renewal" request types: it starts true, is cleared after the first key request that
 * returns a license, and is set true again by reset. executePost builds an ExoPlayer HTTP data
 * source with the given properties as headers and reads the whole response body.
 * executeProvisionRequest calls it directly, and subclasses may also call it from getLicense.
 */
package dorsafen.otv.sdk.drm;

import android.util.Base64;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.statistics.OTVEvent;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;

public abstract class OTVCustomerSSMCallback implements OTVMediaDrmCallback {
    private static final String TAG = "OTVCustomerSSMCallback";
    /**
     * Stays true until a key request returns a non-null license, and getLicense is asked for a
     * "license-request" while it is true. It is kept per instance across calls, so reset is the
     * only way back to a new-session request.
     */
    private boolean mIsNewSession = true;

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) {
        byte[] finalResponse;

        OTVLog.i(TAG, "Enter");

        String telemetryURL = keyRequest.getLicenseServerUrl().isEmpty() ? "" : keyRequest.getLicenseServerUrl();
        OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_start",
                OTVEvent.buildEventExtraJson(telemetryURL,null));
        // A fresh instance sends "license-request"; once a license has come back, later calls on
        // the same instance send "license-renewal".
        String requestType = mIsNewSession ? "license-request" : "license-renewal";
        OTVSSMLicenseResponse response = getLicense(uuid.toString(), keyRequest.getData(), requestType);
        OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_success",
                OTVEvent.buildEventExtraJson(telemetryURL,null));

        // The flag only flips when a license was actually returned, so a first request that yields
        // no license is sent again as a new request rather than as a renewal.
        if ((mIsNewSession) && (response.getLicense() != null))
            mIsNewSession = false;
        finalResponse = response.getLicense();

        OTVLog.i(TAG, "Leave");
        return finalResponse;
    }
    @Override
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws MediaDrmCallbackException {
        OTVLog.i(TAG, "Enter");

        // The signed request bytes are decoded as UTF-8 and appended as a query parameter, so the
        // POST body is empty. The "&" separator means the default URL is expected to carry a query
        // string already.
        String url = request.getDefaultUrl() + "&signedRequest=" + Util.fromUtf8Bytes(request.getData());
        OTVLog.i(TAG, "provision server url: " + url);
        byte[] response;
        try {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_start",
                    OTVEvent.buildEventExtraJson(url,null));
            response = executePost(url, Util.EMPTY_BYTE_ARRAY, null);
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_success",
                    OTVEvent.buildEventExtraJson(url,null));
        } catch (IOException e) {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_failure",
                    OTVEvent.buildEventExtraJson(url, e.getMessage()));
            OTVLog.e(TAG, e.getMessage(), e);
            // The IOException is logged and replaced by a MediaDrmCallbackException with no data
            // spec, no URI and response code 0, whose cause is a ProvisionException.
            throw new MediaDrmCallbackException(null, null, null, 0,
                    new ProvisionException("Provision failure"));
        }
        OTVLog.i(TAG, "Leave");
        return response;
    }

    public final void reset() { mIsNewSession = true; }

    protected byte[] executePost(String licenseServerUrl, byte[] payload,
                                 Map<String, String> requestProperties) throws IOException {
        OTVLog.i(TAG, "Enter with licenseServerUrl = " + licenseServerUrl);
        OTVLog.i(TAG, "payload: " + Base64.encodeToString(payload, Base64.NO_WRAP));

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setUserAgent("OTVSDK");
        final HttpDataSource dataSource = dataSourceFactory.createDataSource();

        if (requestProperties != null) {
            for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                OTVLog.d(TAG, entry.getKey() + " = " + entry.getValue());
                dataSource.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Request properties are applied both as data-source request properties above and as
        // DataSpec headers; a null map becomes an empty header map. Gzip-encoded responses are
        // allowed.
        DataSpec dataLicense = new DataSpec.Builder()
                .setUri(licenseServerUrl)
                .setHttpRequestHeaders((requestProperties == null) ? Collections.emptyMap() :
                        requestProperties)
                .setHttpMethod(DataSpec.HTTP_METHOD_POST)
                .setHttpBody(payload)
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build();
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataLicense);
        byte[] response;
        try {
            // Reads the stream to its end. A read IOException is logged and rethrown, and the
            // finally block always closes the stream, only logging a failure to close so that
            // failure cannot replace the result or the original exception.
            response = Util.toByteArray(inputStream);
        } catch (IOException e) {
            OTVLog.e(TAG, "throw exception " + e.getMessage());
            throw e;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                OTVLog.e(TAG, "get exception " + e.getMessage());
            }
        }
        OTVLog.i(TAG, "Leave");
        return response;
    }

    /**
     * Subclasses receive the key system UUID as a string, the raw key request data and the request
     * type, and return a response whose getLicense bytes go back to the DRM session.
     */
    public abstract OTVSSMLicenseResponse getLicense(String keysystemId, byte[] payload, String requestType);
}
