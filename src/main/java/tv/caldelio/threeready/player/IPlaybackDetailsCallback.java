package tv.caldelio.threeready.player;

/**
 * Callback interface for the details provider.
 */

public interface IPlaybackDetailsCallback extends IPlaybackCallback {

    /**
     * Callback indicating that the associated details
     * have changed / updated.
     */
    default void onPlayerDataUpdate() {

    }
}
