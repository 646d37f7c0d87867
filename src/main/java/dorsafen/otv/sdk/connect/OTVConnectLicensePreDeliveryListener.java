package dorsafen.otv.sdk.connect;

/**
 * This interface defines the callbacks related to fetching pre-delivery licenses.
 */
public interface OTVConnectLicensePreDeliveryListener {

    /**
     * Called when renewal of license is needed.
     *
     */
    void onRenewal();
    
    /**
     * Called when fetching the pre-delivery license completes successfully.
     *
     * @param xLicenseCount Number of licenses fetched.
     */
    void onSuccess(int xLicenseCount);
    
    /**
     * Called when provisioning or fetching the license fails.
     *
     * @param xCategory Error category.
     * @param xErrorCode Error Code information.
     */
    void onFailure(int xCategory, int xErrorCode);
}
