package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.ui.account.dialog.FailedAuthenticationDialog;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.FtiParentalControlScreenFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/** The start: MainActivity launched from the manifest runs each startup flow to its screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static final long LIMIT_MS = 90_000;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void normalFlowCachesChannelsAndShowsHome() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();

        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        try (Cursor channels = activity.getContentResolver().query(TvContract.Channel.CONTENT_URI, null, null, null, null)) {
            assertEquals(5, channels.getCount());
        }
        try (Cursor broadcasts = activity.getContentResolver().query(TvContract.Broadcast.CONTENT_URI, null, null, null, null)) {
            assertTrue(broadcasts.getCount() > 0);
        }
    }

    @Test
    public void firstRunAsksForTheParentalPin() {
        MainActivity activity = AppRun.launch(AppRun.NEW_DEVICE_CASN, true).get();

        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, FtiParentalControlScreenFragment.class), LIMIT_MS));
        assertFalse(new File(activity.getFilesDir(), "fti").exists());
    }

    @Test
    public void refusedSignOnShowsTheFailedAuthenticationDialog() {
        MainActivity activity = AppRun.launch("999", false).get();

        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, FailedAuthenticationDialog.class), LIMIT_MS));
        assertFalse(AppRun.isShown(activity, HomeFragment.class));
    }
}
