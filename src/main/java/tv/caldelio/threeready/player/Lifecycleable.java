package tv.caldelio.threeready.player;

/**
 * Provides the ability to perform initialization on component life cycle changes.
 *
 */
public interface Lifecycleable {

    /**
     * Lifecycle callbacks to attach/release resources.
     */
    default void onCreate() {
    }

    /**
     * Lifecycle callbacks to detach/release resources.
     */
    default void onDestroy() {
    }
}
