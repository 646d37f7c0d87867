package dorsafen.otv.upi.drm;

/**
 * @hide
 */
public interface UPITokenRetrieveListener {

    /**
     * Invoked when content token has been ready.
     *
     * @param contentToken The content token obtained.
     */
    void onContentTokenReady(String contentToken);
}
