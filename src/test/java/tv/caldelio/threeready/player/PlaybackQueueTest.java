/*
 * Exercises PlaybackQueue with stub collaborators. Results go into a list through a
 * ResultDispatcher lambda. The dispatcher reports nothing dispatched, and the control provider
 * hands out one SpyControl for every domain. The queue reaches these through weak references, and
 * holding them in final fields keeps them reachable for the whole test. processCommand accepts or
 * rejects a user command and sends failures to the result dispatcher. drain polls the queue until
 * it is empty, and assertFailure checks the single result recorded for a command.
 */
package tv.caldelio.threeready.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.player.commands.DemoStartCommand;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.ResumeCommand;
import tv.caldelio.threeready.player.commands.StopEventCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.controls.SpyControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.model.PlaybackStatus;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.Result;

/** The user command queue: order, late commands, and how a new command relates to queued ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackQueueTest {

    /**
     * Every Result the queue dispatches, in order; assertFailure searches it.
     */
    private final List<Result> results = new ArrayList<>();
    private final ResultDispatcher resultDispatcher = results::add;
    /**
     * Reports no last, failed or dispatching command and discards no events, so only the queue's
     * own state decides each outcome.
     */
    private final PlaybackDispatcher idleDispatcher = new PlaybackDispatcher() {
        @Override public PlaybackCommand getLastCommand() { return null; }
        @Override public PlaybackCommand getLastFailedCommand() { return null; }
        @Override public PlaybackCommand getDispatchingCommand() { return null; }
        @Override public boolean discardEvent(EventResult event) { return false; }
    };
    /**
     * Gives the same SpyControl whatever the domain; the other methods return null.
     */
    private final ControlProvider controls = new ControlProvider() {
        @Override public PlaybackControl getControl(PlaybackDomain domain) { return control; }
        @Override public List<PlaybackStatus> getStatus() { return null; }
        @Override public PlaybackDetailsBuilder getExclusiveDetails() { return null; }
        @Override public Map<PlaybackDomain, PlaybackDetailsBuilder> getDetails() { return null; }
        @Override public PlaybackEntireState getPlaybackEntireState() { return null; }
    };

    /**
     * Created in createQueue before the queue, and read lazily by controls.getControl.
     */
    private SpyControl control;
    private PlaybackQueue queue;

    @Before
    public void createQueue() {
        control = new SpyControl(RuntimeEnvironment.getApplication(), PlaybackDomain.Demo);
        queue = new PlaybackQueue(new WeakReference<>(resultDispatcher),
                new WeakReference<>(idleDispatcher), new WeakReference<>(controls));
    }

    @Test
    public void eventCommandsLeaveFirstAndUserCommandsInArrivalOrder() throws Exception {
        PlaybackCommand start = start(1);
        PlaybackCommand jump = new JumpCommand(2, 1000, false);
        // Both user commands are accepted into the queue in arrival order.
        assertTrue(queue.processCommand(start));
        assertTrue(queue.processCommand(jump));
        StopEventCommand event = new StopEventCommand(PlaybackEvent.PlaybackFailed, PlaybackType.Demo, control, null);
        // The event command is offered last but must leave first.
        queue.offerEventCommand(event);

        assertEquals(Arrays.asList(event, start, jump), drain());
    }

    @Test
    public void commandOlderThanTheLastAcceptedFailsAsDelayed() throws Exception {
        // Id 5 is accepted, so any later command with a lower id is too late.
        assertTrue(queue.processCommand(start(5)));
        PlaybackCommand late = start(4);
        assertFalse(queue.processCommand(late));
        // The rejection is reported as exactly one Delayed failure.
        assertFailure(late, FailureReason.Delayed);
        // An equal id of 5 is still accepted, so only lower ids count as delayed.
        assertTrue(queue.processCommand(new JumpCommand(5, 1000, false)));
    }

    @Test
    public void newStartCancelsTheQueuedStart() throws Exception {
        PlaybackCommand first = start(1);
        PlaybackCommand second = start(2);
        queue.processCommand(first);
        // The newer start is accepted and replaces the one still queued.
        assertTrue(queue.processCommand(second));

        assertFailure(first, FailureReason.Cancelled);
        assertEquals(Arrays.asList(second), drain());
    }

    @Test
    public void jumpsCumulateAndPauseWithResumeCancelBoth() throws Exception {
        PlaybackCommand start = start(1);
        queue.processCommand(start);
        PlaybackCommand firstJump = new JumpCommand(2, 5000, false);
        queue.processCommand(firstJump);
        // This jump merges with the queued one: 5000 + (-2000) = 3000, kept under id 3, and the
        // first jump is cancelled.
        assertTrue(queue.processCommand(new JumpCommand(3, -2000, false)));
        PlaybackCommand pause = new PauseCommand(4);
        // The pause is queued behind the merged jump.
        assertTrue(queue.processCommand(pause));
        PlaybackCommand resume = new ResumeCommand(5);
        // The resume is refused, and it takes the queued pause with it: both are cancelled.
        assertFalse(queue.processCommand(resume));

        assertFailure(firstJump, FailureReason.Cancelled);
        assertFailure(pause, FailureReason.Cancelled);
        assertFailure(resume, FailureReason.Cancelled);
        // Only the start and the merged jump remain, in that order.
        List<PlaybackCommand> left = drain();
        assertEquals(2, left.size());
        assertSame(start, left.get(0));
        assertEquals(3, left.get(1).getId());
        assertEquals(3000, ((JumpCommand) left.get(1)).getPosition());
    }

    /**
     * The start command targets the spy control with an empty bundle.
     */
    private PlaybackCommand start(long id) {
        return new DemoStartCommand(id, PlaybackType.Demo, control, new Bundle(), null, false);
    }

    /**
     * A zero timeout makes poll return null once the queue is empty, instead of waiting.
     */
    private List<PlaybackCommand> drain() throws InterruptedException {
        List<PlaybackCommand> commands = new ArrayList<>();
        for (PlaybackCommand cmd; (cmd = queue.poll(0, TimeUnit.MILLISECONDS)) != null; ) {
            commands.add(cmd);
        }
        assertNull(queue.peek());
        return commands;
    }

    /**
     * Expects exactly one result matching the command, and it must be an ExactFailure with that
     * reason; any other Result type fails the cast.
     */
    private void assertFailure(PlaybackCommand command, FailureReason reason) {
        List<FailureReason> reasons = new ArrayList<>();
        for (Result result : results) {
            if (result.matches(command)) {
                reasons.add(((ExactFailure) result).getReason());
            }
        }
        assertEquals(Arrays.asList(reason), reasons);
    }
}
