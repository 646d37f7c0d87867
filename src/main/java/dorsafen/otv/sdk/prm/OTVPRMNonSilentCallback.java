package dorsafen.otv.sdk.prm;

import android.util.Pair;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * {@link OTVPRMNonSilentCallback} is the callback interface to be implemented by clients to handle
 * ELESA non-silent provisionning and key request.
 *
 * Job of this class is to retrieve the secret key & the media keys from the ELESA server.
 * This may be done by dedicated APIs or by regular OTT Get/Post requests
 * (for OTT case).
 */
public interface OTVPRMNonSilentCallback {
    /**
     * Notify the initialization challenge of WCA (used to return the result of executeInitializeRequest) in the form :
     *  xInitializationClientProtectedPrivateData = "".
     * @param xInitializationClientProtectedPrivateData : the initialization challenge of WCA (used
     *                                                    to return the result of executeInitializeRequest)
     */
    void setInitializationClientProtectedPrivateData(String xInitializationClientProtectedPrivateData);

    /**
     * Notify the key request challenge of WCA (used to return the result of executeKeyRequest) :
     *  xLicenseRequestClientProtectedPrivateData = "".
     * @param xLicenseRequestClientProtectedPrivateData : the key request challenge of WCA (used
     *                                                    to return the result of executeKeyRequest)
     */
    void setLicenseRequestClientProtectedPrivateData(String xLicenseRequestClientProtectedPrivateData);

    /**
     * Returns the value last passed to setInitializationClientProtectedPrivateData.
     */
    String getInitializationClientProtectedPrivateData();

    /**
     * Returns the value last passed to setLicenseRequestClientProtectedPrivateData.
     */
    String getLicenseRequestClientProtectedPrivateData();

    /**
     * Handles a key request to the License Server.
     *
     * <p>A typical implementation will be an HTTP Get/Post to the ELESA server.
     *
     * @param deviceID Element from the provisionning response
     * @param contentUri The content URI to be played afterwards
     * @param entitlementPayloadFromServer Encrypted payload that could be forwarded to the
     *                                     ELESA server.
     * @return A pair of values replied by the ELESA server, or null if none could be obtained.
     */
    Pair<String, String> executeKeyRequest(String deviceID, String contentUri, String entitlementPayloadFromServer) throws IOException, JSONException;

    /**
     * Provisioning request to the ELESA server. Returns the provisioning secrets together with any
     * licenses the server offers for pre-delivery. Any failure may be thrown.
     */
    Pair<String, List<Map<String, String>>> executeInitializeRequest(String deviceId,
            String serverPayload) throws Exception;

    /**
     * Optional method to download product-activated-key (PAK).
     *
     * @param deviceID Element from the provisionning response which identifies the PAK.
     */
    default List<Map<String, String>> executePredeliveryKeyRequest(String deviceID, String contentID,
            String predeliveryPayloadForServer) throws IOException, JSONException {
        // The default does no request and reports that no pre-delivery licenses are available.
        return Collections.emptyList();
    }
}
