package tv.caldelio.threeready.app;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.FtiParentalControlScreenFragment;
import tv.caldelio.threeready.ui.account.dialog.FailedAuthenticationDialog;

/** The screens on a phone of 360 by 740 dp, followed by touch from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    private static final long LIMIT_MS = 90_000;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    private static void settle() {
        AppRun.runUntil(() -> false, 1500);
    }

    @Test
    public void tabs() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        PhoneLook.shot(activity, "a_start");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        settle();
        PhoneLook.shot(activity, "b_home");
        for (String tab : new String[] {"TV", "Catch-up", "Movies", "Apps", "Guide"}) {
            Remote.choose(activity, tab);
            settle();
            PhoneLook.shot(activity, "c_tab_" + tab);
            if (!AppRun.isShown(activity, HomeFragment.class)) {
                android.view.KeyEvent.class.getName();
                Remote.press(activity, android.view.KeyEvent.KEYCODE_HOME);
                settle();
            }
        }
    }

    @Test
    public void icons() {
        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        settle();
        int[] ids = {tv.caldelio.threeready.ui.R.id.main_menu_search, tv.caldelio.threeready.ui.R.id.main_menu_settings,
                tv.caldelio.threeready.ui.R.id.main_menu_notification};
        String[] names = {"search", "settings", "notification"};
        for (int i = 0; i < ids.length; i++) {
            View v = activity.findViewById(ids[i]);
            if (v != null) {
                v.performClick();
                settle();
                PhoneLook.shot(activity, "d_" + names[i]);
                Remote.press(activity, android.view.KeyEvent.KEYCODE_HOME);
                settle();
            }
        }
        View rail = activity.findViewById(tv.caldelio.threeready.ui.R.id.stripe_module_first_row);
        ((android.view.ViewGroup) rail).getChildAt(0).performClick();
        settle();
        PhoneLook.shot(activity, "e_card_first");
    }

    @Test
    public void fti() {
        MainActivity activity = AppRun.launch(AppRun.NEW_DEVICE_CASN, true).get();
        settle();
        PhoneLook.shot(activity, "f_fti_start");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, FtiParentalControlScreenFragment.class), LIMIT_MS));
        settle();
        PhoneLook.shot(activity, "f_fti_pin");
        activity.findViewById(tv.caldelio.threeready.ui.dorsafen.R.id.fti_fragment_first_button).performClick();
        settle();
        PhoneLook.shot(activity, "f_fti_create_pin");
    }

    @Test
    public void refused() {
        MainActivity activity = AppRun.launch("999", false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(
                () -> AppRun.isShown(activity, FailedAuthenticationDialog.class), LIMIT_MS));
        settle();
        PhoneLook.shot(activity, "g_refused");
    }
}
