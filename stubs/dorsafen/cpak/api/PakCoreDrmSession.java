// Stand-in for dorsafen.cpak.api.PakCoreDrmSession (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The DRM side of one descrambling session: its entitlement, its status and the access it gives.
 * Access starts DENIED and never becomes GRANTED, since this agent refuses every entitlement.
 */
public final class PakCoreDrmSession {

    public enum EDRMAccess {
        DENIED,
        DENIED_EXPIRED,
        DENIED_INVALID_ENTITLEMENT,
        GRANTED
    }

    public enum EDRMSessionStatus {
        WAITING_FOR_ENTITLEMENT,
        ENTITLEMENT_REFUSED,
        TERMINATED
    }

    private final PakCoreDrmAgent agent;
    private final PakCoreDrmEntitlement entitlement;
    private volatile EDRMAccess access = EDRMAccess.DENIED;
    private volatile EDRMSessionStatus status = EDRMSessionStatus.WAITING_FOR_ENTITLEMENT;
    private final List<IPakCoreNotifListener> accessChangedListeners = new CopyOnWriteArrayList<>();

    PakCoreDrmSession(PakCoreDrmAgent agent, PakCoreDrmEntitlement entitlement) {
        this.agent = agent;
        this.entitlement = entitlement;
        entitlement.attach(this);
    }

    public EDRMAccess getAccess() {
        return access;
    }

    public EDRMSessionStatus getStatus() {
        return status;
    }

    public PakCoreDrmEntitlement getRelatedDrmEntitlement() {
        return entitlement;
    }

    public void addAccessChangedListener(IPakCoreNotifListener listener) {
        if (!accessChangedListeners.contains(listener)) {
            accessChangedListeners.add(listener);
        }
    }

    public void removeAccessChangedListener(IPakCoreNotifListener listener) {
        accessChangedListeners.remove(listener);
    }

    void onEntitlementRefused() {
        if (status == EDRMSessionStatus.TERMINATED) {
            return;
        }
        status = EDRMSessionStatus.ENTITLEMENT_REFUSED;
        access = EDRMAccess.DENIED_INVALID_ENTITLEMENT;
        PakCore.fire(accessChangedListeners);
    }

    void terminate() {
        status = EDRMSessionStatus.TERMINATED;
        accessChangedListeners.clear();
    }

    void close() {
        terminate();
        agent.removeSession(this);
    }
}
