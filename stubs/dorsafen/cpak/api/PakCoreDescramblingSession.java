// Stand-in for dorsafen.cpak.api.PakCoreDescramblingSession (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

/**
 * Descrambles one content: owns its DRM session and the progressive sessions started on it.
 */
public final class PakCoreDescramblingSession {

    private final PakCoreDrmAgent agent;
    private final PakCoreDrmSession drmSession;

    PakCoreDescramblingSession(PakCoreDrmAgent agent, PakCoreDrmSession drmSession) {
        this.agent = agent;
        this.drmSession = drmSession;
    }

    public PakCoreDrmSession getDrmSession() {
        return drmSession;
    }

    /**
     * Starts descrambling a stream of buffers that begins with the initialization vector iv.
     */
    public PakCoreProgressiveBufferingDscSession startProgressiveBufferingSession(byte[] iv) {
        String contentId = drmSession.getRelatedDrmEntitlement().getContentId();
        agent.log(PakCoreDebugSettings.EPakCoreDebugLevel.VERBOSE, "progressive session started for " + contentId);
        return new PakCoreProgressiveBufferingDscSession(agent, contentId);
    }

    /**
     * Ends the session; its DRM session leaves the agent's list.
     */
    public void terminateDescramblingSession() {
        drmSession.close();
    }
}
