// Stand-in for dorsafen.cpak.api.IPakCoreLicense (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

/**
 * A licence delivered by the operator's licence server, handed to PakCoreDrmAgent.importLicenses.
 */
public interface IPakCoreLicense {
}
