/*
 * Drives catch-up in the launched app. F12 pressed while watching live TV switches Home to the
 * Catchup menu item. The test then picks a card on its rail, opens its details and presses Play,
 * and checks the player's URL for that programme's catch-up stream. A second test builds a
 * ReplayControl directly and checks that an empty Bundle cannot open a session.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.controls.ReplayControl;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.StripeView;

/**
 * Catch-up: F12 on live TV opens the Catch-up page; a card's detail plays its catch-up stream; a
 * replay given neither channel nor broadcast fails to open its session.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchupTest {

    /**
     * Upper bound in milliseconds for each single wait.
     */
    private static final long LIMIT_MS = 90_000;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void f12ShowsCatchupCardsAndPlayPlaysTheChosenProgrammesCatchupStream() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        // Live TV must be playing before F12, since the test presses F12 on live TV.
        AppRun.watchTheLastChannel(activity);
        Navigator navigator = Components.get(Navigator.class);

        Remote.press(activity, KeyEvent.KEYCODE_F12);
        // A one-element array lets the condition lambda store the rail it finds.
        StripeView[] rail = new StripeView[1];
        // Because && stops at the first false term, the rail is looked up only once the Catchup
        // menu item is current. It counts only after it has at least one child.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.shown(activity).stream()
                .anyMatch(f -> f instanceof HomeFragment && ((HomeFragment) f).getCurrentMenuItem() != null
                        && "Catchup".equals(((HomeFragment) f).getCurrentMenuItem().getName()))
                && (rail[0] = AppRun.find(activity.getWindow().getDecorView(), StripeView.class)) != null
                && rail[0].getChildCount() > 0, LIMIT_MS));

        // the first film or show that has ended (not an episode, whose card opens its series, nor one
        // rated above the threshold, whose card asks for the PIN): RIGHT moves to its card, OK chooses it
        ArrayObjectAdapter cards = ((ItemBridgeAdapter) rail[0].getAdapter()).getAdapter();
        ParentalControlManager parental = Components.get(ParentalControlManager.class);
        int position = 0;
        // The instanceof test comes first so the casts after it run only on Broadcast items. A
        // card is skipped when it is not past, is an episode, or is restricted.
        while (!(cards.get(position) instanceof Broadcast) || !((Broadcast) cards.get(position)).isPast()
                || ((Broadcast) cards.get(position)).isEpisode() || parental.isRestricted((Broadcast) cards.get(position))) {
            position++;
        }
        Broadcast chosen = (Broadcast) cards.get(position);
        // The chosen programme must have catch-up for Play to reach a catch-up URL.
        assertTrue(chosen.hasValidCU());
        // An effectively final copy of position, for use in the lambda below.
        int at = position;
        rail[0].setSelectedPosition(at);
        // Selecting a position scrolls the rail; its view holder exists only once the card has
        // been laid out.
        assertTrue(AppRun.runUntil(() -> rail[0].findViewHolderForAdapterPosition(at) != null, LIMIT_MS));
        RecyclerView.ViewHolder card = rail[0].findViewHolderForAdapterPosition(at);
        card.itemView.performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class), LIMIT_MS));

        // The button label is read through Translator, so it matches whatever language the app
        // shows.
        String play = Components.get(Translator.class).get("SCREEN_DETAIL_PLAY_BUTTON");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> Remote.choose(activity, play), LIMIT_MS));
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getPlaybackUrl() != null
                && playback.getPlaybackUrl().endsWith("/hls/" + chosen.getChannelId() + "/catchup/" + chosen.getId() + ".m3u8"), LIMIT_MS));
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));
    }

    @Test
    public void replayWithoutChannelAndBroadcastFailsToOpenItsSession() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        ReplayControl replay = new ReplayControl(activity, PlaybackDomain.Replay, new FrameLayout(activity), null);
        // An empty Bundle carries neither channel nor broadcast, so opening the session must throw
        // SessionOpenException.
        assertThrows(SessionOpenException.class, () -> replay.openStreamingSession(new Bundle()));
    }
}
