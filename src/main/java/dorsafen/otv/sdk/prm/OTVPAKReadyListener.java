package dorsafen.otv.sdk.prm;

/**
 * OTVPAKReadyListener notifies if Producer-Activated-Keys are ready for usage during
 * pre-delivery.
 */
public interface OTVPAKReadyListener {
    /**
     * Called when the producer-activated keys could not be made ready.
     */
    void onError();

    void onReady();
}
