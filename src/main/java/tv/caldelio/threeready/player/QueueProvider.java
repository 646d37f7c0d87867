/*
 * Consumer side of a command queue, which can take, peek or poll with a timeout, purge all
 * elements, remove entries by command id, or cancel one queued element.
 */
package tv.caldelio.threeready.player;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;

public interface QueueProvider<E> {
    E take() throws InterruptedException;
    Collection<E> purge() throws InterruptedException;
    Collection<PlaybackCommand> remove(long commandId) throws InterruptedException;
    void cancelQueuedCommand(E command);

    E peek() throws InterruptedException;
    E poll(long timeout, TimeUnit timeUnit) throws InterruptedException;
}
