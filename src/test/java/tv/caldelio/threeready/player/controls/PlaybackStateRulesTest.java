/*
 * Exercises playback commands against a SpyControl in the Demo domain. A new control is built
 * before each test. Commands are bound to it through prepare, then validated or verified and
 * committed or executed, and the tests read back its state or the events, jump targets and results
 * it records. The tests cover which states allow start, pause and resume, events sent only on an
 * actual state change, jump targets clamped to the duration, positions taken during trick play,
 * the mapping from speed factor to step, and error extra codes kept per failure.
 */
package tv.caldelio.threeready.player.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.player.PlayerErrors;
import tv.caldelio.threeready.player.commands.DemoStartCommand;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.ResumeCommand;
import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.Result;
import tv.caldelio.threeready.player.results.VagueFailure;

/** Which commands may run from which playback state, and what they leave on the control. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackStateRulesTest {

    private SpyControl control;

    @Before
    public void createControl() {
        // A new control for each test keeps the states, events and jumps recorded by one test out
        // of the next.
        control = new SpyControl(RuntimeEnvironment.getApplication(), PlaybackDomain.Demo);
    }

    @Test
    public void startIsValidOnlyFromAnInactiveStateAndCommitsStarted() {
        DemoStartCommand start = new DemoStartCommand(1, PlaybackType.Demo, control, new Bundle(), null, false);
        PlaybackEntireState entireState = new PlaybackEntireState();
        for (PlaybackState state : PlaybackState.values()) {
            entireState.exclusiveState = state;
            // Every PlaybackState is tried: active ones give TransitionalStopped and inactive ones
            // give Valid; the failure message names the state.
            assertEquals(state.name(), state.active ? CommandValidity.TransitionalStopped : CommandValidity.Valid,
                    start.validate(entireState));
        }

        // Committing leaves the control Started even after the loop changed only the local
        // entire-state copy.
        start.commit();
        assertEquals(PlaybackState.Started, control.getCurrentState());
    }

    @Test
    public void pauseAndResumeRunOnlyFromTheOtherActiveState() {
        PauseCommand pause = prepare(new PauseCommand(1));
        ResumeCommand resume = prepare(new ResumeCommand(2));
        // In the control's initial state neither command verifies.
        assertFalse(pause.verify(null));
        assertFalse(resume.verify(null));

        control.applyState(PlaybackState.Started);
        // From Started only pause verifies, and committing it gives Paused.
        assertTrue(pause.verify(null));
        assertFalse(resume.verify(null));
        pause.commit();
        assertEquals(PlaybackState.Paused, control.getCurrentState());

        // A speed step is set while paused; resume then verifies and its commit resets the step to
        // 0.
        control.applySpeedStep(2);
        assertFalse(pause.verify(null));
        assertTrue(resume.verify(null));
        resume.commit();
        assertEquals(PlaybackState.Started, control.getCurrentState());
        assertEquals(0, control.getCurrentSpeedStep());
    }

    @Test
    public void stateChangeEventIsSentOnlyOnChange() {
        control.applyState(PlaybackState.Started);
        // The repeated Started sends nothing, so the two events come from the first Started and
        // from Paused.
        control.applyState(PlaybackState.Started);
        control.applyState(PlaybackState.Paused);
        assertEquals(Arrays.asList(PlaybackEvent.PlayerStateChanged, PlaybackEvent.PlayerStateChanged), control.events);
    }

    @Test
    public void jumpTargetIsClampedToTheDuration() {
        // Duration 100 000 and position 30 000; relative jumps apply to 30 000 each time: +90 000
        // gives 120 000, clamped to 100 000; −40 000 gives −10 000, clamped to 0; +10 000 gives 40
        // 000; the flagged jump is absolute at 20 000.
        control.applyDuration(100_000, Long.MAX_VALUE);
        control.applyPosition(30_000, true);
        prepare(new JumpCommand(1, 90_000, false)).execute();
        prepare(new JumpCommand(2, -40_000, false)).execute();
        prepare(new JumpCommand(3, 10_000, false)).execute();
        prepare(new JumpCommand(4, 20_000, true)).execute();
        assertEquals(Arrays.asList(100_000L, 0L, 40_000L, 20_000L), control.jumps);
    }

    @Test
    public void playerPositionsInTrickPlayAreTaken() {
        control.applyDuration(100_000, Long.MAX_VALUE);
        control.applyPosition(10_000, true);
        // at x8 (step 3 of {2, 4, 8}) the player reports 8 s of content within a second
        control.applySpeedStep(3);
        // Reported while at step 3, 18 000 becomes the current position as given.
        control.applyPosition(18_000, false);
        assertEquals(18_000, control.getCurrentPosition());
    }

    @Test
    public void speedFactorMapsToItsSignedStepOrNormalSpeed() {
        // steps {2, 4, 8}
        assertEquals(2, control.speedToStep(4));
        // A negative factor gives the negative step: 8 is the third step, so −8 maps to −3.
        assertEquals(-3, control.speedToStep(-8));
        assertEquals(0, control.speedToStep(1));
        // 1 means normal speed, and 3 is not in the table, so both map to 0.
        assertEquals(0, control.speedToStep(3));
    }

    @Test
    public void eachSspFailureKeepsItsOwnExtraCode() {
        control.onVideoUnavailable("input", PlayerErrors.MEDIA_ERROR_SSP, 4999);
        // The second failure has no extra code; its result must carry null rather than the first
        // failure's "4999".
        control.onVideoUnavailable("input", PlayerErrors.MEDIA_ERROR_SSP, null);
        List<String> extras = new ArrayList<>();
        for (Result result : control.results) {
            extras.add(((PlaybackException) ((VagueFailure) result).getThrowable()).getErrorExtraInfo());
        }
        assertEquals(Arrays.asList("4999", null), extras);
    }

    @SuppressWarnings("unchecked")
    private <T extends ImplicitCommand> T prepare(T command) {
        // Binds the command to the Demo type and the spy control, and casts the result back so
        // tests can call the concrete type's verify, commit or execute.
        return (T) command.prepare(PlaybackType.Demo, control);
    }
}
