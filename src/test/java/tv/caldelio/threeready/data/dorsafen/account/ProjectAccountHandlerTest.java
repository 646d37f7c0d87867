/*
 * Tests sign-on and PIN handling against the test backend. The device number is set through the
 * system property the app reads for it. authenticate subscribes to the handler's sign-on, then
 * polls Robolectric's started-service queue for the authenticate intent and runs
 * AuthenticationIntentService on it by hand, since Robolectric records started services without
 * running them. The sign-on results are then read back from the Session and Settings preferences.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.reactivex.observers.TestObserver;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.app.AppRun;
import tv.caldelio.threeready.app.ManifestApp;
import tv.caldelio.threeready.data.account.AuthenticationIntentService;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;

/** The account handler signs on with the device's CAS number through the authentication service. */
@RunWith(RobolectricTestRunner.class)
// the app as a device starts it: FirebaseInitProvider before App.onCreate (see ManifestApp)
@Config(application = ManifestApp.class)
public class ProjectAccountHandlerTest {

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    /** Sign-on. */
    @Test
    public void signOnByCasnStoresTheSessionAndAnUnknownDeviceIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // A number the backend does not know, so this sign-on must be refused.
        ShadowSystemProperties.override("persist.vendor.dorsafen.casn", "0099999999");
        TestObserver<Void> refused = authenticate();
        // A refusal errors the observable, stores no session token (the empty default comes back)
        // and broadcasts the failure action.
        refused.assertError(Exception.class);
        assertEquals("", Session.sessionToken.get(app, ""));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> AuthenticationIntentService.INTENT_ACTION_AUTHENTICATION_FAILED.equals(i.getAction())));

        // Same test, second attempt; the Session and Settings values checked next come from this
        // sign-on.
        ShadowSystemProperties.override("persist.vendor.dorsafen.casn", AppRun.KNOWN_CASN);
        authenticate().assertComplete();
        assertEquals("acc-1001", Session.accountId.get(app, ""));
        assertTrue(!Session.sessionToken.get(app, "").isEmpty() && !Session.refreshToken.get(app, "").isEmpty());
        // The expiry must lie in the future.
        assertTrue(Session.sessionExpiration.get(app, 0L) > System.currentTimeMillis());
        assertTrue(Settings.authenticated.get(app, false));
        // The threshold is 16, matching the Rated16 age restriction in the next test.
        assertEquals(16, Settings.parentalControlThreshold.get(app, 0L));
    }

    /** PIN validation, the lock after the third wrong PIN as PinDialog reads it, and the threshold. */
    @Test
    public void pinsAreValidatedAndLockedAfterThreeWrongTries() throws Exception {
        ShadowSystemProperties.override("persist.vendor.dorsafen.casn", AppRun.KNOWN_CASN);
        // Signed on through the service handler directly rather than through the intent service.
        Components.get(AccountServiceHandler.class).authenticate(AuthenticationTrigger.STARTUP);
        AccountHandler handler = Components.get(AccountHandler.class);

        assertEquals(ParentalRating.Rated16, handler.getAgeRestriction().blockingGet());
        assertTrue(handler.hasPin(PinType.PARENTAL).blockingGet());
        // 1234 is the correct parental PIN and completes; blockingGet returns the error, so
        // non-null below means refused.
        handler.validatePin("1234", PinType.PARENTAL).blockingAwait();
        assertNotNull(handler.validatePin("0000", PinType.PARENTAL).blockingGet());
        // One wrong try does not lock.
        assertEquals(0L, (long) handler.getRemainingLockTime(PinType.PARENTAL).blockingGet());

        assertNotNull(handler.validatePin("1111", PinType.PARENTAL).blockingGet());
        assertNotNull(handler.validatePin("2222", PinType.PARENTAL).blockingGet());
        long lock = handler.getRemainingLockTime(PinType.PARENTAL).blockingGet();
        // The third wrong PIN starts a 300-second lock; read right away, the remaining time is
        // above 290 and at most 300.
        assertTrue("lock seconds " + lock, lock > 290 && lock <= 300);
        // locked: the right PIN is refused too; the other PIN type is not affected
        assertNotNull(handler.validatePin("1234", PinType.PARENTAL).blockingGet());
        // The ACCESS PIN 1234 is still accepted during the parental lock.
        handler.validatePin("1234", PinType.ACCESS).blockingAwait();
    }

    /** Subscribes as the startup step does and runs the service the handler starts, as the system would. */
    private static TestObserver<Void> authenticate() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestObserver<Void> observer = Components.get(AccountHandler.class)
                .authenticate(AuthenticationTrigger.STARTUP).test();
        Intent started = null;
        // Up to 250 rounds of 20 ms, about five seconds, each draining the queue; started services
        // with other actions are dropped.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            for (Intent next; started == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                started = AuthenticationIntentService.INTENT_ACTION_AUTHENTICATE.equals(next.getAction()) ? next : null;
            }
        }
        Robolectric.buildIntentService(AuthenticationIntentService.class, started).create().handleIntent();
        // Returns after ten seconds even if unfinished; the caller's assertComplete or assertError
        // decides.
        observer.await(10, TimeUnit.SECONDS);
        return observer;
    }
}
