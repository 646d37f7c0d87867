/*
 * Builds a queue of two no-op steps, adds a third step to the builder afterwards, and drains the
 * queue from its head. The queue must hold only the first two, in adding order, while a fresh
 * build sees all three.
 */
package tv.caldelio.threeready.api.startup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The startup flow runs its steps from the head of the built queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepQueueBuilderTest {

    @Test
    public void queueKeepsTheOrderOfAddingAndIsDetachedFromTheBuilder() {
        Step first = callback -> { };
        Step second = callback -> { };
        Step third = callback -> { };
        StepQueueBuilder builder = new StepQueueBuilder().addStep(first).addStep(second);
        // The queue is taken before the third step is added, which is what tests the detachment.
        Deque<Step> queue = builder.build();
        builder.addStep(third);

        List<Step> order = new ArrayList<>();
        // poll takes from the head, the end the startup flow runs from.
        while (!queue.isEmpty()) {
            order.add(queue.poll());
        }
        assertEquals(Arrays.asList(first, second), order);
        // The builder still collects steps: a new build holds all three.
        assertEquals(3, builder.build().size());
    }
}
