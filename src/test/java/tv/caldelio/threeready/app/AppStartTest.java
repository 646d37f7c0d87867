/*
 * Launches MainActivity against the backend replacement and drives each startup flow to its
 * screen, waiting with AppRun.runUntil up to LIMIT_MS at each step. A known CASN goes straight to
 * Home with channels cached. A new device goes through the landing screen and parental PIN setup.
 * An unknown CASN gets the failed-authentication dialog, then offline Home. Remote keys are sent
 * as down and up KeyEvents, and every assertion carries AppRun.describe(activity) as its message.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.ui.account.dialog.FailedAuthenticationDialog;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.LandingScreen;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.LoadingFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.FtiParentalControlScreenFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.SuccessfulPinSetupFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.CreatePinDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.types.FlowType;

/** The start: MainActivity launched from the manifest runs each startup flow to its screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Upper bound in milliseconds for each single wait, not for a whole test.
     */
    private static final long LIMIT_MS = 90_000;

    /**
     * Runs once for the class, so all its tests share one backend.
     */
    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void normalFlowCachesChannelsAndShowsHomeOverTheLastChannel() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();

        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));
        try (Cursor channels = activity.getContentResolver().query(TvContract.Channel.CONTENT_URI, null, null, null, null)) {
            // The backend's channel list has six entries, and all of them must be in the content
            // provider.
            assertEquals(6, channels.getCount());
        }
        try (Cursor broadcasts = activity.getContentResolver().query(TvContract.Broadcast.CONTENT_URI, null, null, null, null)) {
            assertTrue(broadcasts.getCount() > 0);
        }
    }

    @Test
    public void firstRunAsksForTheParentalPin() {
        // Only the first-run flow launches with true as the second argument.
        MainActivity activity = AppRun.launch(AppRun.NEW_DEVICE_CASN, true).get();

        // the landing screen waits for its Login (or Subscribe) and shows no loading screen
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, LandingScreen.class), LIMIT_MS));
        // Checked right after the landing screen appears, by the transaction tag BaseFragment
        // builds for LoadingFragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BaseFragment.buildTransactionTag(LoadingFragment.class)));
        activity.findViewById(R.id.login_button).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, FtiParentalControlScreenFragment.class), LIMIT_MS));
        // The "fti" file is absent until the flow finishes, and present at its end.
        assertFalse(new File(activity.getFilesDir(), "fti").exists());

        activity.findViewById(R.id.fti_fragment_first_button).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, CreatePinDialog.class), LIMIT_MS));
        CreatePinDialog dialog = (CreatePinDialog) AppRun.shown(activity).stream()
                .filter(CreatePinDialog.class::isInstance).findFirst().get();
        // pin_title comes from the ui module's R, not the dorsafen R imported above.
        TextView title = dialog.getDialog().findViewById(tv.caldelio.threeready.ui.R.id.pin_title);
        String enterTitle = title.getText().toString();

        // The first entry changes the dialog's title. A mismatching second entry (2581) keeps the
        // dialog open and changes the title again. Typing 2580 once more then leads to the success
        // screen.
        typePin(dialog, "2580");
        String confirmTitle = title.getText().toString();
        assertNotEquals(AppRun.describe(activity), enterTitle, confirmTitle);
        typePin(dialog, "2581");
        assertTrue(AppRun.describe(activity), AppRun.isShown(activity, CreatePinDialog.class));
        assertNotEquals(AppRun.describe(activity), confirmTitle, title.getText().toString());
        typePin(dialog, "2580");

        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, SuccessfulPinSetupFragment.class), LIMIT_MS));
        activity.findViewById(R.id.fti_fragment_first_button).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertTrue(new File(activity.getFilesDir(), "fti").exists());
    }

    /** Presses the digit keys on the remote while the PIN dialog has the focus. */
    private static void typePin(DialogFragment dialog, String pin) {
        for (char digit : pin.toCharArray()) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so the digit '5' gives KEYCODE_0 + 5, which
            // is KEYCODE_5.
            int code = KeyEvent.KEYCODE_0 + (digit - '0');
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        AppRun.runUntil(() -> true, LIMIT_MS);
    }

    @Test
    public void refusedSignOnShowsTheFailedAuthenticationDialog() {
        // "999" is a CASN the backend refuses, which leads to the failed-authentication dialog
        // instead of Home.
        MainActivity activity = AppRun.launch("999", false).get();

        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, FailedAuthenticationDialog.class), LIMIT_MS));
        assertFalse(AppRun.isShown(activity, HomeFragment.class));
        FailedAuthenticationDialog refused = failedAuthenticationDialog(activity);

        // Try again signs on again: the refusal shows one dialog again
        refused.getDialog().<ViewGroup>findViewById(tv.caldelio.threeready.ui.R.id.btns_layout).getChildAt(0).performClick();
        // f != refused asks for a new dialog instance, not the first one still on screen.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.shown(activity).stream()
                .anyMatch(f -> f instanceof FailedAuthenticationDialog && f != refused), LIMIT_MS));
        FailedAuthenticationDialog again = failedAuthenticationDialog(activity);

        // use offline: the offline Home, with no dialog left over it
        again.getDialog().<ViewGroup>findViewById(tv.caldelio.threeready.ui.R.id.btns_layout).getChildAt(1).performClick();
        // The flow is read from the component registry to check how startup ended, not only what
        // is shown.
        StartupFlow flow = Components.get(StartupFlow.class);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> flow.isStartupFinished()
                && AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertEquals(FlowType.NoAuthenticatedOffline, flow.getFlowType());
        assertFalse(AppRun.describe(activity), AppRun.isShown(activity, FailedAuthenticationDialog.class));
    }

    /** The one FailedAuthenticationDialog shown. */
    private static FailedAuthenticationDialog failedAuthenticationDialog(MainActivity activity) {
        // Fails unless exactly one dialog is shown, so a dialog left over from an earlier try
        // breaks the test here.
        List<Fragment> dialogs = AppRun.shown(activity).stream()
                .filter(FailedAuthenticationDialog.class::isInstance).collect(Collectors.toList());
        assertEquals(AppRun.describe(activity), 1, dialogs.size());
        return (FailedAuthenticationDialog) dialogs.get(0);
    }
}
