// Stand-in for dorsafen.cpak.api.PakCoreDrmEntitlement (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

import java.util.Base64;

/**
 * The entitlement a DRM session needs for its content. It starts MISSING; the entitlement the app
 * fetches from the licence server is checked by setEntitlement, and since this agent holds no
 * device keys to verify it, it is refused (INVALID) and kept in the agent's store as delivered.
 */
public final class PakCoreDrmEntitlement {

    public enum EEntitlementState {
        MISSING,
        INVALID
    }

    private final PakCoreDrmAgent agent;
    private final String contentId;
    private final String contentName;
    private final byte[] signalization;
    private volatile EEntitlementState state = EEntitlementState.MISSING;
    private PakCoreDrmSession session;

    PakCoreDrmEntitlement(PakCoreDrmAgent agent, String contentId, String contentName, byte[] signalization) {
        this.agent = agent;
        this.contentId = contentId;
        this.contentName = contentName;
        this.signalization = signalization;
    }

    void attach(PakCoreDrmSession session) {
        this.session = session;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public EEntitlementState getState() {
        return state;
    }

    /**
     * The content's PRM signalization, Base64-encoded.
     */
    public String generatePrmSyntax() {
        return Base64.getEncoder().encodeToString(signalization);
    }

    /**
     * The request body the app sends to the licence server for this entitlement.
     */
    public String getEntitlementPayloadForServer(String clientProtectedPrivateData) {
        return agent.payload("entitlement", contentId, clientProtectedPrivateData);
    }

    /**
     * Checks the licence server's answer. It cannot be verified without the device keys, so it is
     * refused: the entitlement becomes INVALID and its session's access
     * DENIED_INVALID_ENTITLEMENT.
     */
    public void setEntitlement(String entitlement, String serverData) {
        state = EEntitlementState.INVALID;
        agent.store(this);
        agent.log(PakCoreDebugSettings.EPakCoreDebugLevel.WARNING, "entitlement for " + contentId
                + " refused: it cannot be verified on this device");
        if (session != null) {
            session.onEntitlementRefused();
        }
    }
}
