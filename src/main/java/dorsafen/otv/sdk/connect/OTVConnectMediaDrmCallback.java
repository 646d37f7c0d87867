package dorsafen.otv.sdk.connect;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVCommonMediaDrmCallback;
import dorsafen.otv.sdk.drm.SSPException;
import dorsafen.otv.sdk.statistics.OTVEvent;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;

/**
 * This class is a subclass of the media drm callback from ExoPlayer
 * It will execute Dorsafen Connect DRM request for both key and provision process
 * App can use a customized URL to execute the key request or generate a provision
 * and override some functions if needed.
 */
public class OTVConnectMediaDrmCallback extends OTVCommonMediaDrmCallback
{
    private final static String TAG = "ConnectMediaDrmCallback";

    /**
     * ConnectCBException carries the SSP error code alongside the message. The code is 0 when the
     * failure was not an SSPException.
     */
    public static class ConnectCBException extends IOException
    {
        public final int mResponseCode;

        public ConnectCBException(String detailMessage, int xResponseCode)
        {
            super(detailMessage);
            mResponseCode = xResponseCode;
        }
    }
    /**
     * Constructor for OTVConnectMediaDrmCallback with the default licence server URL.
     *
     * @param defaultLicenseUrl The default licence server URL for drm.
     */
    public OTVConnectMediaDrmCallback(String defaultLicenseUrl)
    {
        super(defaultLicenseUrl);
    }

    /**
     * Execute a provision request.
     * This function will be executed by Exoplayer when a provisioning is needed.
     *
     * @param uuid       <code>UUID</code> for which the drm is being requested.
     * @param xRequest   Incomplete provision request data for target drm.
     * @return Response data.
     * @throws MediaDrmCallbackException
     */
    @Override
    public byte[] executeProvisionRequest(UUID uuid,
                                          ExoMediaDrm.ProvisionRequest xRequest) throws MediaDrmCallbackException
    {
        OTVLog.i(TAG, "Enter");
        // handleException always throws, so this empty array is never returned after a failure. It
        // only gives the variable a definite value.
        byte[] response = new byte[0];
        // Any quote characters in the default URL are removed before it is used as the request
        // URL.
        String provisioningUrl = stripQuotes(xRequest.getDefaultUrl());
        OTVLog.v(TAG, "provisioningUrl = " + provisioningUrl);

        try
        {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_start", OTVEvent.buildEventExtraJson(provisioningUrl, null));
            // Connect provisioning posts the request data as the body, with JSON headers. The base
            // class instead sends it as a signedRequest query parameter with an empty body.
            response = executePost(provisioningUrl, xRequest.getData(), generateHeader());
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_success", OTVEvent.buildEventExtraJson(provisioningUrl, null));
        }
        catch(IOException err)
        {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_failure", OTVEvent.buildEventExtraJson(provisioningUrl, err.getMessage()));
            // This always throws, so the call never falls through to the return below.
            handleException(err);
        }

        OTVLog.i(TAG, "Leave");
        return response;
    }

    /**
     * Method to handle exception.
     *
     * @param err The exception that was thrown.
     */
    private void handleException(IOException err) throws MediaDrmCallbackException
    {
        OTVLog.e(TAG, err.getMessage());
        String msg = err.getMessage();
        // Stays 0 unless the server reported an SSP error code.
        int responseCode = 0;
        if(err instanceof SSPException)
        {
            responseCode = ((SSPException) err).getErrorCode();
        }

        throw generateDrmCBException(new ConnectCBException(msg, responseCode));
    }

    /**
     * Method to strip off the quotes from string.
     *
     * @param str The input string.
     */
    private String stripQuotes(String str) {
        return str.replace("\"", "");
    }

    /**
     * Method to generate an HTTP header with application/json
     *
     * @return The HTTP header.
     */
    private Map<String, String> generateHeader()
    {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Execute a key request.
     * While the app wants to get a license for play the content
     * this function will be executed by Exoplayer when a specific situation happens
     *
     * @param uuid      <code>UUID</code> for which the drm is being requested.
     * @param xRequest   Incomplete key request data for target drm.
     * @return  Response data
     * @throws MediaDrmCallbackException
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid,
                                    ExoMediaDrm.KeyRequest xRequest) throws MediaDrmCallbackException
    {
        OTVLog.i(TAG, "Enter");
        byte[] responseBytes = new byte[0];
        // An empty URL in the key request falls back to the URL given at construction.
        String licenseServerUrl = xRequest.getLicenseServerUrl().isEmpty() ? mDefaultLicenseUrl : xRequest.getLicenseServerUrl();
        OTVLog.i(TAG, "licenseServerUrl = " + licenseServerUrl);
        // The JSON Content-Type and Accept headers are merged into the shared property map on
        // every key request. They overwrite any values the app set under those names, and they
        // stay in the map afterwards.
        mKeyRequestProperties.putAll(generateHeader());
        try
        {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_start", OTVEvent.buildEventExtraJson(licenseServerUrl, null));
            responseBytes = executePost(licenseServerUrl, xRequest.getData(), mKeyRequestProperties);
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_success", OTVEvent.buildEventExtraJson(licenseServerUrl, null));
        }
        catch(IOException err)
        {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure", OTVEvent.buildEventExtraJson(licenseServerUrl, err.getMessage()));
            handleException(err);
        }
        OTVLog.i(TAG, "Leave");
        return responseBytes;
    }

    /**
     * Method to return the Drm Type String.
     *
     * @return The drm type in String.
     */
    @Override
    public String getDrmType()
    {
        // Because this override ignores mDrmType, setDrmType does not change what this class
        // reports. The Wiseplay error branch in the base class never applies here.
        return OTV_DRMTYPE_CONNECT;
    }
}
