/*
 * Pairs a license byte array with an integer heartbeat, both set once at construction and read
 * through getters.
 */
package dorsafen.otv.sdk.drm;

public class OTVSSMLicenseResponse {

    private byte[] mLicense;
    private int mHeartbeat;

    public OTVSSMLicenseResponse(byte[] license, int heartbeat) {
        this.mLicense = license;
        this.mHeartbeat = heartbeat;
    }

    public byte[] getLicense() {
        return mLicense;
    }

    public int getHeartbeat() {
        return mHeartbeat;
    }
}
