package tv.caldelio.threeready.api.startup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Collects the steps of a startup flow in the order they are added.
 */
public class StepQueueBuilder {

    /**
     * ArrayDeque rejects null, so addStep(null) throws NullPointerException.
     */
    private final Deque<Step> steps = new ArrayDeque<>();

    /**
     * Append the step to the end of the queue.
     *
     * @return This builder, for chaining.
     */
    public StepQueueBuilder addStep(Step step) {
        steps.addLast(step);
        return this;
    }

    /**
     * @return A new queue with the added steps, the first added step at its head.
     */
    public Deque<Step> build() {
        // A copy: later addStep calls do not change a queue already built, and draining the queue
        // leaves the builder as it was.
        return new ArrayDeque<>(steps);
    }
}
