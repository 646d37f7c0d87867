/*
 * Implements the PRM callback as an HTTP client that posts JSON challenge bodies to two endpoints
 * derived from one base URI. executeInitializeRequest returns the provisioning secrets together
 * with any preloadable entitlements. executeKeyRequest returns a dcm/dmm pair, and
 * executePredeliveryKeyRequest posts to the initialization endpoint and returns only the
 * entitlement list. Every request carries JSON Content-Type and Accept headers merged with
 * caller-set properties from a shared map. Provisioning and key requests log start, success and
 * failure events to OTVEventTimeline. The two protected-private-data values are only stored and
 * returned here, and the protected factory methods let subclasses replace the HTTP request and
 * JSON parsing.
 */
package dorsafen.otv.sdk.prm;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.statistics.OTVEvent;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;
import dorsafen.otv.sdk.utility.SimpleHttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Access to ET server
 *
 *
 * This is not an official platform API.
 */
public class OTVSSPPRMNonSilentCallback implements OTVPRMNonSilentCallback {
    private static final String TAG = "OTVSSPPRMNonSilentCB";

    // Content-Type and Accept values
    private static final String CONTENT_TYPE = "application/json";
    // PRM challenge type
    private static final String CHALLENGE_TYPE = "wbc";

    /**
     * Only this exact code counts as success; each request method throws IOException on any other
     * code before it reads the body.
     */
    private static final int RESPONSE_OK = 200;

    // Initialization Json response defines
    private static final String LICENSE_SECRETS = "secrets";

    // Key Request Json response defines
    private static final String LICENSE_STATUS = "status";
    /**
     * Entitlement entries hold the dcm, dmm and signaling fields; executeKeyRequest reads only dcm
     * and dmm, while the pre-delivery list keeps all three.
     */
    private static final String LICENSE_ENTITLEMENT = "entitlements";
    private static final String LICENSE_SIGNALING = "signaling";
    private static final String LICENSE_DCM = "dcm";
    private static final String LICENSE_DMM = "dmm";
    private static final String ERROR_CODE = "errorCode";
    /**
     * The key request response is accepted only when its status string equals this value exactly,
     * case included.
     */
    private static final String EXPECTED_LICENSE_STATUS = "OK";

    // Elesa server address
    private String mPrmInitializationServerUrl;
    /**
     * Both URLs are fixed in the constructor and have no setter, so the base URI cannot change
     * after construction.
     */
    private String mPrmKeyRequestServerUrl;
    /**
     * These two private-data strings are not sent in any request built by this class; they are
     * only held for the setters and getters.
     */
    private String mInitializationClientProtectedPrivateData;

    private String mLicenseRequestClientProtectedPrivateData;
    /**
     * Writes through the public setters lock on this map itself; generateHeader copies every entry
     * into each outgoing request.
     */
    protected Map<String,String> mKeyRequestProperties;

    /**
     * The base is concatenated as given, so a base B yields B/initializeDevice?version=1 and
     * B/createEntitlement?version=1.
     */
    public OTVSSPPRMNonSilentCallback(String serverURI) {
        OTVLog.i(TAG, "Enter with server uri: " + serverURI);
        mPrmInitializationServerUrl = serverURI + "/initializeDevice?version=1";
        mPrmKeyRequestServerUrl = serverURI + "/createEntitlement?version=1";
        mKeyRequestProperties = new HashMap<>();
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Properties apply to every later request until cleared, and setting an existing key replaces
     * its value.
     */
    public void setKeyRequestProperty(String key, String value) {
        OTVLog.d(TAG, "Enter");
        synchronized (mKeyRequestProperties) {
            mKeyRequestProperties.put(key, value);
        }
        OTVLog.d(TAG, "Leave");
    }

    public void clearKeyRequestProperty(String key) {
        OTVLog.d(TAG, "Enter");
        synchronized (mKeyRequestProperties) {
            mKeyRequestProperties.remove(key);
        }
        OTVLog.d(TAG, "Leave");
    }

    public void clearAllKeyRequestProperties() {
        OTVLog.d(TAG, "Enter");
        synchronized (mKeyRequestProperties) {
            mKeyRequestProperties.clear();
        }
        OTVLog.d(TAG, "Leave");
    }

    public void setInitializationClientProtectedPrivateData(String xInitializationClientProtectedPrivateData) {
        OTVLog.i(TAG, "Enter with private data:" + xInitializationClientProtectedPrivateData);
        mInitializationClientProtectedPrivateData = xInitializationClientProtectedPrivateData;
        OTVLog.i(TAG, "Leave");
    }

    public String getInitializationClientProtectedPrivateData() {
        return mInitializationClientProtectedPrivateData;
    }

    /**
     * Send http request to prm provisioning server
     *
     * @param xDeviceNetworkID     Device network ID returned by WCA
     * @param xClientDataChallenge Client initialization challenge
     * @return Pair of the provisionningResponse aka "secrets" and the list of preloadable licenses
     */
    public Pair<String, List<Map<String, String>>> executeInitializeRequest(String xDeviceNetworkID, String xClientDataChallenge) throws Exception {
        OTVLog.i(TAG, "Enter with deviceID = " + xDeviceNetworkID + " payload = " + xClientDataChallenge);

        // The body is an object holding the challenge and the challengeType "wbc";
        // buildJsonRequestString returns an empty string if building the object fails.
        String initializationPayload = buildJsonRequestString(xClientDataChallenge);

        SimpleHttpRequest request = createHttpPostObject(mPrmInitializationServerUrl,
            generateHeader(),
            initializationPayload.getBytes());

        OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_start", OTVEvent.buildEventExtraJson(mPrmInitializationServerUrl, null));
        request.makeRequest(SimpleHttpRequest.HTTP_METHOD.POST);
        // On a non-200 response a failure event is logged and an IOException without a message is
        // thrown, so the caller gets no response data.
        if (request.getResponseCode() != RESPONSE_OK) {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_failure", OTVEvent.buildEventExtraJson(mPrmInitializationServerUrl, "Response code: " + request.getResponseCode()));
            OTVLog.e(TAG, "Get Http error code: " + request.getResponseCode());
            // Initialization failed
            throw new IOException();
        }

        // Null response data gives a null object, and then the method returns an empty secrets
        // string and a null list instead of throwing.
        JSONObject responseJson = generateJSObjWithResponse(request.getResponseData());
        // Starts as an empty string, so a response without secrets still returns "" rather than
        // null.
        String provisionningResponse = "";
        List<Map<String, String>> preloadableLicenses = null;
        if (responseJson != null) {
            OTVLog.d(TAG, "responseJson = " + responseJson.toString());
            // On a JSON error parseInitializeResponse returns a map without the secrets key, which
            // takes the failure branch below.
            Map<String, String> licenseInfo = parseInitializeResponse(responseJson);
            if (licenseInfo.containsKey(LICENSE_SECRETS)) {
                provisionningResponse = licenseInfo.get(LICENSE_SECRETS);
                OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_success", OTVEvent.buildEventExtraJson(mPrmInitializationServerUrl, null));
            } else {
                OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_failure", OTVEvent.buildEventExtraJson(mPrmInitializationServerUrl, responseJson.toString()));
                OTVLog.w(TAG, "Get initializationPayload failed");
            }

            // The pre-delivery list is parsed whether or not secrets were found, and it is empty
            // when the response has no entitlements.
            preloadableLicenses = generateLicensesForPreDelivery(responseJson);
            OTVLog.d(TAG, " Get initializationPayload:" + provisionningResponse);
        } else {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "provision_request_failure", OTVEvent.buildEventExtraJson(mPrmInitializationServerUrl, "Empty provisioning response"));
        }
        OTVLog.i(TAG, "Leave");
        return new Pair<>(provisionningResponse, preloadableLicenses);
    }

    public void setLicenseRequestClientProtectedPrivateData(String xLicenseRequestClientProtectedPrivateData) {
        OTVLog.i(TAG, "Enter with private data: " + xLicenseRequestClientProtectedPrivateData);
        mLicenseRequestClientProtectedPrivateData = xLicenseRequestClientProtectedPrivateData;
        OTVLog.i(TAG, "Leave");
    }

    public String getLicenseRequestClientProtectedPrivateData() {
        return mLicenseRequestClientProtectedPrivateData;
    }

    /**
     * This will handle a key request to ELESA server
     *
     * @param xDeviceNetworkID     The device network ID (retrieved from WCA object)
     * @param xStreaming     The streaming ID of this request
     * @param xClientDataChallenge The payload to include in the key request
     * @return The pair of CAS and DAS replied by the ELESA server
     */
    public Pair<String, String> executeKeyRequest(String xDeviceNetworkID, String xStreaming, String xClientDataChallenge) throws IOException, JSONException {
        OTVLog.i(TAG, "Enter with DeviceID = " + xDeviceNetworkID + " contentID = " + xStreaming + " Payload = " + xClientDataChallenge);

        Pair<String, String> licenseInfo = null;
        String entitlementPayload = buildJsonRequestString(xClientDataChallenge);

        SimpleHttpRequest request = createHttpPostObject(mPrmKeyRequestServerUrl,
            generateHeader(),
            entitlementPayload.getBytes());

        OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_start", OTVEvent.buildEventExtraJson(mPrmKeyRequestServerUrl, null));
        request.makeRequest(SimpleHttpRequest.HTTP_METHOD.POST);
        // The same non-200 rule as provisioning applies: a failure event is logged and then an
        // IOException without a message is thrown.
        if (request.getResponseCode() != RESPONSE_OK) {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure", OTVEvent.buildEventExtraJson(mPrmKeyRequestServerUrl, "Response code:" + request.getResponseCode()));
            OTVLog.e(TAG, "Get Http error code:" + request.getResponseCode());
            // Key request failed
            throw new IOException();
        }

        JSONObject responseJson = generateJSObjWithResponse(request.getResponseData());
        if (responseJson != null) {
            licenseInfo = parseLicenseResponse(responseJson);
            // A null result from parseLicenseResponse has already logged its own failure event
            // there, so none is added here.
            if (licenseInfo != null) {
                OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_success", OTVEvent.buildEventExtraJson(mPrmKeyRequestServerUrl, null));
            }
        } else {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure", OTVEvent.buildEventExtraJson(mPrmKeyRequestServerUrl, "Empty key request response"));
        }

        OTVLog.i(TAG, "Leave");
        // May return null without throwing, when the body is absent or the response does not parse
        // into a pair.
        return licenseInfo;
    }

    @Override
    public List<Map<String, String>> executePredeliveryKeyRequest(String deviceId, String contentUri, String predeliveryPayload) throws IOException, JSONException {
        OTVLog.i(TAG, "Enter with DeviceID= " + deviceId + " contentID = " + contentUri + " Payload = " + predeliveryPayload);

        String entitlementPayload = buildJsonRequestString(predeliveryPayload);

        // Posts to the initialization URL, not the key request URL, and logs no timeline events,
        // unlike the other two requests.
        final SimpleHttpRequest request = createHttpPostObject(mPrmInitializationServerUrl,
                generateHeader(), entitlementPayload.getBytes());

        request.makeRequest(SimpleHttpRequest.HTTP_METHOD.POST);
        if (request.getResponseCode() != RESPONSE_OK) {
            OTVLog.e(TAG, "Get Http response error code:" + request.getResponseCode());
            throw new IOException("Response code: " + request.getResponseCode());
        }

        List<Map<String, String>> preloadableLicenses = null;
        final JSONObject responseJson = generateJSObjWithResponse(request.getResponseData());
        // A null body leaves the list null, so null is returned; a parsed response with no
        // entitlements throws IOException carrying the response text.
        if (responseJson != null) {
            preloadableLicenses = generateLicensesForPreDelivery(responseJson);
            if (preloadableLicenses.isEmpty()) {
                OTVLog.w(TAG, "Didn't get predelivery licences: " + responseJson.toString());
                throw new IOException("Didn't get predelivery licences: " + responseJson.toString());
            }
        }
        OTVLog.i(TAG, "Leave with " + preloadableLicenses + " predelivery licences");
        return preloadableLicenses;
    }

    private Map<String, String> parseInitializeResponse(JSONObject jsonResponse) {
        Map<String, String> responseParse = new HashMap<>();
        try {
            responseParse.put(LICENSE_SECRETS, jsonResponse.getString(LICENSE_SECRETS));
        } catch (JSONException e) {
            OTVLog.e(TAG, "Error: " + e.getMessage());
        }
        return responseParse;
    }

    /**
     * Requires status "OK", then uses only the first entitlement; for example status OK with
     * entitlements [{"dcm":"a","dmm":"b"}] gives the pair ("a","b").
     */
    private Pair<String, String> parseLicenseResponse(JSONObject jsonResponse) {
        Pair<String, String> licenseInfo = null;
        try {
            String status = jsonResponse.getString(LICENSE_STATUS);
            OTVLog.d(TAG, LICENSE_STATUS + " " + status);
            if (status.equals(EXPECTED_LICENSE_STATUS)) {
                // The entitlements value is read as text and then parsed again as an array;
                // org.json getString converts a non-string value to text, so an inline array also
                // passes.
                String entitlementString = jsonResponse.getString(LICENSE_ENTITLEMENT);
                JSONArray entitlementArray = new JSONArray(entitlementString);
                // An empty array makes getJSONObject throw, which the catch below turns into a
                // null result and a parsing failure event.
                JSONObject jsonEntitlement = entitlementArray.getJSONObject(0);
                if (jsonEntitlement != null) {
                    String cas = jsonEntitlement.getString(LICENSE_DCM);
                    String das = jsonEntitlement.getString(LICENSE_DMM);
                    OTVLog.d(TAG, "dcm = " + cas + " dmm = " + das);
                    licenseInfo = new Pair<>(cas, das);
                } else {
                    OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure", OTVEvent.buildEventExtraJson(mPrmKeyRequestServerUrl, "No entitlement object"));
                }
            } else {
                OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure", OTVEvent.buildEventExtraJson(mPrmKeyRequestServerUrl, jsonResponse.toString()));
            }
        } catch (JSONException e) {
            OTVEventTimeline.addToTimeline("LICENCE_REQUEST", "key_request_failure", OTVEvent.buildEventExtraJson(mPrmKeyRequestServerUrl, "License parsing error: " + e.getMessage()));
            OTVLog.e(TAG, "Error parsing license info from Json response: " + e.getMessage());
        }
        return licenseInfo;
    }

    private Map<String, String> generateHeader() {
        Map<String, String> keyRequestHeader = new HashMap<>();
        keyRequestHeader.put("Content-Type", CONTENT_TYPE);
        keyRequestHeader.put("Accept", CONTENT_TYPE);
        // Copied after the JSON headers, so a caller property named Content-Type or Accept
        // replaces the default value.
        keyRequestHeader.putAll(mKeyRequestProperties);
        return keyRequestHeader;
    }

    private JSONObject generateJSObjWithResponse(byte[] responseData) throws JSONException {
        JSONObject response = null;
        if (responseData != null) {
            // Decodes with the platform default charset; empty data becomes "", which
            // createJSONObject turns into an empty object rather than null.
            String responseString = new String(responseData);
            OTVLog.d(TAG, "response = " + responseString);
            response = createJSONObject(responseString);
        }
        return response;
    }

    /**
     * Create a SimpleHttpPostRequest object (useful for mock)
     *
     * @param url        The http post request url
     * @param header     The header of the request
     * @param bodyToSend The content of the request
     * @return a SimpleHttpPostRequest object, initialized with param value
     */
    protected SimpleHttpRequest createHttpPostObject(String url, Map<String, String> header, byte[] bodyToSend) {
        return new SimpleHttpRequest(url, header, bodyToSend);
    }

    /**
     * Create a JSONObject object (useful for mock)
     *
     * @param input The json string to be parsed
     * @return a JSONObject object, initialized with param value
     */
    protected JSONObject createJSONObject(String input) throws JSONException {
        // Empty input gives an empty object instead of a parse exception, so an empty body reads
        // as a response with no fields.
        return input.isEmpty() ? new JSONObject() : new JSONObject(input);
    }

    /**
     * Build the json request to be sent in the body
     *
     * @param input The json string to be put in the request
     * @return String The json request string, empty string if failure
     */
    private String buildJsonRequestString(String input) {
        String jsonRequest = "";
        try {
            // Goes through the overridable factory, so a subclass's createJSONObject also shapes
            // outgoing request bodies.
            JSONObject requestJson = createJSONObject("");
            requestJson.put("challenge", input);
            requestJson.put("challengeType", CHALLENGE_TYPE);
            jsonRequest = requestJson.toString();
            OTVLog.d(TAG, "request content: " + jsonRequest);
        } catch (JSONException e) {
            OTVLog.e(TAG, "Error whilst building json request: " + e.getMessage());
        }
        return jsonRequest;
    }

    /**
     * Get the list of the preloadable licenses for pre delivery
     *
     * @param jsonResponse The initialization response that contains all the eligible keys
     * @return List<Map<String, String>> return a List of eligible licenses otherwise empty
     */
    private List<Map<String, String>> generateLicensesForPreDelivery(JSONObject jsonResponse) {
        OTVLog.d(TAG, "Import license for pre delivery");
        OTVLog.d(TAG, "Import JSON content: " + jsonResponse.toString());
        OTVLog.d(TAG, "Client private data: " + getLicenseRequestClientProtectedPrivateData());

        List<Map<String, String>> preloadableLicenses = new ArrayList<>();

        try {
            // Response without entitlements is an error: log status and errorCode if present
            if (jsonResponse.has(LICENSE_ENTITLEMENT)) {
                String entitlementString = jsonResponse.getString(LICENSE_ENTITLEMENT);
                JSONArray entitlementArray = new JSONArray(entitlementString);
                for (int i = 0; i < entitlementArray.length(); i++) {
                    JSONObject jsonEntitlement = entitlementArray.getJSONObject(i);
                    Map<String, String> preloadableLicense = new HashMap<>();
                    preloadableLicense.put("dcm", jsonEntitlement.getString(LICENSE_DCM));
                    preloadableLicense.put("dmm", jsonEntitlement.getString(LICENSE_DMM));
                    preloadableLicense.put("signaling", jsonEntitlement.getString(LICENSE_SIGNALING));
                    preloadableLicenses.add(preloadableLicense);
                }
            } else {
                // Without entitlements the list stays empty, and only status and errorCode are
                // logged when present.
                if (jsonResponse.has(LICENSE_STATUS)) {
                    OTVLog.w(TAG, "status:" + jsonResponse.getString(LICENSE_STATUS));
                }
                if (jsonResponse.has(ERROR_CODE)) {
                    OTVLog.w(TAG, "error code:" + jsonResponse.getString(ERROR_CODE));
                }
            }
        } catch (JSONException e) {
            OTVLog.e(TAG, "Got Exception when parsing response: " + e.getMessage());
        }
        OTVLog.d(TAG, "import license" + preloadableLicenses.toString());

        return preloadableLicenses;
    }
}
