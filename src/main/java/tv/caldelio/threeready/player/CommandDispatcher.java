package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.OperationCanceledException;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.ClearCommand;
import tv.caldelio.threeready.player.commands.ForceStopCommand;
import tv.caldelio.threeready.player.commands.InactivateCommand;
import tv.caldelio.threeready.player.commands.ReleaseCommand;
import tv.caldelio.threeready.player.commands.ResumeCommand;
import tv.caldelio.threeready.player.commands.StopCommand;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.Failure;
import tv.caldelio.threeready.player.results.Result;

/**
 * Dispatcher of commands to different PlaybackControl, if command is play trigger and it's not for the same domain and type as current then
 * it will trigger stop for current trigger and then command is dispatched to the control.
 *
 */
class CommandDispatcher implements Lifecycleable, PlaybackDispatcher
{
    static final String TAG = LogTag.makeTag(CommandDispatcher.class);

    private QueueProvider<PlaybackCommand> commandQ;

    private QueueProvider<Result> resultQ;

    private final WeakReference<ControlProvider> controller;

    private final PlaybackPlugin plugin;

    private final WeakReference<ResultDispatcher> resultDispatcher;

    private volatile PlaybackCommand dispatchingCommand;
    private volatile StartCommand lastCommand;
    private volatile StartCommand lastFailedCommand;


    private final DispatchCommandRunnable runnable = new DispatchCommandRunnable();

    private Handler dispatchHandler;

    /**
     * A {@link Handler} used for synchronous {@link PlaybackCommand} execution.
     */
    private ExecuteHandler executeHandler;

    CommandDispatcher(QueueProvider<PlaybackCommand> commandQ, QueueProvider<Result> resultQ,
                      WeakReference<ControlProvider> controller, WeakReference<ResultDispatcher> resultDispatcher,
                      PlaybackPlugin plugin) {
        this.commandQ = commandQ;
        this.resultQ = resultQ;
        this.controller = controller;
        this.plugin = plugin;
        this.resultDispatcher = resultDispatcher;
    }

    @Override
    public void onCreate() {
        //create the execute handler before starting the dispatch handler
        executeHandler = createExecuteHandler();

        HandlerThread t = new HandlerThread(":dispatchC");
        t.start();
        dispatchHandler = new Handler(t.getLooper());
        dispatchHandler.post(runnable);

        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        // Stopping the loop first ends it after the current take; the interrupt below unblocks a
        // take or wait that is already pending.
        stopDispatching();

        Looper l = dispatchHandler.getLooper();
        l.quit();
        l.getThread().interrupt();
        dispatchHandler = null;

        l = executeHandler.getLooper();
        l.quit();
        l.getThread().interrupt();
        executeHandler = null;

        commandQ = null;
        resultQ = null;

        Log.d(TAG, "DESTROYED");
    }

    @Override
    public boolean discardEvent(EventResult result) {
        // Check if current dispatching command discards the event.
        final PlaybackCommand cmd = dispatchingCommand;
        if (cmd != null) {
            return cmd.discards(result);
        }

        return false;
    }

    public StartCommand getLastCommand() {
        return lastCommand;
    }

    public StartCommand getLastFailedCommand() {
        return lastFailedCommand;
    }

    public void stopDispatching() {
        runnable.cancel();
    }

    void dispatchNextCommand() {
        try {
            PlaybackCommand cmd = commandQ.take();
            Log.all(TAG, "Took from command Q: " + cmd);

            dispatchingCommand = cmd;
            dispatchCommand(cmd);
        } catch (InterruptedException e) {
            Log.all(TAG, "Interrupted while waiting for next PlaybackCommand", Log.Level.Warn);
        } finally {
            // Cleared even on interrupt or failure, so discardEvent never sees a stale command.
            dispatchingCommand = null;
        }
    }

    /**
     * Create a new {@link ExecuteHandler} on a new separate Thread
     * for synchronous {@link PlaybackCommand} execution.
     *
     * @return the newly created {@link ExecuteHandler} instance.
     */
    private ExecuteHandler createExecuteHandler() {
        HandlerThread exec = new HandlerThread(":executeC");
        exec.start();
        return new ExecuteHandler(exec.getLooper());
    }

    /**
     * Dispose the old {@link ExecuteHandler} and recreate a new one.
     */
    private void recycleExecuteHandler() {
        // Quitting and interrupting abandons a command that may still be running there; a fresh
        // thread is created so later commands are not stuck behind it.
        executeHandler.getLooper().quit();
        executeHandler.getLooper().getThread().interrupt();
        executeHandler = createExecuteHandler();
    }

    private void dispatchCommand(PlaybackCommand cmd) {
        String ctag = TAG;
        ControlProvider cp = controller.get();
        Log.all(ctag, "dispatchCommand: " + cmd, Log.Level.Info);

        PlaybackEntireState state = cp.getPlaybackEntireState();

        Result result = null;
        try {
            if (cmd.isCancelled()) {
                throw new OperationCanceledException();
            }

            // Only for an exclusive LiveTvDvbC domain, and not for a force stop, does the injected
            // stop keep details by using a ClearCommand.
            final boolean mustInject = (
                    state.equalsExclusiveDomain(cmd.getDomain()) &&
                            cmd.getDomain() == PlaybackDomain.LiveTvDvbC  && !(cmd instanceof ForceStopCommand));

            CommandValidity validity = cmd.validate(state);
            switch (validity) {
                case Invalid:
                    throw new IllegalArgumentException("Invalid command ["+cmd+"] for state ["+state+"]");
                case Valid:
                    ; // all good, command is valid for current state of the playback
                    break;
                case TransitionalFastForwarding:
                case TransitionalInactive:
                case TransitionalPlaying:
                case TransitionalRewinding:
                case TransitionalStopped:
                    // inject a valid transitional command
                    PlaybackType type = state.exclusiveType;
                    PlaybackState target = plugin
                            .onBeforeInject(type.getDomain(), cmd.getDomain(), validity.targetState);

                    // The synthetic command is dispatched recursively on this same thread, so it
                    // runs to completion, including its own result wait, before this command
                    // continues.
                    PlaybackCommand syntcmd = createSyntheticCommand(type, target, mustInject);
                    Log.all(ctag, "Injecting: " + syntcmd);
                    dispatchCommand(syntcmd);
                    // refresh the state after transition
                    state = cp.getPlaybackEntireState();
                    // validate again
                    if (cmd.verify(state)) {
                        break;
                    }
                    throw new IllegalArgumentException("Invalid command ["+cmd+"] for state ["+state+"]");
                default:
                    throw new UnsupportedOperationException("Unknown command validity [" + validity + "]");
            }

            long timeout = 0;
            plugin.onBeforeResolve(cmd,state);
            // allow the command to initialise / alter its state
            cmd.resolve();
            cmd.afterResolve();

            // Stop the command if is cancelled before it start it's execution.
            if (cmd.isCancelled()) {
                throw new OperationCanceledException();
            }

            plugin.onAfterResolve(cmd, state);
            if (cmd.isCancelled()) {
                throw new OperationCanceledException();
            }

            plugin.onBeforeExecute(cmd, state, cp.getControl(cmd.getDomain()).getDetails());

            // purge all results while waiting for this one, we can't be sure what
            // of the results are still relevant
            Collection<Result> purged = resultQ.purge();
            if (purged.size() > 0) {
                Log.all(ctag, "Purged [" + purged.size() + "] obsolete results before execution");
            }

            timeout = cmd.getTimeout();

            // execute the command
            timeout = executeHandler.executeCommand(cmd, timeout, TimeUnit.MILLISECONDS);
            Log.all(ctag, "Command consumed: " + cmd);

            // keep waiting for the result
            while (true) {
                Log.all(ctag, "Waiting for next result..");
                final long start = System.nanoTime();
                // A non-positive timeout makes poll return null at once, which is reported as a
                // timeout.
                Result r = resultQ.poll(timeout, TimeUnit.MILLISECONDS);
                if (cmd.isCancelled()) {
                    //interrupt wait loop when cancelled
                    throw new OperationCanceledException();
                } else if (r == null) {
                    //throw exception when timed out
                    throw new PlaybackTimeoutException();
                }

                result = r;

                Log.all(ctag, "Result received, checking..");
                // subtract the amount elapsed while waiting for the result
                // we will probably have additional spins through the loop
                timeout -= TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

                if (cmd.isFulfilledBy(result)) {
                    // only then if they are relevant to the command/result pair
                    Log.all(ctag, "Result matched!");
                    break;
                }
            }
        } catch (InterruptedException e) {
            Log.all(ctag, "Interrupted while dispatching " + cmd, e, Log.Level.Error);
        } catch (OperationCanceledException e) {
            Log.all(ctag, "Cancelled while dispatching " + cmd, Log.Level.Warn);
            result = new ExactFailure(cmd.getId(), FailureReason.Cancelled, e);
        } catch (PlaybackTimeoutException e) {
            Log.all(ctag, "Timeout while executing " + cmd, e, Log.Level.Error);
            recycleExecuteHandler();
            result = new ExactFailure(cmd.getId(), FailureReason.TimedOut, e);
        } catch (IllegalArgumentException e) {
            Log.all(ctag, "Illegal Argument Exception " + cmd, e, Log.Level.Error);
            Log.all(ctag, e.getMessage(), Log.Level.Error);
            result = new ExactFailure(cmd.getId(), FailureReason.Invalid, e);
        } catch(SessionOpenException e) {
            Log.all(ctag, "Failed to open session for " + cmd, e, Log.Level.Error);
            result = new ExactFailure(cmd.getId(), FailureReason.InvalidSession , e);
        } catch(Exception e) {
            Log.all(ctag, "Failed to dispatch PlaybackCommand " + cmd, Log.Level.Error);
            if (cmd != null) {
                FailureReason reason = FailureReason.Generic;
                result = new ExactFailure(cmd.getId(), reason , e);
            }
        } finally {
            completeCommandResult(cmd, result);
        }
    }
    
    private void completeCommandResult(PlaybackCommand cmd, Result cr) {
        // Reached on interrupt, or when an early failure produced no result.
        if (cmd == null || cr == null)
        {
            Log.all(TAG,
                    "completeCommandResult with cmd[is null:" + (cmd == null)  + "] or cr[is null:" + (cr == null)
                            + "] null.");
            return;
        }
        
        // final form work on the result
        // dispatch the result to all its potential callbacks/registries
        // meaning, the result is basically complete
        cr.pairWith(cmd);
        // The id of the next queued command is passed along so the result can refer to it; it is
        // null when the queue is empty.
        cr.apply(cmd, getNextCmdId());

        // we take results from the queue sequentially,
        // so we will be dispatching in the same order as the commands were queued
        ResultDispatcher consumer = resultDispatcher.get();
        if (consumer != null) {
            final boolean isEvent = cmd instanceof EventCommand;
            // for EventCommands, we only dispatch the 'event' aspect
            // the corresponding 'start' PlaybackCommand already received its Result
            if (isEvent) {
                cr = ((EventCommand)cmd).getEventResult();
            }

            try {
                ControlProvider cp = controller.get();
                PlaybackDetailsBuilder builder = null;

                if (cmd.getDomain().exclusive) {
                    // result derived only to exclusive domains
                    builder = cp.getExclusiveDetails();
                } else {
                    builder = cp.getControl(cmd.getDomain()).getDetails();
                }

                // failed command - the ControlProvider.details do not reflect the Failure
                // recost the details on the basis of the command that Failed
                if (!builder.getState().active) {
                    // successful commands update the ControlProvider details themselves,
                    // but failed ones do not, we have to cost them now
                    cmd.decorate(builder);
                }

                cr.complete(builder.build());
            } catch (Exception e) {
                Log.all(TAG, "Failed to complete CommandResult", e, Log.Level.Error);
            }

            // Synthetic commands stay internal unless they are events; their results still update
            // state and reach plugins below.
            if (isEvent || !cmd.isSynthetic()) {
                // post the CommandResult
                consumer.postCommandResult(cr);
            }
        }

        // Only non-synthetic start commands on exclusive domains are recorded. A success clears
        // the last failure, while a failure keeps the last successful command.
        if (cmd.getDomain().exclusive) {
            // store the last command
            if (!cmd.isSynthetic() && cmd instanceof StartCommand) {
                if (cr.isFavorable()) {
                    lastCommand = (StartCommand) cmd;
                    lastFailedCommand = null;
                } else {
                    lastFailedCommand = (StartCommand) cmd;
                }
            }
        }

        // lastly, before we return,
        // give plugins a chance to act on the result now dispatched
        try {
            plugin.onResult(cmd, cr);
        } catch (Exception e) {
            Log.all(TAG, "Error while dispatching result to plugins", e, Log.Level.Error);
        }

        // After a start that did not fail, queued commands tied to its id are removed. Any errors
        // are ignored because this cleanup is optional.
        cancelNextStartFallbackCommands(cmd, cr);
    }
    
    /**
     * Create a synthetic command to satisfy a command that valid only for transitional result.
     *
     * @param type the type that is currently valid
     * @param state the target state
     * @param keepDetails true to use a {@link ClearCommand} instead of a {@link StopCommand} for the stopped state.
     *
     * @return a PlaybackCommand that will trigger a valid state
     */
    private PlaybackCommand createSyntheticCommand(PlaybackType type, PlaybackState state, boolean keepDetails) {
        ControlProvider cp = controller.get();
        if (null == cp) {
            throw new IllegalStateException("Cannot create synthetic command: missing ControlProvider");
        }
        PlaybackControl pc = cp.getControl(type.getDomain());

        PlaybackCommand cmd = null;
        // Only these four target states can be synthesised; any other plugin-chosen target fails
        // the command as Invalid.
        switch (state) {
            case Released:
                cmd = new ReleaseCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                break;
            case Stopped:
                if (keepDetails) {
                    cmd = new ClearCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                }
                else {
                    cmd = new StopCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                }
                break;
            case Inactive:
                cmd = new InactivateCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                break;
            case Started:
                cmd = new ResumeCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                break;
            default:
                throw new IllegalArgumentException("Don't know how to synthesise command for type [" + type + "] and target state [" + state + "]");
        }

        if (cmd instanceof ImplicitCommand) {
            ((ImplicitCommand)cmd).prepare(type, pc);
        }
        return cmd;
    }

    private void cancelNextStartFallbackCommands(PlaybackCommand cmd, Result cr)
    {
        try {
            if (!(cr instanceof Failure) && cmd instanceof StartCommand) {
                commandQ.remove(cmd.getId());
            }
        } catch(Exception e) {
            // do nothing
        }
    }

    public Long getNextCmdId () {
        Long val = null;
        try {
            // Errors while peeking are printed and yield null rather than failing completion.
            PlaybackCommand cmd = commandQ.peek();
            if (cmd != null) {
                val = cmd.getId();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public PlaybackCommand getDispatchingCommand() {
        return dispatchingCommand;
    }

    private final class DispatchCommandRunnable implements Runnable
    {
        private volatile boolean run = true;

        @Override
        public void run() {
            Log.d(TAG, "Started dispatching from queue.");
            // Each iteration blocks on the queue, so cancel takes effect only after the current
            // take returns or is interrupted.
            while (run) {
                dispatchNextCommand();
            }

            Log.d(TAG, "Stopped dispatching from queue.");
        }

        public void cancel() {
            run = false;
        }
    }

    private static final class ExecuteHandler extends Handler {

        /**
         * A state indicating whether the corresponding {@link PlaybackCommand}
         * has been processed.
         */
        private volatile boolean executing = false;

        /**
         * A locking mechanism based on a {@link Lock} and a {@link Condition}
         * which, together, facilitate directing communication across threads.
         */
        private final Lock lock = new ReentrantLock();
        private final Condition done = lock.newCondition();

        public ExecuteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackCommand cmd = (PlaybackCommand) msg.obj;

            try {
                // If execute throws, executing stays true and executeCommand times out, instead of
                // the caller seeing the exception.
                cmd.execute();
                // The lock is taken only after execute returns; the caller holds it only while not
                // awaiting, so the signal cannot be lost.
                lock.lockInterruptibly();
                try {
                    executing = false;
                    done.signal();
                } finally {
                    lock.unlock();
                }
            } catch (InterruptedException e) {
            } catch (RuntimeException e) {
                Log.all(TAG, "Failed to execute " + cmd, e, Log.Level.Error);
            }
        }

        /**
         * Execute a {@link PlaybackCommand} synchronously at the given timeout.
         * The method returns the left over timeout or throws a
         * {@link PlaybackTimeoutException} if the timeout elapsed without
         * executing the command.
         *
         * @param cmd The {@link PlaybackCommand} to execute.
         * @param timeout The maximum amount of time to wait for the command to execute.
         * @return The time left over from the given timeout after executing the command.
         */
        long executeCommand(PlaybackCommand cmd, long timeout, TimeUnit tu)
                throws InterruptedException, PlaybackTimeoutException {
            // Only one command is in flight per handler. The executing flag, not the signal alone,
            // decides completion, which guards against spurious wakeups.
            lock.lockInterruptibly();
            try {
                executing = true;
                long nanos = tu.toNanos(timeout);
                Message msg = obtainMessage();
                msg.obj = cmd;
                sendMessage(msg);
                while (executing && nanos > 0) {
                    nanos = done.awaitNanos(nanos);
                }
                if (executing) {
                    throw new PlaybackTimeoutException();
                }
                // Zero or negative leftover is possible only when execution finished right at the
                // deadline; the result wait then times out at once.
                return tu.convert(nanos, TimeUnit.NANOSECONDS);
            } finally {
                lock.unlock();
            }
        }
    }
}
