/*
 * Ranks DRM security levels from unknown (0) through software and hardware crypto to hardware
 * decode (3), and translates the platform's "securityLevel" strings into them.
 */
package dorsafen.otv.sdk.drm;

public enum OTVDrmSecurityLevel {
    OTVDRMSL_UNKNOWN(0),
    OTVDRMSL_SW(1),
    OTVDRMSL_HW_CRYPT(2),
    OTVDRMSL_HW_DECODE(3);

    private final int mValue;

    private OTVDrmSecurityLevel(final int xValue) {
        mValue = xValue;
    }

    /**
     * "L1" or "EH" gives hardware decode, "L2" or "HW" hardware crypto, and "L3" or "SW" software.
     * Matching is case-sensitive, any other string gives OTVDRMSL_UNKNOWN, and a null argument
     * throws because a string switch dereferences it.
     */
    public static OTVDrmSecurityLevel fromValue(final String xSecurityLevel) {
        OTVDrmSecurityLevel output = OTVDRMSL_UNKNOWN;
        switch (xSecurityLevel) {
            case "L3":
            case "SW":
                output = OTVDRMSL_SW;
                break;
            case "L1":
            case "EH":
                output = OTVDRMSL_HW_DECODE;
                break;
            case "L2":
            case "HW":
                output = OTVDRMSL_HW_CRYPT;
                break;
        }

        return output;
    }
}
