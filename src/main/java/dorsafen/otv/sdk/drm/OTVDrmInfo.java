/*
 * Holds a key-system name, its security level and the content type it was checked against. The
 * two-argument constructor, used for queries by key system alone, leaves the content type empty.
 */
package dorsafen.otv.sdk.drm;

public class OTVDrmInfo {
    private String mName;
    private OTVDrmSecurityLevel mSecurityLevel;
    private String mContentType = "";

    public OTVDrmInfo(final String xName, final OTVDrmSecurityLevel xSecurityLevel) {
        init(xName, xSecurityLevel, "");
    }

    public OTVDrmInfo(final String xName, final OTVDrmSecurityLevel xSecurityLevel,
                      final String xContentType) {
        init(xName, xSecurityLevel, xContentType);
    }

    private void init(final String xName, final OTVDrmSecurityLevel xSecurityLevel,
                      final String xContentType)
    {
        mName = xName;
        mSecurityLevel = xSecurityLevel;
        mContentType = xContentType;
    }

    public String name() {
        return mName;
    }

    public OTVDrmSecurityLevel securityLevel() {
        return mSecurityLevel;
    }

    public String contentType() {
        return mContentType;
    }

    @Override
    public String toString() {
        // Produces, for example, "{name:X, Level:OTVDRMSL_SW, Content Type:}" when no content type
        // was given.
        return "{" + "name:" + name() + ", Level:" + securityLevel() + ", Content Type:" +
                contentType() + "}";
    }
}
