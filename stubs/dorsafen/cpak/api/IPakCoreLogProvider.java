// Stand-in for dorsafen.cpak.api.IPakCoreLogProvider (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

/**
 * Receives the agent's log messages at or above the level of its PakCoreDebugSettings.
 */
public interface IPakCoreLogProvider {
    void onNewLogMessage(String logMessage);
}
