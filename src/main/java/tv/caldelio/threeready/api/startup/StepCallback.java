package tv.caldelio.threeready.api.startup;

/**
 * Result of a startup {@link Step}.
 */
public interface StepCallback {

    /**
     * The step is done, the flow continues with the next step.
     */
    void onFinished();

    /**
     * The step could not be done, the flow stops.
     */
    void onFailed();

    /**
     * The user left the screen of the step with back.
     * Only a flow that can go back reacts on it.
     */
    default void onBackPressed() {
    }
}
