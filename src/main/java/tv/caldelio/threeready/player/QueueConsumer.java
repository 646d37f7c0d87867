/*
 * Producer side of a queue, which offers an element either at once or waiting up to a timeout, and
 * gives a boolean result.
 */
package tv.caldelio.threeready.player;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface QueueConsumer<E> {
    boolean offer(E command);
    boolean offer(E command, long timeout, TimeUnit timeUnit)
            throws InterruptedException, TimeoutException, ExecutionException;
}
