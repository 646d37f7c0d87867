package tv.caldelio.threeready.ui.generic.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The timeout that hides the player UI and leaves idle screens, on the main looper clock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInactivityDetectorTest {

    private int timeouts;
    /**
     * The timeout is 1000 ms, and each firing adds one to timeouts.
     */
    private final UserInactivityDetector detector = new UserInactivityDetector(1000, () -> timeouts++);

    @Test
    public void firesOnceAfterTheTimeoutAndInteractionRestartsItOnlyWhileRunning() {
        detector.start();
        advance(600);
        // This restarts the timeout at 600 ms, so it fires at 1600 ms: nothing at 1200, once at
        // 1600.
        detector.onInteraction();
        advance(600);
        assertEquals(0, timeouts);
        advance(400);
        assertEquals(1, timeouts);
        advance(5000);
        assertEquals(1, timeouts);

        // after firing the detector is no longer running: an interaction does not arm it again
        detector.onInteraction();
        advance(5000);
        assertEquals(1, timeouts);
    }

    @Test
    public void stopCancelsThePendingTimeout() {
        detector.start();
        advance(900);
        detector.stop();
        // After stop, an interaction does not re-arm the timeout either.
        detector.onInteraction();
        advance(5000);
        assertEquals(0, timeouts);
    }

    private static void advance(long millis) {
        // In PAUSED looper mode, posted work runs only as this moves the main looper's clock
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
