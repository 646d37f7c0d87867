/*
 * A Robolectric test tunes channel 6 over live TV and expects the lock view, with the player not
 * playing. OK opens the PIN dialog. A wrong PIN must change the dialog's title and leave the lock
 * in place, and the right PIN must close the dialog, hide the lock and play the channel's live
 * stream. typePin feeds digit keys straight to the dialog's window, and ScreenTextsTest also uses
 * it. The default time zone is saved when the class loads and put back after each test.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.TimeZone;

import dorsafen.otv.sdk.OTVVideoView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.pc.view.PlaybackLockView;

/**
 * Live parental lock: the protected channel's programme rated 18 is locked at the account's
 * threshold (16); OK asks for the PIN, a wrong one is refused, the right one unlocks and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalLockTest {

    private static final long LIMIT_MS = 90_000;
    /**
     * Read when the class loads, before any test runs, so it holds the zone in effect before any
     * test changed it.
     */
    private static final TimeZone HOST_ZONE = TimeZone.getDefault();

    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @After
    public void restoreTimeZone() {
        // Puts the saved zone back so that a change made in the test does not carry over to later
        // tests in the same JVM.
        TimeZone.setDefault(HOST_ZONE);
    }

    @Test
    public void ratedProgrammeOnTheProtectedChannelIsLockedUntilThePinIsEntered() {
        // Called before launch, so the app starts with it in effect.
        AppRun.setLocalNoon();
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        OTVVideoView player = AppRun.watchTheLastChannel(activity);
        Navigator navigator = Components.get(Navigator.class);
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);
        // Looked up once. The view stays in the window, and its visibility is read throughout the
        // test.
        PlaybackLockView lock = AppRun.find(activity.getWindow().getDecorView(), PlaybackLockView.class);

        Remote.press(activity, KeyEvent.KEYCODE_6);
        // The channel data is checked for null first, because it may not be set while tuning is
        // still going on.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> lock.getVisibility() == View.VISIBLE
                && playback.getChannelData() != null && playback.getChannelData().getActiveChannelNumber() == 6, LIMIT_MS));
        assertFalse(player.isPlaying());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, PinDialog.class), LIMIT_MS));
        // findFirst().get() cannot fail here, because the wait above already saw a PinDialog
        // shown.
        PinDialog dialog = (PinDialog) AppRun.shown(activity).stream().filter(PinDialog.class::isInstance).findFirst().get();
        TextView title = dialog.getDialog().findViewById(R.id.pin_title);
        // The title before any input. A change of it is the sign that the PIN was refused.
        String enterTitle = title.getText().toString();

        // "0000" must be refused: the title changes, the dialog stays and the lock remains
        // visible.
        typePin(dialog, "0000");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> !enterTitle.equals(title.getText().toString()), LIMIT_MS));
        assertTrue(AppRun.isShown(activity, PinDialog.class));
        assertEquals(View.VISIBLE, lock.getVisibility());

        // "1234" must be accepted: the dialog closes, the lock hides and the nachtkanal stream
        // plays.
        typePin(dialog, "1234");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> !AppRun.isShown(activity, PinDialog.class)
                && lock.getVisibility() != View.VISIBLE && player.isPlaying()
                && String.valueOf(playback.getPlaybackUrl()).endsWith("/hls/ch-nachtkanal/live.m3u8"), LIMIT_MS));
        assertNotEquals(View.VISIBLE, lock.getVisibility());
    }

    /** Presses the digit keys on the remote while the PIN dialog has the focus. */
    static void typePin(PinDialog dialog, String pin) {
        for (char digit : pin.toCharArray()) {
            // Digit key codes are consecutive from KEYCODE_0, so '7' gives KEYCODE_0 + 7, which is
            // KEYCODE_7. The pin must hold digits only.
            int code = KeyEvent.KEYCODE_0 + (digit - '0');
            // DOWN and UP are sent to the dialog's own window, so the keys reach the PIN entry and
            // not the activity below.
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }
}
