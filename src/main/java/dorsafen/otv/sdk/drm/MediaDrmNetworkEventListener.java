package dorsafen.otv.sdk.drm;

import java.util.Map;

/**
 * Interface definition for a callback to be notified about the media drm network event performance
 */
public interface MediaDrmNetworkEventListener
{
    /**
     *
     * Callback function when key request is being completed
     *
     * @param xHttpStatusCode The http response code from drm server for key request
     * @param xDrmServerUrl drm license server url used for key request.
     * @param xHttpResponseHeaders Response header from drm server
     * @param xActualRequestTime time in milli seconds at which the request was started
     * @param xTotalRequestTime time in milli seconds at which the response was processed
     */
    void onKeyRequestCompleted(
        Integer xHttpStatusCode,
        String xDrmServerUrl,
        Map<String, String> xHttpResponseHeaders,
        long xActualRequestTime,
        long xTotalRequestTime);
    /**
     *
     * Callback function when provisioning request is being completed
     *
     * @param xHttpStatusCode The http response code from drm server for provisioning request
     * @param xDrmServerUrl drm provisioning server url used for provisioning request.
     * @param xHttpResponseHeaders Response header from drm server
     * @param xActualRequestTime time in milli seconds at which the request was started
     * @param xTotalRequestTime time in milli seconds at which the response was processed
     */

    void onProvisionCompleted(
        Integer xHttpStatusCode,
        String xDrmServerUrl,
        Map<String, String> xHttpResponseHeaders,
        long xActualRequestTime,
        long xTotalRequestTime);
}
