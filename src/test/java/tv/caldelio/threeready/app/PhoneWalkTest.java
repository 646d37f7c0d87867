/*
 * Walks the app with touch on a phone-sized portrait screen. The test starts at Home, then goes to
 * a tab, a detail page, Search, Settings and an update dialog. At each screen assertFits checks
 * that every control and text has a size and lies within the window, unless it sits inside a
 * scrolling container. tap() sends a down and an up event to the middle of a view through its
 * window's root, as the system would. Every wait goes through AppRun.runUntil with one 90 s limit
 * and reports the shown screens on failure.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.search.fragment.SearchFragment;
import tv.caldelio.threeready.ui.settings.fragment.SettingsFragment;
import tv.caldelio.threeready.ui.update.dialog.SystemUpdateCheckFailedDialog;

/**
 * The app on a phone of 360 by 740 dp, followed by touch from its start: each screen's controls and
 * texts have a size and lie on the screen, and a tap on a control reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    /**
     * Shared limit for each wait; screens on a cold start may take long to load their data from
     * the backend.
     */
    private static final long LIMIT_MS = 90_000;

    private MainActivity activity;

    /**
     * The backend must exist before the app is created, so it starts before any test builds its
     * application.
     */
    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void theScreensWithinThreeTouchesOfTheStartFitThePhone() {
        // With fti false the FTI flag is written, and a known CAS number is used.
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        // Home alone is not enough: the first rail with laid-out cards shows Home has its data.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.rail(activity, "Now on TV") != null, LIMIT_MS));
        assertFits(activity.getWindow().getDecorView());

        // a tab, then a card of its rail and the detail page's Play
        tap(text(activity.findViewById(R.id.menu_item_list), "Movies"));
        // The tab's rail is awaited before its layout is checked, so its cards are part of the
        // check.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.rail(activity, "Movies") != null, LIMIT_MS));
        assertFits(activity.getWindow().getDecorView());
        // The first child of the first RecyclerView in the Movies row is the card tapped next.
        RecyclerView movies = AppRun.find(AppRun.rail(activity, "Movies"), RecyclerView.class);
        tap(movies.getChildAt(0));
        // The Play text is awaited too, since the detail fragment can be shown before its content
        // has loaded.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class)
                && text(screen(BroadcastDetailsFragment.class), "Play") != null, LIMIT_MS));
        assertFits(screen(BroadcastDetailsFragment.class));
        // HOME returns to the start before the next path, so each path begins from Home.
        Remote.press(activity, KeyEvent.KEYCODE_HOME);

        tap(activity.findViewById(R.id.main_menu_search));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, SearchFragment.class), LIMIT_MS));
        assertFits(screen(SearchFragment.class));
        Remote.press(activity, KeyEvent.KEYCODE_HOME);

        // Settings is reached from Home like Search, again one touch from the start.
        tap(activity.findViewById(R.id.main_menu_settings));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, SettingsFragment.class), LIMIT_MS));
        assertFits(screen(SettingsFragment.class));

        // a dialog: the update check fails on this host, and OK closes its dialog
        tap(text(screen(SettingsFragment.class), "Updates"));
        // The update check is expected to fail against this backend, which is what brings up the
        // dialog.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, SystemUpdateCheckFailedDialog.class), LIMIT_MS));
        assertFits(screen(SystemUpdateCheckFailedDialog.class));
        // The test ends only once the dialog is gone, so the OK tap is shown to reach the dialog's
        // button.
        tap(text(screen(SystemUpdateCheckFailedDialog.class), "OK"));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> !AppRun.isShown(activity, SystemUpdateCheckFailedDialog.class), LIMIT_MS));
    }

    /** The root view of the shown screen of that type: a dialog's window, or the fragment's view. */
    private View screen(Class<? extends Fragment> type) {
        // The first match in shown() order is used, i.e. the outermost fragment of that type.
        for (Fragment f : AppRun.shown(activity)) {
            if (type.isInstance(f)) {
                return AppRun.root(f);
            }
        }
        // Failing here gives the screens actually shown, rather than a null view further on.
        throw new AssertionError(type.getSimpleName() + " is not shown: " + AppRun.describe(activity));
    }

    /** The shown view under root whose text is that, or null. */
    private static View text(View root, String text) {
        // Every TextView under root is checked in layout order; the first shown one with exactly
        // that text wins.
        for (TextView view : Remote.findAll(root, TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the middle of the view on the phone's screen, as a finger does: down, then up. */
    private void tap(View view) {
        // A null or hidden view fails the test, since a finger could not reach it.
        assertTrue("no view to tap: " + AppRun.describe(activity), view != null && view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates plus half the size give the middle: a view at 40,100 sized 200x50 is
        // tapped at 140,125.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events share this down time, as a single gesture's events do.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event is obtained from and recycled to MotionEvent's pool after being
            // dispatched.
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            // the window's root hands it to its activity or dialog first, as the system does
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // A 300 ms settle lets the click's work and any transition run before the next step.
        AppRun.runUntil(() -> false, 300);
    }

    /**
     * Every shown control (a view with a click listener) and text under root has a size, and lies on
     * the screen unless a list or scroll view holds it.
     */
    private static void assertFits(View root) {
        // All faults are collected first, so one failure lists every misplaced view.
        List<String> faults = new ArrayList<>();
        // The bounds are the window's root view size, in pixels like the screen positions below.
        int width = root.getRootView().getWidth();
        int height = root.getRootView().getHeight();
        for (View view : Remote.findAll(root, View.class)) {
            // && binds tighter than ||, so a control is a view with a click listener or a TextView
            // with text.
            boolean control = view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).length() > 0;
            if (!control || !view.isShown()) {
                continue;
            }
            int[] at = new int[2];
            // Screen coordinates are compared with the window's size, so they agree when the
            // window fills the screen.
            view.getLocationOnScreen(at);
            boolean scrolled = false;
            // Any scrolling ancestor up the parent chain excuses the position, since such items
            // may lie off screen until scrolled to.
            for (View p = view; p.getParent() instanceof View; p = (View) p.getParent()) {
                View parent = (View) p.getParent();
                scrolled |= parent instanceof RecyclerView || parent instanceof ScrollView
                        || parent instanceof HorizontalScrollView || parent instanceof AbsListView;
            }
            // Zero width or height is a fault everywhere; lying off the screen only outside
            // scrolling containers, e.g. a view at x 1000 and 100 wide in a 1080 wide window ends
            // at 1100 and fails.
            if (view.getWidth() == 0 || view.getHeight() == 0
                    || !scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > width || at[1] + view.getHeight() > height)) {
                faults.add(name(view) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight());
            }
        }
        assertTrue(faults.toString(), faults.isEmpty());
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        // Views without an id are not looked up by resource name, since View.NO_ID is -1.
        return view.getClass().getSimpleName() + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "") + text;
    }
}
