package tv.caldelio.threeready.player.concurrent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread safe, non-negative Id generator.
 */
public class AtomicPositiveId extends AtomicLong {
    private static final long serialVersionUID = -9118340760352021637L;

    public AtomicPositiveId(){
        super(0);
    }

    public AtomicPositiveId(long initialValue) {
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
            // increment
            next = prev +1;
            // Incrementing Long.MAX_VALUE wraps to Long.MIN_VALUE. The sequence restarts at 1, so
            // 0 is only returned before the first call and never by getNextId.
            if (next < 0) { // overflow
                next = 1;
            }
            // try CMpxchg64
            set = compareAndSet(prev, next);
        } while (!set);

        return next;
    }
}
