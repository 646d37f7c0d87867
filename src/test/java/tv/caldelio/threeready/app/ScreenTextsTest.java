package tv.caldelio.threeready.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.LandingScreen;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.FtiParentalControlScreenFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.SuccessfulPinSetupFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.fragment.EpgDatePickerDialogFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.fragment.TvGuideFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.CreatePinDialog;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.settings.fragment.SettingsFragment;

/**
 * From the first start, through the first-time flow, Home's pages, a movie's detail page,
 * the guide and settings, every screen shows labels: no translation key, no key's words, no 1970.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTextsTest {

    private static final long LIMIT_MS = 90_000;
    private static final Pattern KEY = Pattern.compile("\\b[A-Z][A-Z0-9]*(_[A-Z0-9]+)+\\b");

    private MainActivity activity;
    private Translator translator;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void noScreenShowsAKeyOrTheKeysWords() {
        activity = AppRun.launch(AppRun.NEW_DEVICE_CASN, true).get();
        translator = Components.get(Translator.class);
        // the first-time flow: the landing screen, then a parental PIN is created and confirmed
        check(LandingScreen.class, () -> true);
        activity.findViewById(R.id.login_button).performClick();
        check(FtiParentalControlScreenFragment.class, () -> true);
        activity.findViewById(R.id.fti_fragment_first_button).performClick();
        check(CreatePinDialog.class, () -> true);
        PinDialog pin = (PinDialog) shown(CreatePinDialog.class);
        ParentalLockTest.typePin(pin, "2580");
        check(CreatePinDialog.class, () -> true);
        ParentalLockTest.typePin(pin, "2580");
        check(SuccessfulPinSetupFragment.class, () -> true);
        activity.findViewById(R.id.fti_fragment_first_button).performClick();
        check(HomeFragment.class, () -> rail("RAIL_NOW_ON_TV") != null);

        // Home's pages, each by its menu item; the movies' cards show their availability, not 1970
        String[][] pages = {{"MENU_TV", "RAIL_CHANNELS"}, {"MENU_CATCHUP", "RAIL_CATCHUP"}, {"MENU_APPS", "RAIL_PARTNERS"}, {"MENU_MOVIES", "RAIL_MOVIES"}};
        for (String[] page : pages) {
            assertTrue(AppRun.describe(activity), Remote.choose(activity, translator.get(page[0])));
            check(HomeFragment.class, () -> rail(page[1]) != null);
        }
        String epoch = LocaleTimeUtils.getDate(0, 0, translator, Components.get(LocaleSettings.class));
        assertFalse(AppRun.describe(activity), AppRun.describe(activity).contains(epoch));

        // a movie's detail page, the guide with its days, settings
        AppRun.find(rail("RAIL_MOVIES"), HorizontalGridView.class).getChildAt(0).performClick();
        check(BroadcastDetailsFragment.class, () -> AppRun.texts(shown(BroadcastDetailsFragment.class).getView())
                .contains(translator.get("SCREEN_DETAIL_PLAY_BUTTON")));

        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Remote.press(activity, KeyEvent.KEYCODE_GUIDE);
        check(TvGuideFragment.class, () -> AppRun.find(activity.getWindow().getDecorView(), EpgProgramView.class) != null);
        activity.findViewById(R.id.epg_date_picker).performClick();
        check(EpgDatePickerDialogFragment.class, () -> ((DialogFragment) shown(EpgDatePickerDialogFragment.class))
                .getDialog().<RecyclerView>findViewById(R.id.date_picker_rv).getChildCount() > 0);

        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Remote.press(activity, KeyEvent.KEYCODE_HOME);
        activity.findViewById(R.id.main_menu_settings).performClick();
        check(SettingsFragment.class, () -> AppRun.texts(shown(SettingsFragment.class).getView()).size() > 1);
    }

    /**
     * Waits for the screen, then checks the texts of all screens shown: none is an upper-case key,
     * none holds a key's words (the key in lower case with spaces, as "Day name today") unless they
     * are that key's label.
     */
    private void check(Class<? extends Fragment> screen, BooleanSupplier loaded) {
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> shown(screen) != null && loaded.getAsBoolean(), LIMIT_MS));
        String texts = AppRun.describe(activity);
        List<String> found = new ArrayList<>();
        for (Matcher key = KEY.matcher(texts); key.find(); ) {
            found.add(key.group());
        }
        Map<String, Map<String, String>> terms = ReflectionHelpers.getField(translator, "translations");
        Map<String, String> language = terms.get(LocaleUtils.getApplicationLanguage());
        for (String key : language.keySet()) {
            String words = Character.toUpperCase(key.charAt(0)) + key.substring(1).replace('_', ' ');
            // a key whose label is its own words, as VIEW_ALL's "View all", shows its label
            if (key.contains("_") && texts.contains(words) && !words.equals(language.get(key))) {
                found.add(words);
            }
        }
        assertTrue(found + " in " + texts, found.isEmpty());
    }

    private Fragment shown(Class<? extends Fragment> type) {
        return AppRun.shown(activity).stream().filter(type::isInstance).findFirst().orElse(null);
    }

    /** The row of Home's shown page with the rail of that title key, once its cards are laid out, or null. */
    private View rail(String titleKey) {
        return AppRun.rail(activity, translator.get(titleKey));
    }
}
