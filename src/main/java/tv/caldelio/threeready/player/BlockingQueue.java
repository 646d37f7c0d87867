/*
 * A LinkedBlockingQueue that serves as both the consumer and the provider queue. Its working
 * addition is purge, which drains the queue and returns the removed elements in their queue order.
 */
package tv.caldelio.threeready.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;

public class BlockingQueue<E> extends LinkedBlockingQueue<E> implements QueueConsumer<E>, QueueProvider<E> {

    private static final long serialVersionUID = -4355953418185867870L;
    @Override
    public void cancelQueuedCommand(E e) {
    }

    @Override
    public Collection<PlaybackCommand> remove(long cmdId)  throws InterruptedException{
        return null;
    }

    @Override
    public Collection<E> purge() throws InterruptedException {
        Collection<E> res = null;

        // The size is read once and used only to choose the branch and size the list. If it is
        // zero, an immutable empty list is returned even if elements arrive right after. Otherwise
        // poll drains until empty, so later arrivals are collected as well.
        final int size = this.size();
        if (size > 0) {
            res = new ArrayList<E>(size);
            E e;
            while ((e = poll()) != null) {
                res.add(e);
            }
        } else {
            res = Collections.emptyList();
        }

        return res;
    }
}
