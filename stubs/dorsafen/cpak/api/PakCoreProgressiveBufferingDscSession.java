// Stand-in for dorsafen.cpak.api.PakCoreProgressiveBufferingDscSession (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

/**
 * Turns scrambled buffers into clear ones. Descrambling needs the content keys of a granted
 * entitlement; this agent never grants one, so scrambled data is refused and no clear data is
 * produced.
 */
public final class PakCoreProgressiveBufferingDscSession {

    private final PakCoreDrmAgent agent;
    private final String contentId;

    PakCoreProgressiveBufferingDscSession(PakCoreDrmAgent agent, String contentId) {
        this.agent = agent;
        this.contentId = contentId;
    }

    /**
     * Refused (false): no content keys, whatever the session's access.
     */
    public boolean enqueueScrambledBufferData(byte[] data) {
        agent.log(PakCoreDebugSettings.EPakCoreDebugLevel.ERROR, data.length
                + " scrambled bytes of " + contentId + " refused: no content keys");
        return false;
    }

    /**
     * The clear data ready so far, or null when there is none; as nothing is ever accepted for
     * descrambling, there never is.
     */
    public byte[] dequeueClearBufferData(boolean isEnd) {
        return null;
    }

    public void terminateSession() {
        agent.log(PakCoreDebugSettings.EPakCoreDebugLevel.VERBOSE, "progressive session ended for " + contentId);
    }
}
