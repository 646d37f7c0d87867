/*
 * Drives the app under Robolectric from Home into live playback, then opens the detail page of one
 * channel's current programme and presses Play until the demo player runs. It then opens the
 * current programme of another channel and clicks the second card of the play options. The last
 * wait checks that the live-replay playback took its channel id and the stream URL path from that
 * programme. Every wait polls through AppRun.runUntil with the shared limit and uses
 * AppRun.describe(activity) as the failure message, so a timeout shows what was on screen.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;

import dorsafen.otv.sdk.OTVVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.PlayOptionsDialog;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/**
 * Start-over of the programme on air straight after a demo: the live replay takes its
 * channel from the programme's channel, not from the demo that played before.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayAfterDemoTest {

    /**
     * Upper bound for each polling wait, in milliseconds: 90_000 is 90 seconds.
     */
    private static final long LIMIT_MS = 90_000;

    @BeforeClass
    public static void startBackend() {
        // Runs once per class, before any activity is launched in a test.
        AppRun.backend();
    }

    @Test
    public void startOverAfterADemoPlaysTheProgrammesChannel() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        // The view returned here is checked for isPlaying later in the test; a null result fails
        // the next assert.
        OTVVideoView player = AppRun.runUntilPlaying(activity, LIMIT_MS);
        assertNotNull(AppRun.describe(activity), player);
        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        // The services are fetched only after launch and are then read inside the polling lambdas.
        Navigator navigator = Components.get(Navigator.class);
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);
        TvHandler tv = Components.get(TvHandler.class);
        // Play's label in the current language, so Remote.choose matches the visible text and not
        // the key.
        String play = Components.get(Translator.class).get("SCREEN_DETAIL_PLAY_BUTTON");

        // channel 5 isn't subscribed: Play on its programme's detail page plays the demo
        navigator.showBroadcastDetails(tv.getLivePlayerData("ch-kinoplus", null).blockingFirst());
        // Remote.choose sits inside the condition, so it is tried again on each poll until the
        // page is shown and the button is found.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class)
                && Remote.choose(activity, play), LIMIT_MS));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getPlayerType() == PlaybackDetailsManager.PlayerType.DEMO_PLAYER
                && player.isPlaying(), LIMIT_MS));

        // the programme on air on channel 4 (sport): Play offers live and from its start, and the
        // second card starts it over on channel 4, not on the demo's (no) channel
        Broadcast match = tv.getLivePlayerData("ch-sportarena", null).blockingFirst();
        navigator.showBroadcastDetails(match);
        // The title check makes sure Play is chosen on the new programme's page and not on the
        // earlier demo page.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.shown(activity).stream().anyMatch(f -> f instanceof BroadcastDetailsFragment
                && AppRun.texts(f.getView()).contains(match.getTitle())) && Remote.choose(activity, play), LIMIT_MS));
        // One-element array because a lambda can capture only effectively final locals; the loop
        // stores the grid it finds in slot 0.
        HorizontalGridView[] cards = new HorizontalGridView[1];
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> {
            for (Fragment f : AppRun.shown(activity)) {
                if (f instanceof PlayOptionsDialog && f.getView() != null) {
                    cards[0] = f.getView().findViewById(R.id.options_action_grid).findViewById(R.id.labeled_stripe_grid);
                }
            }
            // Adapter position 1 is the second card; its view holder is non-null only once that
            // card is laid out, so the click below cannot miss.
            return cards[0] != null && cards[0].findViewHolderForAdapterPosition(1) != null;
        }, LIMIT_MS));
        cards[0].findViewHolderForAdapterPosition(1).itemView.performClick();

        // String.valueOf turns a null URL into "null", so contains never throws. All four checks
        // must hold on the same poll.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.isLiveReplayPlaybackType()
                && "ch-sportarena".equals(playback.getChannelData().getId())
                && String.valueOf(playback.getPlaybackUrl()).contains("/ch-sportarena/") && player.isPlaying(), LIMIT_MS));
    }
}
