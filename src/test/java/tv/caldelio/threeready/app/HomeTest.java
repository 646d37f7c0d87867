package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dorsafen.otv.sdk.OTVVideoView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.Hint;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageType;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.HintsDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.presenter.card.app.MenuTabNavigator;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.tv.fragment.ViewAllDynamicPageFragment;

/** Home: its pages open by the menu and the remote, and its rails' cards do what their types say. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final long LIMIT_MS = 90_000;
    private static final String MEDIATHEK = "tv.caldelio.partner.mediathek";
    private static final String RADIO = "tv.caldelio.partner.radio";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    /** A device has leanback apps installed beside the launcher: the apps rail and the deep links use them. */
    @Before
    public void installLeanbackApps() throws PackageManager.NameNotFoundException {
        installLeanbackApp(MEDIATHEK, "Mediathek");
        installLeanbackApp(RADIO, "Radio");
    }

    @Test
    public void eachPageOpensByItsMenuItemAndByTheRemote() {
        startAtHome();
        assertPage("Home", "Now on TV");

        clickMenuItem("TV");
        assertPage("TV", "Channels");
        clickMenuItem("Movies");
        assertPage("Movies", "Movies");
        clickMenuItem("Apps");
        assertPage("Apps", "My apps");

        press(KeyEvent.KEYCODE_HOME);
        assertPage("Home", "Now on TV");
        press(KeyEvent.KEYCODE_BUTTON_2);
        assertPage("Apps", "My apps");
        press(KeyEvent.KEYCODE_HOME);
        assertPage("Home", "Now on TV");
        controller.newIntent(new Intent(Intent.ACTION_ALL_APPS));
        assertPage("Apps", "My apps");

        // The Guide page is a static page, which the navigator opens as the TV guide; Home is
        // chosen again before its page is shown.
        clickMenuItem("Guide");
        assertEquals("Guide", home().getCurrentMenuItem().getName());
        PageConfig guide = Components.get(ConfigHandler.class).loadPageConfigFromTemplate(home().getCurrentMenuItem()).blockingGet();
        assertEquals(PageType.STATIC_PAGE, guide.getType());
        assertEquals("Guide", guide.getId());
        clickMenuItem("Home");
        assertPage("Home", "Now on TV");
    }

    @Test
    public void eachCardDoesWhatItsTypeSays() {
        startAtHome();
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);

        // A channel card tunes its channel.
        click(card("Now on TV", 1));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> playback.getChannelData() != null && playback.getChannelData().getActiveChannelNumber() == 2
                        && AppRun.find(activity.getWindow().getDecorView(), OTVVideoView.class).isPlaying(), LIMIT_MS));

        // The TV page's channels rail holds 3 of the 6 channels; view all opens the whole rail.
        press(KeyEvent.KEYCODE_HOME);
        clickMenuItem("TV");
        assertPage("TV", "Channels");
        HorizontalGridView channelCards = AppRun.find(rail("Channels"), HorizontalGridView.class);
        assertEquals(4, channelCards.getAdapter().getItemCount());
        click(card("Channels", 3));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, ViewAllDynamicPageFragment.class)
                && cardCount(fragment(ViewAllDynamicPageFragment.class).getView()) == 6, LIMIT_MS));

        // A movie card opens its detail page (the operator's VOD are editorial broadcasts); Play there plays it.
        press(KeyEvent.KEYCODE_HOME);
        clickMenuItem("Movies");
        assertPage("Movies", "Movies");
        click(card("Movies", 0));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class)
                && findText(fragment(BroadcastDetailsFragment.class).getView(), "Play") != null, LIMIT_MS));
        assertNotNull("the movie's duration, then its genre", findText(fragment(BroadcastDetailsFragment.class).getView(), "1h 38min, Komödie"));
        click(findText(fragment(BroadcastDetailsFragment.class).getView(), "Play"));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> playback.getPlaybackUrl() != null
                && playback.getPlaybackUrl().endsWith("/hls/vod/vod-sommerwind.m3u8")
                && AppRun.find(activity.getWindow().getDecorView(), OTVVideoView.class).isPlaying(), LIMIT_MS));

        // An app card starts its app; a partner card follows its deep link into the partner's app.
        press(KeyEvent.KEYCODE_BUTTON_2);
        assertPage("Apps", "From our partners");
        click(card("My apps", 0));
        Intent started = nextStartedActivity();
        assertEquals(AppRun.describe(activity), MEDIATHEK, started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
        click(card("From our partners", 0));
        started = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mediathek://title/bergsommer", started.getDataString());
        assertEquals(MEDIATHEK, started.getPackage());
        click(card("From our partners", 1));
        started = nextStartedActivity();
        assertEquals("mediathek://play/hafenkonzert", started.getDataString());

        // A card's menu tab action opens that tab.
        press(KeyEvent.KEYCODE_HOME);
        assertPage("Home", "Now on TV");
        new MenuTabNavigator(Components.get(Navigator.class), "Apps").doAction();
        assertPage("Apps", "My apps");

        // The internet check notification's open shows each of its hints.
        Gson gson = new Gson();
        Components.get(Navigator.class).showHints(Arrays.asList(
                gson.fromJson("{\"id\": \"cable\", \"title\": \"Check the cable\"}", Hint.class),
                gson.fromJson("{\"id\": \"router\", \"title\": \"Restart the router\"}", Hint.class)));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> fragment(HintsDialog.class) != null
                && findText(fragment(HintsDialog.class).getView(), "Check the cable") != null
                && findText(fragment(HintsDialog.class).getView(), "Restart the router") != null, LIMIT_MS));
    }

    private Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, LIMIT_MS));
        return started[0];
    }

    /** The card at that position in the shown page's rail with that title. */
    private View card(String railTitle, int position) {
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> rail(railTitle) != null, LIMIT_MS));
        HorizontalGridView cards = AppRun.find(rail(railTitle), HorizontalGridView.class);
        // D-pad moves along the rail bring the card into view.
        cards.setSelectedPosition(position);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> cards.findViewHolderForAdapterPosition(position) != null, LIMIT_MS));
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The number of cards in the first rail or collection under a view. */
    private static int cardCount(View view) {
        if (view instanceof RecyclerView && !(view instanceof ModularPageView)) {
            return ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int count = cardCount(((ViewGroup) view).getChildAt(i));
            if (count > 0) {
                return count;
            }
        }
        return 0;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        return type.cast(AppRun.shown(activity).stream().filter(type::isInstance).findFirst().orElse(null));
    }

    /** Starts the app to Home; a key press keeps Home from timing out, as a user at the remote would. */
    private void startAtHome() {
        controller = AppRun.launch(AppRun.KNOWN_CASN, false);
        activity = controller.get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    private HomeFragment home() {
        return (HomeFragment) AppRun.shown(activity).stream().filter(HomeFragment.class::isInstance).findFirst().orElse(null);
    }

    /** Home shows the page of that template, with the rail of that title drawn from the backend's data. */
    private void assertPage(String template, String railTitle) {
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> home() != null
                && template.equals(home().getCurrentMenuItem().getName()) && rail(railTitle) != null, LIMIT_MS));
    }

    private void clickMenuItem(String title) {
        View item = findText(activity.findViewById(tv.caldelio.threeready.ui.R.id.menu_item_list), title);
        assertNotNull(AppRun.describe(activity), item);
        click(item);
    }

    /** The row of the shown page's rail with that title, once its cards are laid out, or null. */
    private View rail(String title) {
        return AppRun.rail(activity, title);
    }

    /** Presses a key on the remote: down and up through the activity. */
    private void press(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppRun.runUntil(() -> true, LIMIT_MS);
    }

    /** Clicks the view or the first of its parents that handles clicks, as OK on the focused view would. */
    private static void click(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(view);
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void installLeanbackApp(String packageName, String label) throws PackageManager.NameNotFoundException {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }
}
