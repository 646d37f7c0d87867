/*
 * Takes the internet away and gives it back by overwriting the static ping address that
 * ProjectInternetChecker holds. Between those steps it checks how the app reacts at start-up and
 * while on Home. The first test starts with no internet, retries into a second dialog and picks
 * the offline choice. It then expects the restored-connection message after a connectivity
 * broadcast. The second loses the connection on Home, expects playback to stop, and retries to
 * resume it. The @After step restores the address from AppSettings, because the changed static
 * outlives each test in the same JVM.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import dorsafen.otv.sdk.OTVVideoView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sun.misc.Unsafe;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.data.dorsafen.generic.ProjectInternetChecker;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.notification.InternetNotificationDialog;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.types.FlowType;

/**
 * No internet: the app's internet check pings local_config's ping_address. This host
 * answers a ping to any IP address, so the tests take the internet away by pointing the check at a
 * host name that doesn't resolve, and give it back with the shipped address.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionTest {

    private static final long LIMIT_MS = 90_000;
    /** A reserved top-level domain: never resolves. */
    private static final String NO_INTERNET = "no-internet.invalid";

    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @After
    public void giveTheInternetBack() {
        // Runs even after a failed test, so the static address is never left pointing at the
        // unresolvable host for the next test.
        pingAddress(Components.get(AppSettings.class).getPingAddress());
    }

    @Test
    public void withoutInternetTheStartOffersRetryAndOfflineRunsTheOfflineFlow() {
        pingAddress(NO_INTERNET);
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        InternetNotificationDialog dialog = runUntilADialogShows(null);
        // The dialog has two buttons. Index 0 is used as Retry and index 1 as the offline choice.
        assertEquals(AppRun.describe(activity), 2, buttons(dialog).getChildCount());

        // Retry runs the check again: still no internet, so a dialog comes back
        buttons(dialog).getChildAt(0).performClick();
        // The first dialog is passed as the one to ignore, so only a newly shown dialog ends the
        // wait.
        InternetNotificationDialog again = runUntilADialogShows(dialog);

        buttons(again).getChildAt(1).performClick();
        StartupFlow flow = Components.get(StartupFlow.class);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> flow.isStartupFinished()
                && AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertEquals(FlowType.NoInternetOffline, flow.getFlowType());
        assertTrue(Components.get(FeatureControl.class).isOffline());

        // the internet comes back: the app started offline offers the restart
        pingAddress(Components.get(AppSettings.class).getPingAddress());
        // The address is restored before the broadcast, so any check the app runs in response
        // already reaches the ping target.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The header text comes from Translator and is looked for in AppRun.describe, so the test
        // holds in whatever language the config sets.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.describe(activity).contains(
                Components.get(Translator.class).get("SCREEN_ALERT_CONNECTION_RESTORED_HEADER")), LIMIT_MS));
    }

    @Test
    public void connectionLostOnHomeStopsPlaybackAndRetryResumesIt() {
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        OTVVideoView player = AppRun.runUntilPlaying(activity, LIMIT_MS);
        assertNotNull(AppRun.describe(activity), player);

        pingAddress(NO_INTERNET);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        InternetNotificationDialog dialog = runUntilADialogShows(null);
        // Playback must already be stopped by the time the dialog has shown.
        assertFalse(player.isPlaying());

        pingAddress(Components.get(AppSettings.class).getPingAddress());
        // The address is restored before Retry, so the check Retry runs succeeds, playback resumes
        // and the dialog closes.
        buttons(dialog).getChildAt(0).performClick();
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));
        assertFalse(AppRun.describe(activity), AppRun.isShown(activity, InternetNotificationDialog.class));
    }

    /** Runs until an InternetNotificationDialog other than the given one shows; returns it. */
    private InternetNotificationDialog runUntilADialogShows(InternetNotificationDialog other) {
        InternetNotificationDialog[] shown = new InternetNotificationDialog[1];
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> (shown[0] = (InternetNotificationDialog) AppRun.shown(activity)
                .stream().filter(f -> f instanceof InternetNotificationDialog && f != other).findFirst().orElse(null)) != null, LIMIT_MS));
        return shown[0];
    }

    /**
     * Finds the button row by id in the dialog's own window. getDialog must be non-null, so the
     * dialog has to be showing.
     */
    private static ViewGroup buttons(DialogFragment dialog) {
        return dialog.getDialog().findViewById(R.id.btns_layout);
    }

    /**
     * Points the app's internet check at an address. ProjectInternetChecker reads ping_address of
     * the local config it loaded once, into a static final, when it is first used; the app's
     * classes live as long as the test JVM, so the address is written there.
     */
    private static void pingAddress(String address) {
        try {
            // Forces the class to initialise first. Its initialisation, if it ran later, would
            // load the address from the config and replace the one written here.
            Class.forName(ProjectInternetChecker.class.getName(), true, ProjectInternetChecker.class.getClassLoader());
            Field field = ProjectInternetChecker.class.getDeclaredField("PING_ADDRESS");
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            // Field.set cannot change a static final, so the value is written with Unsafe at the
            // field's static base and offset.
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), address);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a renamed field, are rethrown unchecked so the calling
            // test fails at once.
            throw new IllegalStateException(e);
        }
    }
}
