/*
 * A Robolectric test on a 1920x1080 dp screen goes from Home through Settings, Lineup and My list
 * to the reordering screen. It moves the first channel down two places and saves, then returns to
 * live TV and checks that CHANNEL_UP follows the saved order. choose and assertNoRawKeys run on
 * every settings screen, so each screen is waited for, checked for untranslated keys and left
 * through the translated item. Settings.channelSortOrder is the stored value that shows the list
 * was saved.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup.ChannelLineupSettingsFragment;
import tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup.MyListSettingsFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning.MyListInfoFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning.MyListReorderingFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.settings.fragment.SettingsFragment;

/** My list: Settings → Lineup → My list → Create my list; the saved order is the zapping order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class MyListTest {

    /**
     * Polling limit for each wait: 90 seconds.
     */
    private static final long LIMIT_MS = 90_000;

    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void createdMyListIsSavedAndChannelUpFollowsIt() {
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);
        // Precondition: live TV starts on ch-caldelio-eins, the channel that is moved below.
        assertEquals("ch-caldelio-eins", playback.getChannelId());

        // Fully qualified because the R imported in this file is the dorsafen one, which is not
        // where this id is referenced.
        activity.findViewById(tv.caldelio.threeready.ui.R.id.main_menu_settings).performClick();
        choose(SettingsFragment.class, "SETTINGS_LINEUP");
        choose(ChannelLineupSettingsFragment.class, "SETTINGS_CHANNEL_LINEUP_MY_LIST");
        choose(MyListSettingsFragment.class, "SETTINGS_CHANNEL_LINEUP_CREATE_MY_LIST");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, MyListInfoFragment.class), LIMIT_MS));
        // The first button of the info screen leads on to reordering.
        activity.findViewById(R.id.fti_fragment_first_button).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, MyListReorderingFragment.class), LIMIT_MS));
        assertNoRawKeys();

        // Caldelio Eins (first) moved down twice: OK on it, DOWN, DOWN, then Continue
        RecyclerView list = activity.findViewById(R.id.my_list_reordering_channel_list);
        // Waits until row 0 is laid out, because findViewHolderForAdapterPosition returns null
        // before then.
        assertTrue(AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null, LIMIT_MS));
        // OK on the first row picks it up, and each DOWN moves it one place: from position 0 to 1,
        // then to 2, the third place.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        activity.findViewById(R.id.my_list_reordering_continue_button).performClick();
        // Both must hold: the screen is back on My list settings and the stored sort order has
        // become the my-list order. DEFAULT_SORT_ORDER is the value read when nothing is stored.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, MyListSettingsFragment.class)
                && TvContract.Channel.MY_LIST_SORT_ORDER.equals(
                        Settings.channelSortOrder.get(activity, TvContract.Channel.DEFAULT_SORT_ORDER)), LIMIT_MS));

        // back to live TV, then CHANNEL_UP from Caldelio Eins (now third) tunes the fourth of my list
        Navigator navigator = Components.get(Navigator.class);
        // On each poll BACK is pressed while an overlay is still shown, so however many layers are
        // open, all are closed before the wait ends.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> {
            if (navigator.isContentOverlayDisplayed()) {
                Remote.press(activity, KeyEvent.KEYCODE_BACK);
            }
            return !navigator.isContentOverlayDisplayed();
        }, LIMIT_MS));
        // From Caldelio Eins in third place, CHANNEL_UP is expected to tune the fourth of the
        // list, ch-sportarena.
        Remote.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> "ch-sportarena".equals(playback.getChannelId())
                && String.valueOf(playback.getPlaybackUrl()).endsWith("/hls/ch-sportarena/live.m3u8"), LIMIT_MS));
    }

    /** Waits for the settings screen, checks its labels are text, and chooses the item with the key's text. */
    private void choose(Class<?> screen, String key) {
        // Waits until the given screen is shown and the described texts contain the item's
        // translated label.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.shown(activity).stream().anyMatch(screen::isInstance)
                && AppRun.describe(activity).contains(Components.get(Translator.class).get(key)), LIMIT_MS));
        assertNoRawKeys();
        // Remote.choose returns false when no item carries that text, so a missing item fails
        // here.
        assertTrue(AppRun.describe(activity), Remote.choose(activity, Components.get(Translator.class).get(key)));
    }

    /** No label on the screens shown over Home is a translation key (upper case words joined by underscores). */
    private void assertNoRawKeys() {
        // Multiline mode removes every line starting with "HomeFragment: ", so the labels of Home
        // under the settings screens are not checked.
        String screens = AppRun.describe(activity).replaceAll("(?m)^HomeFragment: .*$", "");
        // A key here is upper-case words joined by underscores, preceded by '[' or a space and
        // followed by ',' or ']', as in " SETTINGS_LINEUP,". At least one underscore is needed, so
        // a single word such as "OK" passes. (?s) lets .* span lines.
        assertTrue(screens, !screens.matches("(?s).*[\\[ ][A-Z0-9]+(_[A-Z0-9]+)+[,\\]].*"));
    }
}
