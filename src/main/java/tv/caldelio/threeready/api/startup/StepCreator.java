package tv.caldelio.threeready.api.startup;

/**
 * Adds the steps of one startup flow to a queue.
 */
public interface StepCreator {

    /**
     * Add the steps in the order they run; the builder keeps that order.
     */
    void addSteps(StepQueueBuilder builder);
}
