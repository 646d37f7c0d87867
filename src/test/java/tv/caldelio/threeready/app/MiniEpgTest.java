/*
 * Drives the app on Robolectric with remote key presses to check the mini EPG over live TV. The
 * first test opens it with RIGHT, steps to another channel, tunes it with OK, then reopens it,
 * expands the grid and follows a past programme's link to a started activity. The second test
 * checks that a locked card's lock icon stays visible after a parental unlock. Each test begins
 * with watchTheLastChannel, which fills the activity, player, playback and navigator fields that
 * the polled lambdas read. Every wait goes through AppRun.runUntil with LIMIT_MS, and a failed
 * wait reports AppRun.describe of the activity.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import dorsafen.otv.sdk.OTVVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.miniepg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.miniepg.view.MiniExpandableProgramGuideGridView;
import tv.caldelio.threeready.ui.miniepg.view.MiniExpandableProgramGuideView;

/**
 * Mini EPG: over live TV, RIGHT opens it and moves to the next channel, OK tunes that channel;
 * in the expanded guide a past programme with a deep link goes to its app (here: the store, as the
 * app is not installed).
 */
@RunWith(RobolectricTestRunner.class)
public class MiniEpgTest {

    /**
     * Upper bound for every AppRun.runUntil wait here; its boolean result is what each assertTrue
     * checks.
     */
    private static final long LIMIT_MS = 90_000;

    /**
     * Set by watchTheLastChannel at the start of each test and read later inside the polled
     * lambdas.
     */
    private MainActivity activity;
    private OTVVideoView player;
    private PlaybackDetailsManager playback;
    private Navigator navigator;

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, before either test launches the app.
        AppRun.backend();
    }

    @Test
    public void miniEpgTunesTheChosenChannelAndOpensADeepLink() {
        watchTheLastChannel();

        // The first RIGHT opens the guide on the playing channel and does not move yet, so the
        // expected channel is the current one.
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> showsChannel("ch-caldelio-eins"), LIMIT_MS));
        // Only this second RIGHT moves the selection to the next channel.
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> showsChannel("ch-caldelio-nachrichten"), LIMIT_MS));
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // All three parts must hold: the manager's channel id, a stream URL ending in that
        // channel's live path, and a playing player, so an id change without a new stream fails.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> "ch-caldelio-nachrichten".equals(playback.getChannelId())
                && playback.getPlaybackUrl() != null && playback.getPlaybackUrl().endsWith("/hls/ch-caldelio-nachrichten/live.m3u8")
                && player.isPlaying(), LIMIT_MS));

        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        // Waiting until no content overlay is shown makes the next RIGHT reopen the guide rather
        // than act on the one being closed.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> !navigator.isContentOverlayDisplayed(), LIMIT_MS));
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The reopened guide starts on the channel just tuned, not on the first one.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> showsChannel("ch-caldelio-nachrichten"), LIMIT_MS));
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> showsChannel("ch-kinderwelt"), LIMIT_MS));
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // Found once and reused, because the loop and the expansion check both act on this same
        // grid.
        MiniExpandableProgramGuideGridView grid = AppRun.find(guide(), MiniExpandableProgramGuideGridView.class);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(grid::isExpanded, LIMIT_MS));

        // UP moves to the programme before; Kinderwelt has no catch-up, and two of its three
        // programmes have a deep link.
        for (int i = 0; i < 3 && guide().getSelectedBroadcast().getValidLink() == null; i++) {
            // Copied to a local so the lambda below can capture it; the loop runs at most three
            // times and stops as soon as the selected programme has a link.
            int above = grid.getSelectedPosition() - 1;
            grid.setSelectedPosition(above);
            // This wait's result is not asserted, because the assertion on the final selection
            // follows the loop.
            AppRun.runUntil(() -> grid.getSelectedPosition() == above && guide().getSelectedBroadcast() != null, LIMIT_MS);
        }
        Broadcast past = guide().getSelectedBroadcast();
        assertTrue(past.getTitle(), past.isPast() && past.getValidLink() != null);

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // A one-slot array, because the lambda cannot assign a local; getNextStartedActivity takes
        // the intent from Robolectric's queue of started activities.
        Intent[] started = new Intent[1];
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, LIMIT_MS));
        // The started intent's data must name the target package.
        assertTrue(started[0].toString(), started[0].getDataString().contains("de.kinderwelt.mediathek"));
    }

    @Test
    public void unsubscribedChannelsCardStaysLockedWhenTheRatingChanges() {
        watchTheLastChannel();

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> showsChannel("ch-caldelio-eins"), LIMIT_MS));
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT steps backwards, here from the current channel to the one before it.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> showsChannel("ch-nachtkanal"), LIMIT_MS));
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> showsChannel("ch-kinoplus"), LIMIT_MS));
        MiniExpandableProgramGuideGridView grid = AppRun.find(guide(), MiniExpandableProgramGuideGridView.class);
        // Holds the lock icon found inside the polled lambda so that it can be checked again after
        // the unlock.
        View[] lock = new View[1];
        // Waits until the selected card's view holder is laid out and its lock icon is visible;
        // until then findViewHolderForAdapterPosition returns null.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> grid.findViewHolderForAdapterPosition(grid.getSelectedPosition()) != null
                && (lock[0] = grid.findViewHolderForAdapterPosition(grid.getSelectedPosition()).itemView.findViewById(R.id.program_guide_card_lock_icon_selector))
                .getVisibility() == View.VISIBLE, LIMIT_MS));

        // Unlocking the shown programme is a rating change for every card; Kino Plus isn't subscribed.
        Components.get(ParentalControlManager.class).unlockContent(guide().getSelectedBroadcast());
        // Checked right after the unlock with no wait, so it reads the icon as the unlock call
        // leaves it.
        assertEquals(View.VISIBLE, lock[0].getVisibility());
    }

    /** Whether the mini EPG shows the given channel's programme. */
    private boolean showsChannel(String channelId) {
        // Returns null while no guide is attached, hence the null check before reading the
        // selection.
        MiniExpandableProgramGuideView guide = guide();
        Broadcast selected = guide == null ? null : guide.getSelectedBroadcast();
        // The fragment must also be shown, so a guide view left in the hierarchy after closing
        // does not count.
        return AppRun.isShown(activity, MiniEpgFragment.class) && selected != null && channelId.equals(selected.getChannelId());
    }

    private MiniExpandableProgramGuideView guide() {
        // Searches the whole decor view, so the guide is found wherever it is attached.
        return AppRun.find(activity.getWindow().getDecorView(), MiniExpandableProgramGuideView.class);
    }

    /** Starts the app to Home over the playing last channel, then BACK hides Home as the remote would. */
    private void watchTheLastChannel() {
        // Launches with the known CASN and false as the second argument, then waits on the app's
        // own future.
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        player = AppRun.watchTheLastChannel(activity);
        playback = Components.get(PlaybackDetailsManager.class);
        // Both tests' channel steps assume that playback starts at active channel number 1.
        assertEquals(1, playback.getChannelData().getActiveChannelNumber());
        navigator = Components.get(Navigator.class);
    }
}
