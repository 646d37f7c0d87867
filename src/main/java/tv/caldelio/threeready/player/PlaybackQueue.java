/*
 * Serializes incoming playback commands onto one background handler thread. There each command is
 * checked for lateness, resolved if implicit, related against the queued and currently dispatching
 * commands, and then appended to a user queue. A consumer draws from two deques guarded by one
 * lock, taking event commands before user commands and blocking on a shared condition while both
 * are empty. Rejected or cancelled commands are reported as failure results through the result
 * dispatcher. onCreate must run before any offer, since it creates the handler that offers go
 * through.
 */
package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.Result;

public class PlaybackQueue implements Lifecycleable, QueueProvider<PlaybackCommand>, QueueConsumer<PlaybackCommand> {
    static final String TAG = LogTag.makeTag(PlaybackQueue.class);

    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled after each successful enqueue into either deque and awaited by take() and poll()
     * while both deques are empty.
     */
    private final Condition notEmpty = lock.newCondition();

    /**
     * Holds commands accepted by processCommand; it is the only deque that relations, remove(),
     * and isCommandQueued() look at.
     */
    private final Deque<PlaybackCommand> userQ = new LinkedList<>();
    private final Deque<EventCommand> eventQ = new LinkedList<>();
    /**
     * Created in onCreate(); offers made before that have no handler to send through.
     */
    private Handler offerHandler;

    /**
     * Id of the most recently enqueued user command. Starting at Long.MIN_VALUE means the first
     * command can never be judged late.
     */
    private volatile long lastCommandId = Long.MIN_VALUE;
    /**
     * Set only for StartCommands of an exclusive domain; prepareImplicitCommand uses its type to
     * find the control an implicit command acts on.
     */
    private volatile PlaybackCommand lastCommand;

    private final WeakReference<ResultDispatcher> resultDispatcher;
    private final WeakReference<PlaybackDispatcher> commandDispatcher;
    private final WeakReference<ControlProvider> controller;

    public PlaybackQueue(WeakReference<ResultDispatcher> resultDispatcher,
                         WeakReference<PlaybackDispatcher> commandDispatcher,
                         WeakReference<ControlProvider> controller) {
        this.resultDispatcher = resultDispatcher;
        this.commandDispatcher = commandDispatcher;
        this.controller = controller;
    }

    @Override
    public void onCreate() {
        HandlerThread handlerThread = new HandlerThread(":queuing");
        handlerThread.start();
        offerHandler = new Handler(handlerThread.getLooper(), new OfferCallback());
        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        // Quitting the looper stops further offers from being processed. The interrupt then
        // targets the handler thread, which may be blocked in lockInterruptibly() inside
        // processCommand.
        Looper looper = offerHandler.getLooper();
        looper.quit();
        looper.getThread().interrupt();
        clear();
        Log.d(TAG, "DESTROYED");
    }

    @Override
    public boolean offer(PlaybackCommand cmd) {
        // The return value reports only whether the message reached the handler, not whether
        // processCommand later accepted the command.
        cmd.offer();
        Message msg = offerHandler.obtainMessage();
        msg.obj = cmd;
        Log.all(TAG, "Offering command: " + cmd);
        return offerHandler.sendMessage(msg);
    }

    @Override
    public boolean offer(PlaybackCommand cmd, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException, ExecutionException {
        OfferTask offerTask = new OfferTask(cmd);
        // If post() fails, the short-circuit returns false without waiting. Otherwise get() blocks
        // for processCommand's boolean and throws TimeoutException if it has not finished in time,
        // or ExecutionException if it threw.
        return offerHandler.post(offerTask) && offerTask.get(timeout, unit);
    }

    @Override
    public PlaybackCommand take() throws InterruptedException {
        Log.all(TAG, "take() called");
        lock.lockInterruptibly();
        try {
            PlaybackCommand cmd;
            for (; ; ) {
                // Event commands are drained before any user command, so a pending event always
                // overtakes queued user commands.
                cmd = eventQ.poll();
                if (cmd != null) {
                    return cmd;
                }
                cmd = userQ.poll();
                if (cmd != null) {
                    return cmd;
                } else {
                    notEmpty.await();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public PlaybackCommand peek() throws InterruptedException {
        Log.all(TAG, "peek() called");
        lock.lockInterruptibly();
        try {
            PlaybackCommand cmd = eventQ.peek();
            return cmd != null ? cmd : userQ.peek();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public PlaybackCommand poll(long timeout, TimeUnit unit) throws InterruptedException {
        Log.all(TAG, "poll() called with: timeout = [" + timeout + "], unit = [" + unit + "]");
        lock.lockInterruptibly();
        try {
            // awaitNanos returns the time still left. For example, a 100 ms timeout starts at
            // 100,000,000 ns; a wake-up after 30 ms with both deques empty loops again with about
            // 70,000,000 ns, and null is returned once it reaches zero or below.
            long nanos = unit.toNanos(timeout);
            PlaybackCommand cmd;
            for (; ; ) {
                cmd = eventQ.poll();
                if (cmd != null) {
                    return cmd;
                }
                cmd = userQ.poll();
                if (cmd != null) {
                    return cmd;
                }
                if (nanos <= 0) {
                    return null;
                }else {
                    nanos = notEmpty.awaitNanos(nanos);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Collection<PlaybackCommand> remove(long cmdId) throws InterruptedException {
        Log.all(TAG, "remove() called with: cmdId = [" + cmdId + "]");
        lock.lockInterruptibly();
        try {
            if (!userQ.isEmpty()) {
                List<PlaybackCommand> removedCommands = new ArrayList<>();
                PlaybackCommand pc = userQ.peek();
                // Only a run of matching commands at the head is removed; the loop stops at the
                // first command with a different id. If the head does not match, an empty list is
                // returned even though the deque is non-empty.
                while (pc != null && pc.getId() == cmdId) {
                    removedCommands.add(pc);
                    cancelQueuedCommand(pc);
                    userQ.remove(pc);
                    pc = userQ.peek();
                }
                return removedCommands;
            }
        } finally {
            lock.unlock();
        }
        return Collections.emptyList();
    }

    @Override
    public Collection<PlaybackCommand> purge() throws InterruptedException {
        Log.all(TAG, "purge() called");
        lock.lockInterruptibly();
        try {
            // Drains event commands first, then user commands, in queue order. Unlike remove(), no
            // cancellation results are posted for purged commands.
            int size = eventQ.size() + userQ.size();
            if (size > 0) {
                List<PlaybackCommand> purged = new ArrayList<>(size);
                for (PlaybackCommand x; (x = eventQ.poll()) != null; ) {
                    purged.add(x);
                }
                for (PlaybackCommand x; (x = userQ.poll()) != null; ) {
                    purged.add(x);
                }
                return purged;
            }
        } finally {
            lock.unlock();
        }
        return Collections.emptyList();
    }

    /**
     * Runs on the handler thread, so commands are related and enqueued one at a time in offer
     * order. Implicit preparation happens before the lock is taken, because it only reads
     * lastCommand and the controls.
     */
    boolean processCommand(PlaybackCommand cmd) throws InterruptedException {
        if (discardDelayed(lastCommandId, cmd)) {
            return false;
        }
        if(cmd instanceof ImplicitCommand) {
            PlaybackCommand prevCommand = lastCommand;
            try {
                cmd = prepareImplicitCommand((ImplicitCommand) cmd, prevCommand);
            } catch (Exception e) {
                Log.all(TAG, "Failed to prepare ImplicitCommand", e, Log.Level.Error);
                postFailedResult(cmd, FailureReason.Generic);
                return false;
            }
        }
        lock.lockInterruptibly();
        try {
            // Walks from newest to oldest, so a later CancelSelf or CancelBoth can stop the scan
            // after some older commands were already removed and cancelled.
            Iterator<PlaybackCommand> iter = userQ.descendingIterator();
            while (iter.hasNext()) {
                PlaybackCommand userCmd = iter.next();
                PlaybackRelation relation = cmd.relate(userCmd, false);
                switch (relation) {
                    case None:
                        break;
                    case CancelOther:
                        Log.all(TAG, userCmd + " is cancelled by " + cmd);
                        iter.remove();
                        cancelQueuedCommand(userCmd);
                        break;
                    case Cumulate:
                        // The accumulated command replaces the queued one.
                        cmd.accumulate(userCmd);
                        Log.all(TAG, userCmd + " is cancelled by " + cmd);
                        iter.remove();
                        cancelQueuedCommand(userCmd);
                        break;
                    // Removes the queued command and then falls through into CancelSelf, so both
                    // commands end up with Cancelled results.
                    case CancelBoth:
                        Log.all(TAG, userCmd + " cancels and is cancelled by " + cmd);
                        iter.remove();
                        cancelQueuedCommand(userCmd);
                    case CancelSelf:
                        Log.all(TAG, cmd + " self cancelled after relating to " + userCmd);
                        postFailedResult(cmd, FailureReason.Cancelled);
                        return false;
                    default:
                        Log.all(TAG, "Unknown PlaybackRelation [" + relation + "]", Log.Level.Warn);
                }
            }

            PlaybackDispatcher playbackDispatcher = commandDispatcher.get();
            if (playbackDispatcher != null) {
                PlaybackCommand dCmd = playbackDispatcher.getDispatchingCommand();
                if (dCmd != null) {
                    // Relating with true compares against the command currently being dispatched.
                    // CancelBoth cancels it and falls through to reject the new command as well.
                    switch (cmd.relate(dCmd, true)) {
                        case None:
                            break;
                        case CancelBoth:
                            dCmd.cancel();
                        case CancelSelf:
                            Log.all(TAG, cmd + " self cancelled after relating to current command");
                            postFailedResult(cmd, FailureReason.Cancelled);
                            return false;
                        case CancelOther:
                            dCmd.cancel();
                            break;
                        default:
                            break;
                    }
                }
            }

            Log.all(TAG, "Try to put the new command into the queue.");
            boolean success = userQ.offer(cmd);

            if (success) {
                // Recording the id lets discardDelayed reject any command with a smaller id that
                // arrives afterwards.
                lastCommandId = cmd.getId();
                if(cmd.getDomain().exclusive && cmd instanceof StartCommand) {
                    this.lastCommand = cmd;
                    Log.all(TAG, "this.lastCommand:" + this.lastCommand.toString());
                }
                notEmpty.signal();
            }

            return success;
        } finally {
            lock.unlock();
        }
    }

    boolean offerEventCommand(EventCommand cmd) {
        lock.lock();
        try {
            boolean success = eventQ.offer(cmd);
            notEmpty.signal();
            return success;
        } finally {
            lock.unlock();
        }
    }

    boolean offerEventCommand(EventCommand cmd, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException, ExecutionException {
        lock.lockInterruptibly();
        try {
            boolean success = eventQ.offer(cmd);
            notEmpty.signal();
            return success;
        } finally {
            lock.unlock();
        }
    }

    private void clear() {
        lock.lock();
        try {
            eventQ.clear();
            userQ.clear();
        } finally {
            lock.unlock();
        }
    }

    private boolean discardDelayed(long lastId, PlaybackCommand cmd) {
        // Equal ids pass. For example, with lastId 7 a command with id 5 is failed as Delayed,
        // while one with id 7 or 8 continues.
        if (lastId > cmd.getId()) {
            Log.w(TAG, cmd.toString() + " was late so it is discarded.");
            postFailedResult(cmd, FailureReason.Delayed);
            return true;
        }
        return false;
    }

    private PlaybackCommand prepareImplicitCommand(ImplicitCommand implicitCommand, PlaybackCommand previousCommand) {
        // An implicit command is resolved against the type of the last exclusive StartCommand.
        // Without one, the IllegalStateException is turned into a Generic failure by
        // processCommand.
        if (previousCommand == null) {
            throw new IllegalStateException("Implicit [" + implicitCommand.getAction() + "] called without a previous explicit command");
        }

        PlaybackType prevType = previousCommand.getType();
        ControlProvider cp = controller.get();
        if (cp == null) {
            throw new IllegalStateException("Missing ControlProvider");
        }

        PlaybackControl playbackControl = cp.getControl(prevType.getDomain());
        if (playbackControl == null) {
            throw new IllegalStateException("Missing PlaybackControl for domain " + prevType.getDomain());
        }

        return implicitCommand.prepare(prevType, playbackControl);
    }

    private void postFailedResult(PlaybackCommand cmd, FailureReason reason) {
        // Pairs the failure with the command, so the result dispatcher can report it against that
        // command's id.
        Result result = new ExactFailure(cmd.getId(), reason, null);
        result.pairWith(cmd);
        resultDispatcher.get().postCommandResult(result);
    }

    @Override
    public void cancelQueuedCommand(PlaybackCommand cmd) {
        Log.all(TAG, "cancel command: " + cmd.toString());
        postFailedResult(cmd, FailureReason.Cancelled);

        // If the cancelled command was the basis for implicit commands, the basis falls back to
        // the dispatcher's last executed command. Otherwise, later implicit commands would resolve
        // against something that never ran.
        if(this.lastCommand == cmd) {
            PlaybackDispatcher playbackDispatcher = commandDispatcher.get();
            if(playbackDispatcher != null) {
                this.lastCommand = playbackDispatcher.getLastCommand();
                Log.all(TAG, "Using as last command the last executed: " + this.lastCommand);
            }
        }
    }

    /**
     * Only user commands are checked, not event commands. The method returns true on the first
     * queued command that is an instance of any given class, and returns false if interrupted
     * while waiting for the lock.
     */
    public boolean isCommandQueued(Class<? extends PlaybackCommand>... commandClass) {
        try {
            lock.lockInterruptibly();
            for (PlaybackCommand pc : userQ) {
                for (Class cl : commandClass) {
                    if (cl.isInstance(pc)) {
                        return true;
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.all(TAG, "Could not check if command is queued.", e, Log.Level.Error);
        } finally {
            // The lock is not held when lockInterruptibly() was interrupted.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return false;
    }

    /**
     * The single-argument FutureTask constructor takes OfferRunnable as a Callable, so get()
     * yields processCommand's boolean and rethrows its exceptions wrapped in ExecutionException.
     */
    private class OfferTask extends FutureTask<Boolean> {
        OfferTask(PlaybackCommand cmd) {
            super(new OfferRunnable(cmd));
        }
    }

    private class OfferRunnable implements Runnable, Callable<Boolean> {
        private final PlaybackCommand cmd;

        OfferRunnable(PlaybackCommand cmd) {
            this.cmd = cmd;
        }

        @Override
        public void run() {
            // Exceptions are logged here instead of propagating, because Runnable.run() cannot
            // throw checked exceptions.
            try {
                call();
            } catch (Exception e) {
                Log.all(TAG, "Failed to offer " + cmd, e, Log.Level.Error);
            }
        }

        @Override
        public Boolean call() throws Exception {
            return processCommand(cmd);
        }
    }

    private class OfferCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                Log.all(TAG, "process command:" + msg.obj.toString());
                // processCommand runs inside this log call, so removing the log line would also
                // stop the command from being processed.
                Log.all(TAG, "was processCommand success:" + processCommand((PlaybackCommand) msg.obj));
            } catch (Exception e) {
                Log.all(TAG, "Failed to offer " + msg.obj, e, Log.Level.Error);
            }
            // Returning true marks the message as handled even when processing failed; failures
            // are only logged.
            return true;
        }
    }

}
