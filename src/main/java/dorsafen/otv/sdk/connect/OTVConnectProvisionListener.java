/*
 * Declares two callbacks: one for completed provisioning and one that receives the failure's
 * exception.
 */
package dorsafen.otv.sdk.connect;

public interface OTVConnectProvisionListener
{
    void onProvisionCompleted();
    void onProvisionError(Exception e);
}
