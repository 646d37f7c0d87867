package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.session.MediaSession;
import android.view.KeyEvent;

import dorsafen.otv.sdk.OTVVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/**
 * Transport controls and timeshift (J9): the MediaSession's controls zap and pause the player,
 * and a seek in the paused timeshift moves the position.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeshiftTest {

    private static final long LIMIT_MS = 90_000;

    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void transportControlsZapPauseAndSeekBackInTheTimeshift() {
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        OTVVideoView player = AppRun.runUntilPlaying(activity, LIMIT_MS);
        assertNotNull(AppRun.describe(activity), player);
        press(KeyEvent.KEYCODE_BACK);
        Navigator navigator = Components.get(Navigator.class);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> !navigator.isContentOverlayDisplayed(), LIMIT_MS));
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);
        // the system hands the session's transport controls to its callback (Robolectric's
        // MediaController does not reach the session)
        MediaSession.Callback controls = ReflectionHelpers.getField(
                ReflectionHelpers.getField(navigator.getPlayerFragment(), "playbackAssistantController"), "mediaSessionCallback");

        controls.onSkipToNext();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getChannelData().getActiveChannelNumber() == 2
                && player.isPlaying() && String.valueOf(playback.getPlaybackUrl()).endsWith("/ch-caldelio-nachrichten/live.m3u8"), LIMIT_MS));
        controls.onSkipToPrevious();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getChannelData().getActiveChannelNumber() == 1
                && player.isPlaying() && String.valueOf(playback.getPlaybackUrl()).endsWith("/ch-caldelio-eins/live.m3u8"), LIMIT_MS));

        // pause (the remote's key): the live channel goes on as a paused timeshift
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.isLiveReplayPlaybackType()
                && playback.getExclusiveDetails().getState() == PlaybackState.Paused
                && playback.getExclusiveDetails().getPosition() > 120_000, LIMIT_MS));
        long paused = playback.getExclusiveDetails().getPosition();

        controls.onSeekTo(paused - 60_000);
        assertTrue("from " + paused + " to " + playback.getExclusiveDetails().getPosition(), AppRun.runUntil(
                () -> Math.abs(playback.getExclusiveDetails().getPosition() - (paused - 60_000)) < 10_000, LIMIT_MS));
        assertEquals(1, playback.getChannelData().getActiveChannelNumber());

        controls.onPlay();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> player.isPlaying()
                && playback.getExclusiveDetails().getState() == PlaybackState.Started, LIMIT_MS));
    }

    /** Presses a key on the remote: down and up through the activity. */
    private void press(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppRun.runUntil(() -> false, 300);
    }
}
