package tv.caldelio.threeready.api.startup;

/**
 * One unit of work of the startup flow.
 * The flow runs one step at a time; the step reports through the {@link StepCallback}
 * when it finished or failed, and the flow then starts the next step or stops.
 */
public interface Step {

    /**
     * Start the work of the step.
     *
     * @param callback Receives the result of the step.
     */
    void execute(StepCallback callback);

    /**
     * Stop the work of the step. The callback is not notified after this call.
     * A step which holds no running work has nothing to stop.
     */
    default void cancel() {
    }
}
