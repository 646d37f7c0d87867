/*
 * Checks at start-up that the app's authenticated requests wait for the sign-on session. After
 * Home shows, the test polls TvCacheProxy from Components until its now-broadcast map fills, then
 * reads the suspension timeout stored through Session.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/** Sign-on at the start: the authenticated calls wait for its session. */
@RunWith(RobolectricTestRunner.class)
public class SignOnTest {

    /**
     * Upper bound, 90 seconds, for each runUntil wait.
     */
    private static final long LIMIT_MS = 90_000;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void theNowBroadcastsLoadOnceTheSessionIsStored() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));

        // Taken from Components after Home shows, so it is the instance the running app uses.
        TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
        // A filled map proves the now-broadcast request succeeded; the check below proves no
        // request was refused on the way.
        assertTrue(AppRun.runUntil(() -> !tvCacheProxy.isNowBroadcastMapEmpty(), LIMIT_MS));
        // no call went out without the session: none was refused, so no re-authentication started,
        // which would have suspended any other for authentication_suspend_seconds
        assertEquals(0L, (long) Session.suspensionTimeout.get(activity, 0L));
    }
}
