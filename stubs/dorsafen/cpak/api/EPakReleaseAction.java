// Stand-in for dorsafen.cpak.api.EPakReleaseAction (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

/**
 * What PakCore.releaseInstance does with the agent's store besides dropping the instance.
 */
public enum EPakReleaseAction {
    /** Keep the store (initialisation and stored entitlements) for the next instance. */
    PAK_RELEASE_DEFAULT,
    /** Erase the store as well. */
    PAK_RELEASE_ERASE_DB
}
