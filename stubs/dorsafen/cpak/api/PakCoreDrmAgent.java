// Stand-in for dorsafen.cpak.api.PakCoreDrmAgent (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dorsafen.cpak.api.PakCoreDebugSettings.EPakCoreDebugLevel;

/**
 * The DRM side of the agent: its state, its sessions, its exchanges with the operator's servers and
 * its store of entitlements. The store (whether the agent was initialised, and the entitlements it
 * was given) lives for the process and outlasts a released instance unless the release erases it.
 */
public final class PakCoreDrmAgent {

    public enum EPakState {
        /** Not started yet. */
        STOPPED,
        /** Started, but the operator's server has to initialise the agent first. */
        ERROR_CONNECTION_REQUIRED,
        READY,
        FATAL_ERROR,
        FATAL_ERROR_OPERATOR,
        FATAL_ERROR_PHONE_STATE_PERMISSION,
        FATAL_ERROR_STORAGE_PERMISSION
    }

    public enum ELicenseImportationState {
        NONE,
        IN_PROGRESS,
        DONE
    }

    private static boolean sInitialized;
    private static final List<PakCoreDrmEntitlement> sStoredEntitlements = new CopyOnWriteArrayList<>();

    private final PakCoreAndroidPlatformParameters platformParameters;
    private final PakCoreDebugSettings debugSettings;

    private volatile EPakState state = EPakState.STOPPED;
    private volatile ELicenseImportationState licenseImportationState = ELicenseImportationState.NONE;
    private final List<PakCoreDrmSession> sessions = new CopyOnWriteArrayList<>();
    private final List<IPakCoreNotifListener> pakStateChangedListeners = new CopyOnWriteArrayList<>();
    private final List<IPakCoreNotifListener> sessionsChangedListeners = new CopyOnWriteArrayList<>();
    private final List<IPakCoreNotifListener> licenseImportationStateChangedListeners = new CopyOnWriteArrayList<>();

    PakCoreDrmAgent(PakCoreAndroidPlatformParameters platformParameters, PakCoreDebugSettings debugSettings) {
        this.platformParameters = platformParameters;
        this.debugSettings = debugSettings;
    }

    // State

    public EPakState getState() {
        return state;
    }

    public void addPakStateChangedListener(IPakCoreNotifListener listener) {
        pakStateChangedListeners.add(listener);
    }

    public void removePakStateChangedListener(IPakCoreNotifListener listener) {
        pakStateChangedListeners.remove(listener);
    }

    void start() {
        synchronized (PakCoreDrmAgent.class) {
            setState(sInitialized ? EPakState.READY : EPakState.ERROR_CONNECTION_REQUIRED);
        }
    }

    void release() {
        for (PakCoreDrmSession session : sessions) {
            session.terminate();
        }
        sessions.clear();
        state = EPakState.STOPPED;
    }

    static void eraseStore() {
        synchronized (PakCoreDrmAgent.class) {
            sInitialized = false;
        }
        sStoredEntitlements.clear();
    }

    private void setState(EPakState newState) {
        if (state == newState) {
            return;
        }
        debugSettings.log(EPakCoreDebugLevel.INTEGRATION, "state " + state + " -> " + newState);
        state = newState;
        PakCore.fire(pakStateChangedListeners);
    }

    // Device

    public String getDeviceId() {
        return platformParameters.getDeviceId();
    }

    public String getDeviceUniqueId() {
        return platformParameters.getDeviceUniqueId();
    }

    // Initialisation by the operator's server

    /**
     * The request body the app sends to the initialisation server.
     */
    public String getInitializationPayloadForServer(String clientProtectedPrivateData) {
        return payload("initialization", null, clientProtectedPrivateData);
    }

    /**
     * Applies the server's answer to the initialisation request: a non-empty answer received
     * while the connection is required makes the agent READY.
     */
    public void initialize(String serverPayload) {
        if (state != EPakState.ERROR_CONNECTION_REQUIRED || serverPayload == null || serverPayload.isEmpty()) {
            debugSettings.log(EPakCoreDebugLevel.WARNING, "initialize ignored in state " + state);
            return;
        }
        synchronized (PakCoreDrmAgent.class) {
            sInitialized = true;
            setState(EPakState.READY);
        }
    }

    // Licences

    /**
     * The request body for fetching licences ahead of playback.
     */
    public String getPrefetchLicensesPayloadForServer(String clientProtectedPrivateData) {
        return payload("prefetch", null, clientProtectedPrivateData);
    }

    public ELicenseImportationState getLicenseImportationState() {
        return licenseImportationState;
    }

    public void addLicenseImportationStateChangedListener(IPakCoreNotifListener listener) {
        licenseImportationStateChangedListeners.add(listener);
    }

    public void removeLicenseImportationStateChangedListener(IPakCoreNotifListener listener) {
        licenseImportationStateChangedListeners.remove(listener);
    }

    /**
     * Checks the licences for import. Verifying a licence needs the device keys of the native
     * agent, which this one does not have, so every licence is refused and false returned; the
     * importation still runs to DONE and tells its listeners.
     */
    public boolean importLicenses(List<IPakCoreLicense> licenses, boolean persist) {
        setLicenseImportationState(ELicenseImportationState.IN_PROGRESS);
        debugSettings.log(EPakCoreDebugLevel.WARNING, licenses.size() + (persist ? " persistent" : " temporary")
                + " licence(s) refused: they cannot be verified on this device");
        setLicenseImportationState(ELicenseImportationState.DONE);
        return false;
    }

    private void setLicenseImportationState(ELicenseImportationState newState) {
        licenseImportationState = newState;
        PakCore.fire(licenseImportationStateChangedListeners);
    }

    // Stored entitlements

    /**
     * The stored entitlements; with validOnly, only those not refused.
     */
    public List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(boolean validOnly) {
        List<PakCoreDrmEntitlement> list = new ArrayList<>();
        for (PakCoreDrmEntitlement entitlement : sStoredEntitlements) {
            if (!validOnly || entitlement.getState() != PakCoreDrmEntitlement.EEntitlementState.INVALID) {
                list.add(entitlement);
            }
        }
        return list;
    }

    /**
     * The stored entitlements of a PRM syntax and a content; null matches any.
     */
    public List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(String prmSyntax, String contentId) {
        List<PakCoreDrmEntitlement> list = new ArrayList<>();
        for (PakCoreDrmEntitlement entitlement : sStoredEntitlements) {
            if ((prmSyntax == null || prmSyntax.equals(entitlement.generatePrmSyntax()))
                    && (contentId == null || contentId.equals(entitlement.getContentId()))) {
                list.add(entitlement);
            }
        }
        return list;
    }

    public void eraseStoredEntitlements(List<PakCoreDrmEntitlement> entitlements) {
        sStoredEntitlements.removeAll(entitlements);
    }

    void store(PakCoreDrmEntitlement entitlement) {
        if (!sStoredEntitlements.contains(entitlement)) {
            sStoredEntitlements.add(entitlement);
        }
    }

    // Sessions

    public List<PakCoreDrmSession> getDrmSessions() {
        return new ArrayList<>(sessions);
    }

    public void addSessionsChangedListener(IPakCoreNotifListener listener) {
        sessionsChangedListeners.add(listener);
    }

    public void removeSessionsChangedListener(IPakCoreNotifListener listener) {
        sessionsChangedListeners.remove(listener);
    }

    void addSession(PakCoreDrmSession session) {
        sessions.add(session);
        debugSettings.log(EPakCoreDebugLevel.VERBOSE, "session opened for " + session.getRelatedDrmEntitlement().getContentId());
        PakCore.fire(sessionsChangedListeners);
    }

    void removeSession(PakCoreDrmSession session) {
        if (sessions.remove(session)) {
            debugSettings.log(EPakCoreDebugLevel.VERBOSE, "session closed for " + session.getRelatedDrmEntitlement().getContentId());
            PakCore.fire(sessionsChangedListeners);
        }
    }

    void log(EPakCoreDebugLevel level, String message) {
        debugSettings.log(level, message);
    }

    /**
     * A request body for the operator's servers: the Base64 of a JSON object naming the request,
     * the device, the content when there is one, and the app's protected private data.
     */
    String payload(String request, String contentId, String clientProtectedPrivateData) {
        try {
            JSONObject json = new JSONObject()
                    .put("request", request)
                    .put("deviceId", getDeviceId())
                    .put("deviceUniqueId", getDeviceUniqueId());
            if (contentId != null) {
                json.put("contentId", contentId);
            }
            json.put("clientProtectedPrivateData", clientProtectedPrivateData);
            return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // put() only rejects non-finite numbers, and all values here are strings.
            throw new IllegalStateException(e);
        }
    }
}
