package tv.caldelio.threeready.player.concurrent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread safe, negative values only Id generator.
 */
public class AtomicNegativeId extends AtomicLong {

    private static final long serialVersionUID = -6755361461806162961L;

    public AtomicNegativeId() {
        super(0);
    }

    public AtomicNegativeId(long initialValue) {
        super(initialValue);
    }

    /**
     * Get the next Id.
     *
     * @return The next id as a long.
     */
    public long getNextId() {
        long prev;
        long next;
        boolean set;
        do {
            prev = get();
            // decrement
            next = prev - 1;
            // Decrementing Long.MIN_VALUE wraps to Long.MAX_VALUE. The sequence restarts at -1, so
            // results stay negative and never reach 0.
            if (next > 0) { // overflow
                next = -1;
            }
            // try CMpxchg64
            set = compareAndSet(prev, next);
        } while (!set);

        return next;
    }
}
