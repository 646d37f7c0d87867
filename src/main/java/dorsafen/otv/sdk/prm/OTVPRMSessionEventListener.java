package dorsafen.otv.sdk.prm;

/**
 * OTVPRMSessionEventListener notifies the result of playing a PlayReady M content
 */
public interface OTVPRMSessionEventListener {
    /**
     * notify the video playback failed because the required PRM CAS key is not available
     */
    void onPrmKeysLoadedFail(OTVPRMException error);

    /**
     * notify the required PRM CAS key is feed and the video playing should start
     */
    void onPrmKeysLoadedSuccess();
}
