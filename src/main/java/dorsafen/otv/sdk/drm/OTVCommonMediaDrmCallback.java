package dorsafen.otv.sdk.drm;

import android.util.Base64;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.statistics.OTVEvent;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;
import dorsafen.otv.sdk.utility.SimpleHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared base for DRM callbacks. It keeps the key request, DRM property and option maps and the
 * network listeners. It also performs the HTTP POST that subclasses use.
 */
public abstract class OTVCommonMediaDrmCallback implements OTVMediaDrmCallback
{
    private final static String TAG = "OTVCommonMediaDrmCB";
    private static final String PARAMETER_SIGNED_REQUEST = "signedRequest";
    protected final String mDefaultLicenseUrl;
    protected final Map<String, String> mKeyRequestProperties;
    protected final HashMap<String, String> mDrmProperties;
    protected final HashMap<String, String> mKeyRequestOptions;
    protected final HashMap<String, byte[]> mDrmByteArrayProperties;
    protected String mDrmType = OTV_DRMTYPE_WIDEVINE;
    protected boolean mIsMultiSession = false;
    protected final ArrayList<MediaDrmNetworkEventListener> mInsightDrmCbList;
    protected SSLSocketFactory mSslSocketFactory;
    protected IOException mHttpException;
    protected int mStatusCode;

    protected boolean mIsProvisionRequest = false;

    /**
     * This single handler is shared by every request on this instance. It leaves its outcome in
     * mHttpException, which executePost reads after the request.
     */
    private final SimpleHttpRequest.ResponseHandler mResponseHandler = new SimpleHttpRequest.ResponseHandler()
    {
        @Override
        public void onSuccess(
            int statusCode,
            Map<String, List<String>> headers,
            byte[] response )
        {
            OTVLog.i(TAG, "Http Request success");
            mHttpException = null;
        }

        @Override
        public void onFailure(
            int statusCode,
            Map<String,List<String>> headers,
            byte[] response,
            Throwable error )
        {
            OTVLog.w(TAG, "Http Request fail");
            // A failure whose error is not an IOException leaves mHttpException null.
            // executePost then goes on to check the response code.
            if (error instanceof IOException) {
                mHttpException = (IOException) error;
            }
        }
    };

    /**
     * Constructor for OTVCommonMediaDrmCallback with the default licence server URL.
     *
     * @param defaultLicenseUrl The default licence server URL for drm.
     */
    protected OTVCommonMediaDrmCallback(String defaultLicenseUrl)
    {
        OTVLog.i(TAG, "Enter with defaultLicenseUrl = " + defaultLicenseUrl);
        mDefaultLicenseUrl = defaultLicenseUrl;
        mKeyRequestProperties = new HashMap<String, String>();
        mKeyRequestOptions = new HashMap<String, String>();
        mDrmProperties = new HashMap<>();
        mDrmByteArrayProperties = new HashMap<>();
        mInsightDrmCbList = new ArrayList<>();
        OTVLog.i(TAG, "Leave");
    }

    /**
     *
     * Method to return the Drm Type String.
     * @return The drm type in String.
     */
    @Override
    public String getDrmType()
    {
        return mDrmType;
    }

    /**
     *
     * Method to return whether the OTVCommonMediaDrmCallback is a multiple session callback.
     * @return The flag indicating multiple session.
     */
    @Override
    public boolean isMultiSession()
    {
        return mIsMultiSession;
    }

    @Override
    public byte[] executeProvisionRequest(UUID xUuid, ExoMediaDrm.ProvisionRequest xRequest)
        throws MediaDrmCallbackException
    {
        OTVLog.i(TAG, "Enter");

        // The default URL must already carry a query string, because the data is joined with "&".
        // The result has the form <defaultUrl>&signedRequest=<request data as UTF-8>.
        String url = xRequest.getDefaultUrl() + "&" + PARAMETER_SIGNED_REQUEST + "=" + Util.fromUtf8Bytes(xRequest.getData());
        byte[] responseBytes = null;
        try
        {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_start", OTVEvent.buildEventExtraJson(url, null));
            // The header map is empty, not null, so network listeners see this as a key request.
            responseBytes = executePost(url, Util.EMPTY_BYTE_ARRAY, Collections.<String, String>emptyMap());
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_success", OTVEvent.buildEventExtraJson(url, null));
        }
        catch (IOException err)
        {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_failure", OTVEvent.buildEventExtraJson(url, err.getMessage()));
            OTVLog.e(TAG, err.getMessage());
            // The underlying error is only logged. The caller always receives a generic
            // ProvisionException.
            throw generateDrmCBException(new ProvisionException("Provision failure"));
        }

        OTVLog.i(TAG, "Leave");
        return responseBytes;
    }

    /**
     * Overwrites a key request property.
     * These properties are also sent if the xRequest uses drm methods or over http
     *
     * @param name The name of the property.
     * @param value The property value.
     */
    public void setKeyRequestProperty(String name, String value)
    {
        OTVLog.d(TAG, "Enter");
        // Null names or values are rejected here instead of being stored.
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        synchronized (mKeyRequestProperties)
        {
            mKeyRequestProperties.put(name, value);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Clears a key request property.
     *
     * @param name The name of the property.
     */
    public void clearKeyRequestProperty(String name)
    {
        OTVLog.d(TAG, "Enter");
        Assertions.checkNotNull(name);
        synchronized (mKeyRequestProperties)
        {
            mKeyRequestProperties.remove(name);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Clears all key request properties.
     */
    public void clearAllKeyRequestProperties()
    {
        OTVLog.d(TAG, "Enter");
        synchronized (mKeyRequestProperties)
        {
            mKeyRequestProperties.clear();
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Set Drm Type of the current media drm callback
     *
     * @param xDrmType
     *            Select which drm setting callback is going to use
     */
    public void setDrmType(String xDrmType)
    {
        // The match is case-sensitive. An unknown type is logged and the current type is kept.
        List<String> availableDrmTypes = Arrays.asList(OTV_DRMTYPE_WIDEVINE, OTV_DRMTYPE_PLAYREADY, OTV_DRMTYPE_CONNECT, OTV_DRMTYPE_WISEPLAY);
        if(availableDrmTypes.contains(xDrmType))
        {
            mDrmType = xDrmType;
            OTVLog.i(TAG, "Set Drm to type = " + xDrmType);
        }
        else
        {
            OTVLog.w(TAG, "Set Drm to unknown type = " + xDrmType);
        }
    }

    /**
     * Set Multiple session on or off.
     *
     * @param xIsMultiSession
     *            TRUE to turn on multiple session.
     *            FALSE to turn off multiple session.
     */
    public void setMultiSession(boolean xIsMultiSession)
    {
        OTVLog.i(TAG, "Set Multiple session is " + xIsMultiSession);
        mIsMultiSession = xIsMultiSession;
    }

    /**
     * Method to perform a HTTP POST on a given URL and returns the response.
     * @param licenseServerUrl The URL to perform the post on.
     * @param data The data to send in the post.
     * @param headers The headers to send as part of the request.
     * @return byte array as the response.
     */
    protected byte[] executePost(String licenseServerUrl,
                                 byte[] data,
                                 Map<String, String> headers) throws IOException {
        byte[] responseData = null;

        OTVLog.i(TAG, "Enter with licenseServerUrl = " + licenseServerUrl);
        // NO_WRAP keeps the encoded payload on a single log line.
        OTVLog.i(TAG, "payload: " + Base64.encodeToString(data, Base64.NO_WRAP));
        if (headers != null) {
            // Header values may carry authorization tokens, so only the names are logged
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                OTVLog.d(TAG, "header: " + entry.getKey());
            }
        }

        // The start time is taken before the request object is built, so the measured time
        // includes setup and connection.
        long requestStartTime = System.currentTimeMillis();
        SimpleHttpRequest httpRequest = createHttpRequestObj(licenseServerUrl, headers, data, mResponseHandler);
        // A client certificate is used only when a factory has been set.
        if(mSslSocketFactory != null)
        {
            httpRequest.setMutualAuthentication(mSslSocketFactory);
        }
        // Cleared first, so an earlier request's transport error is not thrown for this one.
        mHttpException = null;
        httpRequest.makeRequest(SimpleHttpRequest.HTTP_METHOD.POST);
        // This check relies on the handler having run by the time makeRequest returns. A transport
        // failure is rethrown here, so no network listener is told about it.
        if (mHttpException != null) {
            OTVLog.w(TAG, "Http request failed: " + mHttpException.getMessage());
            throw mHttpException;
        }

        // get response Data
        if(checkResponseCode(httpRequest))
        {
            responseData = httpRequest.getResponseData();
        }
        else
        {
            responseData = handleError(httpRequest);
        }
        // The end time comes after error parsing, so the reported time includes it.
        long requestEndTime = System.currentTimeMillis();
        Map<String,String> httpResponseHeaders = getHttpResponseHeaders(httpRequest.getResponseHeaderFields());

        // Sending Insight Provision and Key Request Data
        for (MediaDrmNetworkEventListener insightDrmCb : mInsightDrmCbList)
        {
            // A null header map marks the call as provisioning. Any non-null map, including an
            // empty one, is reported as a key request.
            if (headers == null) {
                insightDrmCb.onProvisionCompleted(
                    httpRequest.getResponseCode(),
                    licenseServerUrl ,
                    httpResponseHeaders,
                    requestStartTime,
                    requestEndTime);
            } else {
                insightDrmCb.onKeyRequestCompleted(
                    httpRequest.getResponseCode(),
                    licenseServerUrl,
                    httpResponseHeaders,
                    requestStartTime,
                    requestEndTime);
            }
        }
        OTVLog.i(TAG, "Leave");
        return responseData;
    }

    public static SimpleHttpRequest createHttpRequestObj(
        String licenseServerUrl,
        Map<String, String> headerMap,
        byte[] payload,
        SimpleHttpRequest.ResponseHandler responseHandler )
    {
        SimpleHttpRequest httpRequest = new SimpleHttpRequest( licenseServerUrl, headerMap, payload, responseHandler );

        // The connect and read limits are 30 s each and apply separately.
        httpRequest.setConnectTimeout(30000);
        httpRequest.setReadTimeout(30000);

        return httpRequest;
    }

    public static JSONObject createJSONObject( String response ) throws JSONException
    {
        // An empty body gives an empty object instead of a JSONException. parseResponse then
        // throws the generic IOException.
        if (response.isEmpty()) {
            return new JSONObject();
        }
        return new JSONObject(response);
    }

    private boolean checkResponseCode(SimpleHttpRequest httpRequest)
    {
        int httpCode = httpRequest.getResponseCode();
        // Accepts codes 200 to 299 inclusive.
        return (httpCode >= HttpURLConnection.HTTP_OK && httpCode <= 299);
    }

    /**
     * Method to handle a response whose HTTP code is not 2XX.
     *
     * @param aHttpRequest The request that was made.
     * @return byte array response data
     */
    protected byte[] handleError(SimpleHttpRequest aHttpRequest) throws IOException
    {
        byte[] streamResponseData = aHttpRequest.getResponseData();
        int statusCode = aHttpRequest.getResponseCode();

        String responseStr = "";
        if (streamResponseData != null)
        {
            // Decoded with the platform default charset.
            responseStr = new String(streamResponseData);
        }
        OTVLog.w(TAG, "Http code = " + statusCode + ",responseStr = " + responseStr);

        try
        {
            return parseResponse(createJSONObject(responseStr), statusCode);
        }
        catch(JSONException err)
        {
            OTVLog.w(TAG, err.getMessage());
            // if response code is not 2XX and the there is no JSON response body such as 500 return empty array to show HTTP ERROR CODE
            return new byte[0];
        }
    }

    private byte[] decodeErrorMessageToBase64(String pErrorMessage, int pErrorCode) throws SSPException
    {
        try
        {
            return Base64.decode(pErrorMessage, Base64.NO_WRAP);
        }
        catch (IllegalArgumentException err)
        {
            OTVLog.w(TAG, err.getMessage());
            // A message that is not valid Base64 is thrown as an SSPException with the original
            // message and code.
            throw new SSPException(pErrorMessage, pErrorCode);
        }
    }

    private boolean checkWiseplaySpecificError(int httpCode, int sspErrorCode)
    {
        // True only for Wiseplay with HTTP 400 and an SSP code from 9000 to 9999. For example,
        // 9001 matches, but 10000 and 8999 do not.
        return getDrmType().equals(OTV_DRMTYPE_WISEPLAY) && httpCode == HttpURLConnection.HTTP_BAD_REQUEST && sspErrorCode >= 9000 && sspErrorCode < 10000;
    }

    private byte[] parseResponse(JSONObject jsonResponse, int statusCode) throws IOException, JSONException
    {
        int sspErrorCode = 0;
        if(jsonResponse.has("errorCode"))
        {
            // A non-numeric errorCode throws JSONException, and handleError turns that into an
            // empty response.
            sspErrorCode = jsonResponse.getInt("errorCode");
        }

        String sspErrorMessage = "";
        if(jsonResponse.has("message"))
        {
            sspErrorMessage = jsonResponse.getString("message");
        }

        // For a Wiseplay-specific error, the Base64-decoded message is returned as the response
        // body, not thrown. An empty message falls through to SSPException.
        if(checkWiseplaySpecificError(statusCode, sspErrorCode) && !sspErrorMessage.isEmpty())
        {
            byte[] errorDecodedMessage = decodeErrorMessageToBase64(sspErrorMessage, sspErrorCode);
            OTVLog.i(TAG, "Return error message to WISEPLAY DRM after BASE64 decoding: " + new String(errorDecodedMessage));
            return errorDecodedMessage;
        }
        else if(sspErrorCode != 0 || !sspErrorMessage.isEmpty())
        {
            throw new SSPException(sspErrorMessage, sspErrorCode);
        }
        else
        {
            throw new IOException("Generic IO Error");
        }
    }

    /**
     * Set a key request option as name/value pair.
     * These properties are sent when the application performs a key request
     * using any of the APIs of the ExoPlayer
     *
     * @param name The name of the option.
     * @param value The option value.
     */
    public void setKeyRequestOption(String name, String value)
    {
        OTVLog.d(TAG, "Enter");
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        synchronized (mKeyRequestOptions)
        {
            mKeyRequestOptions.put(name, value);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Clears a key request option.
     *
     * @param name The name of the option.
     */
    public void clearKeyRequestOption(String name)
    {
        OTVLog.d(TAG, "Enter");
        Assertions.checkNotNull(name);
        synchronized (mKeyRequestOptions)
        {
            mKeyRequestOptions.remove(name);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Clears all key request options.
     */
    public void clearAllKeyRequestOptions()
    {
        OTVLog.d(TAG, "Enter");
        synchronized (mKeyRequestOptions)
        {
            mKeyRequestOptions.clear();
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * For reading key request options.
     * @return Map object containing key request options.
     */
    @Override
    public HashMap<String, String> getKeyRequestOptions()
    {
        // Returns the internal map itself. Changes made through it bypass the lock used by the
        // setters.
        return mKeyRequestOptions;
    }

    /**
     * Set a Drm property string as name/value pair.
     * These properties are sent when the application performs a key request
     * using any of the APIs of the ExoPlayer
     *
     * @param name The name of the option.
     * @param value The option value.
     */
    public void setDrmPropertyString(String name, String value)
    {
        OTVLog.d(TAG, "Enter");
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        synchronized (mDrmProperties)
        {
            mDrmProperties.put(name, value);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Clears all Drm property strings.
     */
    public void clearAllDrmPropertyStrings()
    {
        OTVLog.d(TAG, "Enter");
        synchronized (mDrmProperties)
        {
            mDrmProperties.clear();
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * For reading Drm property strings.
     * @return Map object containing Drm property strings.
     */
    @Override
    public HashMap<String, String> getDrmPropertyStrings()
    {
        // Returns the internal map itself, not a copy.
        return mDrmProperties;
    }

    /**
     * Set a Drm property byte array as name/value pair.
     * These properties are sent when the application performs a key request
     * using any of the APIs of the ExoPlayer
     *
     * @param name The name of the option.
     * @param value The option value.
     */
    public void setDrmPropertyByteArray(String name, byte[] value)
    {
        OTVLog.d(TAG, "Enter");
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        synchronized (mDrmByteArrayProperties)
        {
            mDrmByteArrayProperties.put(name, value);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Clears all Drm property byte array.
     */
    public void clearAllDrmPropertyByteArray()
    {
        OTVLog.d(TAG, "Enter");
        synchronized (mDrmByteArrayProperties)
        {
            mDrmByteArrayProperties.clear();
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * For reading Drm property byte array.
     * @return Map object containing Drm property byte array.
     */
    @Override
    public HashMap<String, byte[]> getDrmPropertyByteArray()
    {
        // Returns the internal map itself. The byte arrays are the same instances that were passed
        // to the setter.
        return mDrmByteArrayProperties;
    }

    /**
     *
     * Add xEventListener to Media DRM network event
     *
     * @param l
     *            instance of MediaDrmNetworkEventListener
     */
    public void addMediaDrmNetworkEventListener( MediaDrmNetworkEventListener l )
    {
        OTVLog.d(TAG, "Enter");
        // Duplicates, as judged by equals, are ignored, so a listener is notified once per
        // request.
        if (!mInsightDrmCbList.contains(l))
        {
            mInsightDrmCbList.add(l);
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     *
     * Remove xEventListener to Media DRM network event
     *
     * @param l
     *            instance of MediaDrmNetworkEventListener
     */
    public void removeMediaDrmNetworkEventListener( MediaDrmNetworkEventListener l )
    {
        OTVLog.d(TAG, "Enter");
        mInsightDrmCbList.remove(l);
        OTVLog.d(TAG, "Leave");
    }

    /**
     *
     * Format headers from Map of List<String> (Map<String, List<String>>) to map of String (Map<String, String>)
     *
     * @param httpRespHeaders
     *            http Header Map<String, List<String>>
     * @return Map<String, String> headers from input
     */
    public Map<String, String> getHttpResponseHeaders( Map<String, List<String>> httpRespHeaders )
    {
        Map<String, String> respMap = new HashMap<String, String>();

        // Repeated header values are joined with commas. For example, ["a", "b"] becomes "a,b",
        // and an empty list becomes "".
        for ( Map.Entry<String, List<String>> httpRespHeaderSet : httpRespHeaders.entrySet() )
        {
            String key = httpRespHeaderSet.getKey();
            List<String> valueSet = httpRespHeaderSet.getValue();

            StringBuilder sb = new StringBuilder();
            for ( String val : valueSet )
            {
                if (sb.length() > 0)
                {
                    sb.append(",");
                }
                sb.append(val);
            }

            respMap.put( key, sb.toString() );
        }

        return respMap;
    }

    protected MediaDrmCallbackException generateDrmCBException(java.io.IOException err)
    {
        // Only the cause is carried. The request details are null and the loaded byte count is 0.
        return new MediaDrmCallbackException(null, null, null, 0, err);
    }

    /**
     * set SSL factory with mutual authentication for the following network communication
     *
     * @param xSslSocketFactory
     *            SSL factory with mutual authentication
     */
    public void setMutualAuthentication(SSLSocketFactory xSslSocketFactory)
    {
        // Applies to all later requests. Passing null turns mutual authentication off.
        mSslSocketFactory = xSslSocketFactory;
    }
}
