// Stand-in for dorsafen.cpak.api.PakCore (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

import java.util.List;

/**
 * The process-wide PRM agent instance. The native agent of the device is not rebuilt: this one
 * goes through the agent's states, sessions and server exchanges, but holds no device keys, so it
 * grants no entitlement and descrambles nothing.
 */
public final class PakCore {

    private static final String VERSION = "stand-in 1.0";

    private static PakCore instance;

    private final PakCoreAndroidPlatformParameters platformParameters = new PakCoreAndroidPlatformParameters();
    private final PakCoreDebugSettings debugSettings = new PakCoreDebugSettings();
    private final PakCoreDrmAgent drmAgent = new PakCoreDrmAgent(platformParameters, debugSettings);

    private PakCore() {
    }

    /**
     * Creates the instance unless one exists.
     */
    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new PakCore();
        }
    }

    /**
     * The instance, or null before createInstance and after releaseInstance.
     */
    public static synchronized PakCore getInstance() {
        return instance;
    }

    /**
     * Drops the instance, and with PAK_RELEASE_ERASE_DB the agent's store too.
     */
    public static synchronized void releaseInstance(EPakReleaseAction action) {
        if (instance != null) {
            instance.drmAgent.release();
            instance = null;
        }
        if (action == EPakReleaseAction.PAK_RELEASE_ERASE_DB) {
            PakCoreDrmAgent.eraseStore();
        }
    }

    public String getVersion() {
        return VERSION;
    }

    public PakCoreAndroidPlatformParameters getPlatformParameters() {
        return platformParameters;
    }

    public PakCoreDebugSettings getDebugSettings() {
        return debugSettings;
    }

    public PakCoreDrmAgent getDrmAgent() {
        return drmAgent;
    }

    /**
     * Starts the agent once the platform parameters are all set; false when one is missing.
     */
    public boolean start() {
        if (!platformParameters.isComplete()) {
            debugSettings.log(PakCoreDebugSettings.EPakCoreDebugLevel.ERROR, "start refused: platform parameters incomplete");
            return false;
        }
        drmAgent.start();
        return true;
    }

    /**
     * Opens a descrambling session for content signalled by signalization; its DRM session waits
     * for an entitlement. Null while the agent is not READY.
     */
    public PakCoreDescramblingSession openDescramblingSession(String contentId, String contentName, byte[] signalization) {
        if (drmAgent.getState() != PakCoreDrmAgent.EPakState.READY) {
            debugSettings.log(PakCoreDebugSettings.EPakCoreDebugLevel.ERROR, "openDescramblingSession refused in state " + drmAgent.getState());
            return null;
        }
        PakCoreDrmSession drmSession = new PakCoreDrmSession(drmAgent, new PakCoreDrmEntitlement(drmAgent, contentId, contentName, signalization));
        drmAgent.addSession(drmSession);
        return new PakCoreDescramblingSession(drmAgent, drmSession);
    }

    static void fire(List<IPakCoreNotifListener> listeners) {
        for (IPakCoreNotifListener listener : listeners) {
            listener.onNotification();
        }
    }
}
