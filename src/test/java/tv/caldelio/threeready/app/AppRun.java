/*
 * Test-side harness that runs the real app against a local backend replacement and drives it from
 * tests. backend() must come first so the app's URL properties are set. launch() then resets the
 * backend, sets the device properties and FTI flag, and builds MainActivity. runUntil() advances
 * the main looper, runs services the app started, and polls a condition. The fragment and view
 * walkers (shown, rail, texts, find) let tests read what is on screen. ManifestApp.onTerminate
 * calls stopPlayer and destroyActivitiesAndServices through the shared static lists to end one
 * test's app before the next.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HorizontalGridView;

import java.io.File;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import dorsafen.otv.sdk.DeviceAacDecoder;
import dorsafen.otv.sdk.OTVVideoView;

import operator.backend.OperatorBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

/**
 * Runs the app as its host does here: the backend replacement on a free loopback port, the app's
 * base URL pointed at it, the device's CAS number set, and MainActivity launched from the manifest.
 */
public final class AppRun {

    /** CAS number of a device the backend replacement knows, with PINs set. */
    public static final String KNOWN_CASN = "0012345678";
    /** CAS number of a known device without PINs (first-time setup). */
    public static final String NEW_DEVICE_CASN = "0012345679";

    /**
     * One backend per class loader, so each Robolectric sandbox gets its own; backend() creates it
     * lazily and nothing here stops it.
     */
    private static OperatorBackend backend;
    /**
     * Activity of the most recent launch only; stopPlayer reads it and sets it back to null, so
     * earlier launches' players are not stopped there.
     */
    private static MainActivity launched;
    /** Activities launched by the running test. */
    private static final List<ActivityController<MainActivity>> activities = new ArrayList<>();

    /** Services started and not yet stopped by themselves. */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private AppRun() {
    }

    /** Starts the backend once per sandbox and points the app at it; call before the app is created. */
    public static synchronized OperatorBackend backend() {
        // Port 0 lets the backend take any free port; its actual address comes back through
        // baseUrl().
        if (backend == null) {
            try {
                backend = OperatorBackend.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // system properties are the JVM's: a test in another sandbox (graphics mode) may have pointed them at its own backend
        System.setProperty("dorsafen.backend.url", backend.baseUrl());
        // Both properties are set on every call, even when the backend already existed, so a
        // sandbox re-points the shared JVM properties at its own backend.
        System.setProperty("dorsafen.images.url", backend.baseUrl());
        return backend;
    }

    /**
     * Launches MainActivity for a device with the given CAS number; fti false writes the FTI flag
     * first. The backend replacement's accounts start as its data file gives them.
     */
    public static ActivityController<MainActivity> launch(String casn, boolean fti) {
        // Each launch first resets the backend, so accounts changed by an earlier launch in the
        // same sandbox start over.
        backend().reset();
        // ShadowSystemProperties serves Android system properties, unlike the JVM properties set
        // above.
        ShadowSystemProperties.override("persist.vendor.dorsafen.casn", casn);
        // The Android runtime sets http.agent (the platform HTTP stack's User-Agent); a JVM does not.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/" + Build.ID + ")");
        // Installed before the activity is built, so it is in place before any playback the launch
        // may start.
        DeviceAacDecoder.install();
        // With fti true any flag is removed, with false it is created; delete on a missing file
        // and createNewFile on an existing one just return false, so repeated launches do not
        // fail.
        File flag = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fti");
        try {
            if (fti) {
                flag.delete();
            } else {
                flag.createNewFile();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // setup() takes the activity through create, start, resume and visible, so its first
        // fragments are attached when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched = controller.get();
        activities.add(controller);
        return controller;
    }

    /** Stops the player of the app launched last (its threads must not run on into the next test). */
    static void stopPlayer() {
        // Only the first OTVVideoView found under the decor view is stopped; with no launch since
        // the last call, nothing is looked up.
        OTVVideoView player = launched == null ? null : find(launched.getWindow().getDecorView(), OTVVideoView.class);
        if (player != null) {
            player.stopPlayback();
        }
        launched = null;
    }

    /** Ends the launched activities and the services run, as the system does when the app ends. */
    static void destroyActivitiesAndServices() {
        // The static list is copied and emptied first, so a later call does not close these
        // controllers again.
        List<ActivityController<MainActivity>> started = new ArrayList<>(activities);
        activities.clear();
        for (ActivityController<MainActivity> controller : started) {
            // the user leaves the pages first: their views are unbound while the activity still lives
            FragmentManager fragments = controller.get().getSupportFragmentManager();
            // FragmentManager throws when the back stack is popped after state is saved, and a
            // destroyed activity has nothing to pop, so both cases go straight to close().
            if (!controller.get().isDestroyed() && !fragments.isStateSaved()) {
                fragments.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            controller.close();
        }
        // Services that stopped themselves were already destroyed and removed by
        // runStartedServices; these are the ones still running.
        services.forEach(ServiceController::destroy);
        services.clear();
    }

    /** Runs the main looper (and lets background work go on) until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time, while the looper's clock moves 20 ms per pass, so a 300
        // ms call advances app time by about 20 ms per real 40 ms or more.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Services are run before the looper idles, so work they post to the main thread runs
            // in the same pass.
            runStartedServices();
            // the clock goes on as on a device, for the player's own thread too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives background threads, such as network and Rx work, time to
                // post results before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored so the caller still sees it; the condition is
                // reported as not met.
                return false;
            }
        }
        // Callers passing a condition that is always false use this as a timed settle: it always
        // runs to the deadline and returns false.
        return false;
    }

    /**
     * Runs the services the app started, as the system does on a device: Robolectric only records
     * startService / startForegroundService. A service that stopped itself is destroyed.
     */
    public static void runStartedServices() {
        // Robolectric only queues startService intents; this loop takes them off the queue one by
        // one and creates each service.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // The queue is read until empty, so a service started from another's onStartCommand is
        // also created in this pass.
        while ((intent = app.getNextStartedService()) != null) {
            ServiceController<? extends Service> controller =
                    Robolectric.buildService(serviceClass(intent), intent).create();
            services.add(controller);
            // The start id is the service's 1-based position in the list, e.g. 3 when two services
            // are already running.
            controller.startCommand(0, services.size());
        }
        // Only services that called stopSelf are destroyed here; the rest stay in the list until
        // destroyActivitiesAndServices.
        services.removeIf(controller -> {
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                return true;
            }
            return false;
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        // An explicit intent names its class; an implicit one is resolved against the manifest,
        // and failing both ends the test.
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (info == null) {
                throw new IllegalStateException("No service in the manifest for " + intent);
            }
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        try {
            // The cast is unchecked: a class that is not a Service only fails later, when
            // Robolectric builds it.
            return (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragments shown, dialogs included, children after their parents. */
    public static List<Fragment> shown(FragmentActivity activity) {
        // Fragments are listed in pre-order, a parent before its children, so the last entries are
        // the innermost and latest shown.
        List<Fragment> out = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), out);
        return out;
    }

    private static void collect(FragmentManager fm, List<Fragment> out) {
        // Every fragment's child manager is searched, including fragments that are not themselves
        // counted as shown.
        for (Fragment f : fm.getFragments()) {
            // A dialog fragment counts only while its dialog is showing, since its own view may be
            // null or not visible.
            boolean dialog = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing();
            if (f.isAdded() && (dialog || (f.isVisible() && f.getView() != null))) {
                out.add(f);
            }
            // Recursion goes through children whether or not the parent was added to the list.
            collect(f.getChildFragmentManager(), out);
        }
    }

    /** Whether a fragment of the given class is shown. */
    public static boolean isShown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : shown(activity)) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    /** The row of Home's shown page with the rail of that title, once its cards are laid out, or null. */
    public static View rail(FragmentActivity activity, String title) {
        // Only the first shown HomeFragment and the first ModularPageView in its view are used.
        Fragment home = shown(activity).stream().filter(HomeFragment.class::isInstance).findFirst().orElse(null);
        ModularPageView page = home == null ? null : find(home.getView(), ModularPageView.class);
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            HorizontalGridView cards = find(row, HorizontalGridView.class);
            // A row counts only once its grid has children, so while cards load this returns null
            // and runUntil keeps polling.
            if (texts(row).contains(title) && cards != null && cards.getChildCount() > 0) {
                return row;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        addTexts(view, out);
        return out;
    }

    private static void addTexts(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so texts of GONE or INVISIBLE
        // parents are never collected.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the list holds only texts a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The first view of the given type under a view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first pre-order: the view itself is checked first, then each child subtree in
        // child order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs until the player's OTVVideoView is in the window and playing; returns it, or null. */
    public static OTVVideoView runUntilPlaying(FragmentActivity activity, long timeoutMs) {
        // The one-element array lets the polling lambda keep the view it found so it can be
        // returned after runUntil.
        OTVVideoView[] player = new OTVVideoView[1];
        return runUntil(() -> (player[0] = find(activity.getWindow().getDecorView(), OTVVideoView.class)) != null
                && player[0].isPlaying(), timeoutMs) ? player[0] : null;
    }

    /** Local noon, whatever the hour here: at night the parental day periods allow every rating. */
    public static void setLocalNoon() {
        // The offset puts UTC now at 12:00 local, kept between -11 and +12: at 03 UTC,
        // floorMod(20, 24) - 11 = +9; at 20 UTC, floorMod(3, 24) - 11 = -8.
        int offset = Math.floorMod(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 11, 24) - 11;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /** Waits for Home over the playing last channel, then BACK hides Home as the remote would; returns the player. */
    public static OTVVideoView watchTheLastChannel(FragmentActivity activity) {
        long limit = 90_000;
        // Each wait has its own 90 s limit; on failure the message lists the shown screens and
        // their texts.
        assertTrue(describe(activity), runUntil(() -> isShown(activity, HomeFragment.class), limit));
        OTVVideoView player = runUntilPlaying(activity, limit);
        assertNotNull(describe(activity), player);
        // BACK is what hides the overlay; the Navigator is then polled until it reports no content
        // overlay.
        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Navigator navigator = Components.get(Navigator.class);
        assertTrue(describe(activity), runUntil(() -> !navigator.isContentOverlayDisplayed(), limit));
        return player;
    }

    /** The startup step the flow is at, or "none". */
    public static String currentStep() {
        // Components is a registry keyed by class, so this is the flow instance the running app
        // registered.
        Object flow = tv.caldelio.lib.di.Components.get(tv.caldelio.threeready.ui.startup.StartupFlow.class);
        // The step is read from a private field by name, so a rename of that field breaks this
        // reflectively.
        Object step = org.robolectric.util.ReflectionHelpers.getField(flow, "currentStep");
        // Only the simple class name of the step is returned, which is what tests compare against.
        return step == null ? "none" : step.getClass().getSimpleName();
    }

    /** The root view of a shown screen: a dialog's window, or the fragment's view. */
    public static View root(Fragment f) {
        // A dialog fragment's own view may not hold its dialog's decor, so the dialog window's
        // decor view is used when a dialog exists; otherwise the fragment's view, which may be
        // null.
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : f.getView();
    }

    /** One line a screen: its class and its texts. */
    public static String describe(FragmentActivity activity) {
        StringBuilder sb = new StringBuilder();
        // Screens come out in shown() order, one line each, so the last line is usually the
        // topmost screen.
        for (Fragment f : shown(activity)) {
            sb.append(f.getClass().getSimpleName()).append(": ").append(texts(root(f))).append('\n');
        }
        return sb.toString();
    }
}
