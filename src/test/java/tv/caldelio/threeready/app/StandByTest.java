/*
 * Exercises standby with Robolectric's ActivityController: screen-off and screen-on broadcasts are
 * sent with sendBroadcast, and the activity is paused, stopped, restarted and resumed around them.
 * The first test runs both orders of screen-on and restart. Each time it expects StartupFlow to
 * report a finished StandBy flow with a Home fragment other than the one shown before. The second
 * test starts with a sign-on the backend refuses, dismisses the refusal for the offline flow, and
 * after standby expects exactly one FailedAuthenticationDialog. Each test sets the controller and
 * activity fields, which the helpers read.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.dialog.FailedAuthenticationDialog;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.types.FlowType;

/** Standby: screen off, then on, runs the StandBy flow back to Home (open_home_after_standby). */
@RunWith(RobolectricTestRunner.class)
public class StandByTest {

    private static final long LIMIT_MS = 90_000;

    /**
     * Kept so the tests can drive the activity's lifecycle steps themselves.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void screenOffAndOnRunsTheStandByFlowToHomeWhicheverComesFirst() {
        controller = AppRun.launch(AppRun.KNOWN_CASN, false);
        activity = controller.get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        // Playback must be running before standby, so the flow starts from a playing channel.
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));

        // the screen comes on before the activity starts again
        HomeFragment home = home();
        screen(Intent.ACTION_SCREEN_OFF);
        // Pause, then stop, like a real screen-off; restart and resume below bring the activity
        // back.
        controller.pause().stop();
        screen(Intent.ACTION_SCREEN_ON);
        controller.restart().resume();
        assertTheStandByFlowShowsANewHome(home);

        // the activity starts again before the screen comes on
        home = home();
        screen(Intent.ACTION_SCREEN_OFF);
        controller.pause().stop();
        // Reversed order: the activity resumes while the screen is still off, and screen-on
        // follows.
        controller.restart().resume();
        screen(Intent.ACTION_SCREEN_ON);
        assertTheStandByFlowShowsANewHome(home);
    }

    @Test
    public void aSignOnRefusedAgainAfterStandByShowsOneDialog() {
        // "999" instead of KNOWN_CASN: the test relies on the backend refusing this sign-on and
        // waits for the dialog it causes.
        controller = AppRun.launch("999", false);
        activity = controller.get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> failedAuthenticationDialogs() == 1, LIMIT_MS));
        FailedAuthenticationDialog refused = (FailedAuthenticationDialog) AppRun.shown(activity).stream()
                .filter(FailedAuthenticationDialog.class::isInstance).findFirst().get();
        // The second button of btns_layout; the wait that follows expects the
        // NoAuthenticatedOffline flow to finish on Home.
        refused.getDialog().<ViewGroup>findViewById(R.id.btns_layout).getChildAt(1).performClick();
        StartupFlow flow = Components.get(StartupFlow.class);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> flow.getFlowType() == FlowType.NoAuthenticatedOffline
                && flow.isStartupFinished() && home() != null, LIMIT_MS));

        screen(Intent.ACTION_SCREEN_OFF);
        controller.pause().stop();
        screen(Intent.ACTION_SCREEN_ON);
        controller.restart().resume();
        // the StandBy flow signs on again and is refused: the step of the earlier flow shows nothing
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> flow.getFlowType() == FlowType.StandBy
                && failedAuthenticationDialogs() > 0, LIMIT_MS));
        // Exactly one after waiting for more than zero: a dialog shown by the earlier flow's step
        // as well would make this two.
        assertEquals(AppRun.describe(activity), 1, failedAuthenticationDialogs());
    }

    private long failedAuthenticationDialogs() {
        // Counts only dialogs among AppRun.shown(activity); 0 when none is shown.
        return AppRun.shown(activity).stream().filter(FailedAuthenticationDialog.class::isInstance).count();
    }

    /** The StandBy flow ends on a Home of its own (the flow clears the back stack first). */
    private void assertTheStandByFlowShowsANewHome(HomeFragment before) {
        StartupFlow flow = Components.get(StartupFlow.class);
        // home() != before compares instances, so a Home reused from before the standby does not
        // count.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> flow.getFlowType() == FlowType.StandBy
                && flow.isStartupFinished() && home() != null && home() != before, LIMIT_MS));
    }

    private HomeFragment home() {
        // The first shown HomeFragment, or null when none is shown yet.
        return (HomeFragment) AppRun.shown(activity).stream().filter(HomeFragment.class::isInstance).findFirst().orElse(null);
    }

    /** The system's screen broadcast, delivered before the next lifecycle step. */
    private void screen(String action) {
        activity.sendBroadcast(new Intent(action));
        // The condition is true at once, so the wait returns straight away; the limit is never
        // reached.
        AppRun.runUntil(() -> true, LIMIT_MS);
    }
}
