package dorsafen.otv.sdk.prm;

import dorsafen.cpak.api.IPakCoreLicense;

/**
 * One licence for PakCore: its DCM and DMM syntax and its signaling, as the licence server
 * delivered them. Missing entries stay null.
 */
class PAKCoreLicense implements IPakCoreLicense {
    private final String mDcm;
    private final String mDmm;
    private final String mSignaling;

    PAKCoreLicense(String xDcm, String xDmm, String xSignaling) {
        mDcm = xDcm;
        mDmm = xDmm;
        mSignaling = xSignaling;
    }

    public String getDcm() {
        return mDcm;
    }

    public String getDmm() {
        return mDmm;
    }

    public String getSignaling() {
        return mSignaling;
    }
}
