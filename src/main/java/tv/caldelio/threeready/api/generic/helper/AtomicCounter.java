package tv.caldelio.threeready.api.generic.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An atomic counter that can be incremented or decremented.
 *
 */

public class AtomicCounter extends AtomicInteger {

    public AtomicCounter() {
        super(0);
    }

    /**
     * Decrement the counter by 1 if it is still above 0.
     * @return The new value of the counter.
     */
    public final int countDownAndGet() {
        // try as long as it the value is not changed while modifying it
        for (; ; ) {
            int current = get();

            if (current == 0) {
                return current;
            }
            int next = current - 1;
            // Retries if another thread changed the value between the read and the write.
            if (compareAndSet(current, next)) {
                return next;
            }
        }
    }
}
