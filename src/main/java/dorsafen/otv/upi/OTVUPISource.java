package dorsafen.otv.upi;

import dorsafen.otv.upi.drm.UPITokenRetrieveListener;

/**
 * The source class to handle media options which will be played by using {@link OTVUPIPlayer}.
 */
public class OTVUPISource {
    /** Stream source for video. */
    private String mSrc = "";

    /** Mime type of the source. */
    private String mType = "";

    /** DRM token. */
    private String mToken = null;

    /** Stream advertisement tag. */
    private String mAdTagURL = "";

    /** TextTrack array for subtitles. */
    private TextTrack[] mTextTracks;

    /** DRM element. */
    private Drm mDrm;

    /** UPITokenRetriever listener. */
    private UPITokenRetrieveListener mTokenRetrieveListener;

    /**
     * The defaults are an empty src, type and ad tag URL, a null token, and null text tracks, DRM
     * and listener. An instance built this way is skipped by createPlayer because its src is
     * empty.
     */
    public OTVUPISource() { /* Empty */ }

    /**
     * Creates OTVUPISource with initial parameter values.
     *
     * @param xSrc the video stream source.
     * @param xType the mime-type
     * @param xToken the DRM token.
     * @param xAdTagURL the stream advertisement tag.
     * @param xTextTracks the TextTrack which is array to handle subtitles.
     * @param xDrm the DRM element.
     */
    public OTVUPISource(final String xSrc,
                        final String xType,
                        final String xToken,
                        final String xAdTagURL,
                        final TextTrack[] xTextTracks,
                        final Drm xDrm) {
        // The arguments are stored as given, with no null checks. A null xSrc here makes
        // createPlayer throw.
        mSrc = xSrc;
        mType = xType;
        mToken = xToken;
        mAdTagURL = xAdTagURL;
        mTextTracks = xTextTracks;
        mDrm = xDrm;
    }

    /**
     * Sets token retriever listener.
     * @param xListener the UPITokenRetrieveListener.
     */
    public void setTokenRetrieveListener(final UPITokenRetrieveListener xListener) {
        // The listener is notified only by later setToken calls. A token set before the listener
        // is attached, including one from the constructor, is not re-sent.
        mTokenRetrieveListener = xListener;
    }

    /**
     * Sets src.
     * @param xSrc the string source.
     */
    public void setSrc(final String xSrc) {
        this.mSrc = xSrc;
    }

    /**
     * Gets src.
     * @return the src value.
     */
    public String getSrc() {
        return mSrc;
    }

    /**
     * Sets type.
     * @param xType the string type.
     */
    public void setType(final String xType) {
        this.mType = xType;
    }

    /**
     * Gets type.
     * @return the type value.
     */
    public String getType() {
        return mType;
    }

    /**
     * Sets token and notifies the token retrieve listener when the token is not null.
     * @param xToken the token string.
     */
    public void setToken(final String xToken) {
        // The token is stored before the listener is called, so getToken already returns the new
        // value inside onContentTokenReady. Setting null clears the token without notifying the
        // listener.
        mToken = xToken;
        if (null != xToken && null != mTokenRetrieveListener) {
            mTokenRetrieveListener.onContentTokenReady(xToken);
        }
    }

    /**
     * Gets token.
     * @return the token value.
     */
    public String getToken() {
        return mToken;
    }

    /**
     * Sets AdTagUrl.
     * @param xAdTagUrl the AdTagUrl string.
     */
    public void setAdTagUrl(final String xAdTagUrl) {
        mAdTagURL = xAdTagUrl;
    }

    /**
     * Gets AdTagUrl.
     * @return the AdTagUrl value.
     */
    public String getAdTagUrl() {
        return mAdTagURL;
    }

    /**
     * Sets TextTracks.
     * @param xTextTracks the TextTrack array.
     */
    public void setTextTracks(final TextTrack[] xTextTracks) {
        // The array reference is kept as given, so later changes to the caller's array show
        // through getTextTracks.
        mTextTracks = xTextTracks;
    }

    /**
     * Gets TextTracks.
     * @return the TextTrack array.
     */
    public TextTrack[] getTextTracks() {
        return mTextTracks;
    }

    /**
     * An external subtitle track.
     */
    public static class TextTrack {
        /** Location of subtitles. */
        private final String mUrl;
        /** Mime type of subtitles. */
        private final String mMimeType;
        /** Language of subtitles. */
        private final String mLanguage;

        /**
         * The url, mime type and language are fixed at construction, and a new TextTrack is needed
         * to change any of them.
         */
        public TextTrack(final String xUrl, final String xMimeType, final String xLanguage) {
            mUrl = xUrl;
            mMimeType = xMimeType;
            mLanguage = xLanguage;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getMimeType() {
            return mMimeType;
        }

        public String getLanguage() {
            return mLanguage;
        }

    }

    /**
     * Sets Drm.
     * @param xDrm the Drm object for setup.
     */
    public void setDrm(final Drm xDrm) {
        mDrm = xDrm;
    }

    /**
     * Gets Drm.
     * @return the Drm object value.
     */
    public Drm getDrm() {
        return mDrm;
    }

    /**
     * DRM parameters of the source.
     */
    public static class Drm {
        /** DRM schema type. */
        private final String mType;
        /** The Certificate URL. */
        private final String mCertificateURL;
        /** The License URL. */
        private final String mLicenseURL;
        /** The SSM server URL. */
        private final String mSsmServerURL;
        /** The SSM sync mode. */
        private final boolean mSsmSyncMode;

        /**
         * All DRM settings are final, so changing one means building a new Drm and passing it to
         * setDrm.
         */
        public Drm(final String xType,
                   final String xCertificateURL,
                   final String xLicenseURL,
                   final String xSsmServerURL,
                   final boolean xSsmSyncMode) {
            mType = xType;
            mCertificateURL = xCertificateURL;
            mLicenseURL = xLicenseURL;
            mSsmServerURL = xSsmServerURL;
            mSsmSyncMode = xSsmSyncMode;
        }

        /**
         * Gets the DRM schema type.
         * @return the value of type parameter.
         */
        public String getType() {
            return mType;
        }

        /**
         * Gets the Certificate URL.
         * @return the value of the Certificate URL.
         */
        public String getCertificateURL() {
            return mCertificateURL;
        }

        /**
         * Gets the License URL.
         * @return the value of the License URL.
         */
        public String getLicenseURL() {
            return mLicenseURL;
        }

        /**
         * Gets the SSM server URL.
         * @return the value of the SSM server URL.
         */
        public String getSsmServerURL() {
            return mSsmServerURL;
        }

        /**
         * Gets SSM sync mode status.
         * @return returns mSsmSyncMode value.
         */
        public boolean isSsmSyncMode() {
            return mSsmSyncMode;
        }

    }

}
