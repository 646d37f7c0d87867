/*
 * Two Robolectric tests start the app over the playing last channel, with Home hidden, then zap
 * with the remote: one by CHANNEL_UP and one by the digit 4. watchTheLastChannel fills the shared
 * fields at the start of each test and checks that channel number 1 is playing.
 * playsTheCurrentChannel then reads those fields to tie the stream URL to the channel id the app
 * has tuned.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import dorsafen.otv.sdk.OTVVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.ChannelSwitchDialog;

/** Live TV: from Home the user goes back to the player and zaps with the remote. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * Polling limit for each wait: 90 seconds.
     */
    private static final long LIMIT_MS = 90_000;

    /**
     * Set by watchTheLastChannel, so each test must call it before it reads these fields.
     */
    private MainActivity activity;
    private OTVVideoView player;
    private PlaybackDetailsManager playback;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void channelUpPlaysTheNextChannelsStream() {
        watchTheLastChannel();
        // Channel and URL are taken before the key press, so the wait and the asserts below can
        // see that they changed.
        String channel = playback.getChannelId();
        String url = playback.getPlaybackUrl();

        Remote.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);

        // A new channel id alone is not enough: the condition also needs that channel's live URL
        // and a playing player.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> !channel.equals(playback.getChannelId()) && playsTheCurrentChannel(), LIMIT_MS));
        // From active number 1, CHANNEL_UP lands on number 2.
        assertEquals(2, playback.getChannelData().getActiveChannelNumber());
        assertNotEquals(url, playback.getPlaybackUrl());
        // the zap banner shows the channel's logo, loaded from the backend's image service
        ImageView logo = activity.findViewById(R.id.player_channel_info).findViewById(R.id.player_channel_logo_image);
        // This wait has no describe message, so a timeout reports no screen texts.
        assertTrue(AppRun.runUntil(() -> logo.getDrawable() instanceof BitmapDrawable, LIMIT_MS));
    }

    @Test
    public void digitKeyOpensTheChannelSwitchDialogAndTunesThatChannel() {
        watchTheLastChannel();

        Remote.press(activity, KeyEvent.KEYCODE_4);
        // Checked right after the key press with no wait, so the dialog must already be shown when
        // the press returns.
        assertTrue(AppRun.describe(activity), AppRun.isShown(activity, ChannelSwitchDialog.class));

        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> playback.getChannelData().getActiveChannelNumber() == 4 && playsTheCurrentChannel(), LIMIT_MS));
        // Once the tuning is done, the dialog must be gone.
        assertFalse(AppRun.describe(activity), AppRun.isShown(activity, ChannelSwitchDialog.class));
    }

    /** The player plays the live stream of the channel the app has tuned. */
    private boolean playsTheCurrentChannel() {
        String url = playback.getPlaybackUrl();
        // The null guard keeps endsWith from throwing. For channel id "ch-caldelio-eins", the URL
        // must end in "/hls/ch-caldelio-eins/live.m3u8".
        return url != null && url.endsWith("/hls/" + playback.getChannelId() + "/live.m3u8") && player.isPlaying();
    }

    /** Starts the app to Home over the playing last channel, then BACK hides Home as the remote would. */
    private void watchTheLastChannel() {
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        player = AppRun.watchTheLastChannel(activity);
        playback = Components.get(PlaybackDetailsManager.class);
        // Precondition for both tests: they start from active channel number 1.
        assertEquals(1, playback.getChannelData().getActiveChannelNumber());
    }
}
