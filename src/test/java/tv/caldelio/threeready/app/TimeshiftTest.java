/*
 * Drives the live player through its MediaSession callback and through the remote's play/pause
 * key. After watchTheLastChannel, the callback is read by reflection from the player fragment's
 * playbackAssistantController. Skip-next and skip-previous must then zap to channels 2 and 1. The
 * test waits, with up to three limits, until the programme has run long enough and pausing is
 * allowed. It then pauses into a live replay, seeks one minute back and resumes. Every step is
 * checked against the shared state of PlaybackDetailsManager.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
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
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Transport controls and timeshift: the MediaSession's controls zap and pause the player,
 * and a seek in the paused timeshift moves the position.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeshiftTest {

    /**
     * Upper bound, 90 seconds, for each runUntil wait; the wait for the programme to run long
     * enough takes three of them.
     */
    private static final long LIMIT_MS = 90_000;

    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void transportControlsZapPauseAndSeekBackInTheTimeshift() {
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        // Starts the app on the last channel and returns the player view whose isPlaying the
        // checks read.
        OTVVideoView player = AppRun.watchTheLastChannel(activity);
        Navigator navigator = Components.get(Navigator.class);
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);
        // the system hands the session's transport controls to its callback (Robolectric's
        // MediaController does not reach the session)
        MediaSession.Callback controls = ReflectionHelpers.getField(
                ReflectionHelpers.getField(navigator.getPlayerFragment(), "playbackAssistantController"), "mediaSessionCallback");

        controls.onSkipToNext();
        // Next must zap to channel 2, and the player must play that channel's live stream.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getChannelData().getActiveChannelNumber() == 2
                && player.isPlaying() && String.valueOf(playback.getPlaybackUrl()).endsWith("/ch-caldelio-nachrichten/live.m3u8"), LIMIT_MS));
        controls.onSkipToPrevious();
        // Previous must return to channel 1; the last two checks wait for the start command to
        // finish.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getChannelData().getActiveChannelNumber() == 1
                && player.isPlaying() && String.valueOf(playback.getPlaybackUrl()).endsWith("/ch-caldelio-eins/live.m3u8")
                // the app ignores play/pause until the start has ended (PlayerFragment.handlePlayPauseButton)
                && !playback.isCommandStarting(StartCommand.class) && playback.inPlaybackState(PlaybackState.Started), LIMIT_MS));

        // the seek below goes a minute back in the programme, so it has run for two minutes; pause is
        // refused in a programme's first restart_min_position_seconds (right after a programme change)
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getLivePlayerData() != null
                && System.currentTimeMillis() - playback.getLivePlayerData().getStart() > 150_000
                && playback.canPauseOrRestart(), 3 * LIMIT_MS));

        // pause (the remote's key): the live channel goes on as a paused timeshift
        Remote.press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // A position past 120_000 ms is possible because the wait above let the programme run for
        // more than 150_000 ms, so a one-minute seek back stays inside it.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.isLiveReplayPlaybackType()
                && playback.getExclusiveDetails().getState() == PlaybackState.Paused
                && playback.getExclusiveDetails().getPosition() > 120_000, LIMIT_MS));
        // Read once the pause holds, as the base for the seek target.
        long paused = playback.getExclusiveDetails().getPosition();

        // Paused at, say, 150_000 ms, this seeks to 90_000 ms; the check below allows up to 10_000
        // ms either way.
        controls.onSeekTo(paused - 60_000);
        assertTrue("from " + paused + " to " + playback.getExclusiveDetails().getPosition(), AppRun.runUntil(
                () -> Math.abs(playback.getExclusiveDetails().getPosition() - (paused - 60_000)) < 10_000, LIMIT_MS));
        // The seek moves within the timeshift only and keeps channel 1 active.
        assertEquals(1, playback.getChannelData().getActiveChannelNumber());

        // Play must resume the paused timeshift, both in the player view and in the exclusive
        // details' state.
        controls.onPlay();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> player.isPlaying()
                && playback.getExclusiveDetails().getState() == PlaybackState.Started, LIMIT_MS));
    }
}
