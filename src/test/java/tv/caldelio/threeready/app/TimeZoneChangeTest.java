/*
 * Checks that each ACTION_TIMEZONE_CHANGED broadcast makes the app recreate MainActivity and land
 * on Home again, twice in a row.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/**
 * TimeZoneChanged: a time-zone change recreates the activity, which comes back to Home; the
 * next change does too.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneChangeTest {

    private static final long LIMIT_MS = 90_000;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void eachTimeZoneChangeRecreatesTheActivityBackToHome() {
        MainActivity first = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(first), AppRun.runUntil(() -> AppRun.isShown(first, HomeFragment.class), LIMIT_MS));

        // A second pass proves that the recreated activity handles the next change as well.
        for (int change = 0; change < 2; change++) {
            // Read from Navigator on every pass, since after the first change the launched
            // activity is no longer the current one.
            MainActivity before = Components.get(Navigator.class).getActivity();
            before.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            assertTrue(AppRun.describe(before), AppRun.runUntil(() -> {
                MainActivity now = Components.get(Navigator.class).getActivity();
                // A different instance showing HomeFragment counts as success; the same activity
                // with Home does not.
                return now != before && AppRun.isShown(now, HomeFragment.class);
            }, LIMIT_MS));
        }
    }
}
