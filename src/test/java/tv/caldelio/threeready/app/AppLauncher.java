package tv.caldelio.threeready.app;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/**
 * Starts the app (README: the start command): the backend replacement, then MainActivity from the
 * manifest; prints each screen it shows until Home, with its texts. Not part of the test run.
 * -Dapp.fti=true runs the first-time flow; -Dapp.casn=... picks the device's CAS number;
 * -Dapp.logcat=true prints logcat.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void startBackend() {
        // Logcat goes to stdout only when asked, so the screen prints stay readable.
        if (Boolean.getBoolean("app.logcat")) {
            ShadowLog.stream = System.out;
        }
        // The backend starts before MainActivity exists, since its URL reaches the app through
        // system properties.
        System.out.println("backend: " + AppRun.backend().baseUrl());
    }

    @Test
    public void start() {
        ActivityController<MainActivity> controller = AppRun.launch(
                System.getProperty("app.casn", AppRun.KNOWN_CASN), Boolean.getBoolean("app.fti"));
        MainActivity activity = controller.get();
        // A one-element array is used because the lambda cannot assign a local.
        String[] last = {""};
        boolean home = AppRun.runUntil(() -> {
            String now = AppRun.describe(activity);
            now += "step " + AppRun.currentStep() + "\n";
            // A screen is printed only when the screen or step changes, so the 20 ms polls add no
            // repeats.
            if (!now.equals(last[0])) {
                System.out.println("---- screen\n" + now);
                last[0] = now;
            }
            return AppRun.isShown(activity, HomeFragment.class);
        }, Long.getLong("app.seconds", 60) * 1000);
        System.out.println(home ? "---- Home shown" : "---- Home not reached");
        // This check runs even when Home was not reached, and waits up to 20 s more.
        boolean playing = AppRun.runUntilPlaying(activity, 20_000) != null;
        System.out.println(playing ? "---- the player plays the last channel" : "---- the player does not play");
    }
}
