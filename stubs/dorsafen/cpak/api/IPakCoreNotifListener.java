// Stand-in for dorsafen.cpak.api.IPakCoreNotifListener (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

/**
 * Told that something it listens to changed; it reads the new value back from the agent. Called
 * on the thread that made the change.
 */
public interface IPakCoreNotifListener {
    void onNotification();
}
