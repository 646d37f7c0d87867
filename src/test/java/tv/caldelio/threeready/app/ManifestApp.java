/*
 * The Application subclass that tests run instead of App. onCreate creates Firebase's init
 * provider from its manifest entry before App's own onCreate runs. onTerminate then takes down, in
 * order, the player, activities and services, image loading, the connectivity checker's thread,
 * HTTP calls, Rx schedulers and the static singletons, so no work crosses into the next test's
 * app. It waits for each thread it stops with awaitEnd under a shared limit.
 */
package tv.caldelio.threeready.app;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;
import com.google.firebase.provider.FirebaseInitProvider;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.data.dorsafen.generic.network.OkHttpClientWrapper;

/**
 * The app as a device starts it. Before Application.onCreate the platform installs the providers
 * of the manifest, and FirebaseInitProvider initialises the default FirebaseApp there; Robolectric
 * creates manifest providers only when a resolver first asks for their authority, so without this
 * FirebaseApp is never initialised. The app's own providers are left to Robolectric's lazy creation.
 * <p>
 * On a device the app's work ends with its process; here every test's app shares one JVM, so
 * onTerminate, where Robolectric ends each test's app, ends what the app started.
 */
public class ManifestApp extends App {

    /** How long the app's threads may take to end once asked to. */
    private static final long END_LIMIT_MS = 20_000;

    @Override
    public void onCreate() {
        // Cleared before any component can ask for the manager, so this app gets a fresh instance.
        resetLocalBroadcastManager();
        try {
            // The provider's manifest entry, including its authority, is read so it is created as
            // the platform would create it.
            ProviderInfo info = getPackageManager().getProviderInfo(
                    new ComponentName(this, FirebaseInitProvider.class), 0);
            // The provider is created before super.onCreate, so FirebaseApp is initialised by the
            // time App's onCreate runs.
            Robolectric.buildContentProvider(FirebaseInitProvider.class).create(info);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("FirebaseInitProvider is not in the manifest", e);
        }
        // App's own setup runs only after the provider exists.
        super.onCreate();
    }

    /**
     * Robolectric ends each test here: nothing this app started may run on into the next test,
     * where it would meet the next app's components and content providers (or, while Robolectric
     * resets between the two, providers created without an app).
     */
    @Override
    public void onTerminate() {
        // The player and activities end first, so nothing in the UI starts new work while the
        // background threads below are stopped.
        AppRun.stopPlayer();
        AppRun.destroyActivitiesAndServices();
        Glide.tearDown();
        // the connectivity check loop on the checker's own thread; a check running ends first
        Handler checks = ReflectionHelpers.getField(Components.get(InternetChecker.class), "handler");
        checks.getLooper().quit();
        // Waits for that looper's thread to end, failing with its stack if it is still running
        // after the limit.
        awaitEnd(Collections.singletonList(checks.getLooper().getThread()));
        // HTTP calls in flight (image loads through the app's client)
        OkHttpClient client = Components.get(OkHttpClientWrapper.class).getOkHttpClient();
        // Calls are cancelled first, then the dispatcher's threads are stopped, so no queued call
        // starts on a dying executor.
        client.dispatcher().cancelAll();
        client.dispatcher().executorService().shutdownNow();
        // the Rx work of the app's components (tickers, requests, cache reads): the standard
        // schedulers are shut down, their threads awaited, and fresh ones started for the next app;
        // only this sandbox's threads: a test in another graphics mode runs its app in its own sandbox
        List<Thread> rx = new ArrayList<>();
        // Rx threads are listed before Schedulers.shutdown so the ones to await are known.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by their name prefix and by this sandbox's class loader, leaving
            // other sandboxes' schedulers alone.
            if (thread.getName().startsWith("Rx") && thread.getContextClassLoader() == getClass().getClassLoader()) {
                rx.add(thread);
            }
        }
        // shutdown, await, start: the next app gets new scheduler threads only after this app's
        // have all ended.
        Schedulers.shutdown();
        awaitEnd(rx);
        Schedulers.start();
        // Pooled connections are dropped only after all calls and Rx work have stopped, so none
        // are reopened by this app.
        client.connectionPool().evictAll();
        resetLocalBroadcastManager();
        // the app's components, bound to this app: the next app registers its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(Components.class, "components").clear();
        super.onTerminate();
    }

    /**
     * androidx keeps one LocalBroadcastManager a JVM, bound to the first app that asked for it and
     * holding the receivers of every app since: each app gets its own.
     */
    private static void resetLocalBroadcastManager() {
        // The singleton field is nulled by reflection; the next getInstance call creates a manager
        // bound to the app that asks.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Waits until each thread has ended; one still running after the limit fails the test with its stack. */
    private static void awaitEnd(List<Thread> threads) {
        // One deadline covers all threads: if the first takes 15 s, the rest share the remaining 5
        // s.
        long end = System.currentTimeMillis() + END_LIMIT_MS;
        for (Thread thread : threads) {
            try {
                // At least 1 ms is passed because join(0) waits without limit once the deadline
                // has passed.
                thread.join(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // After an interrupt the thread is usually still alive, so an interrupted wait also
            // ends in this failure.
            if (thread.isAlive()) {
                IllegalStateException running = new IllegalStateException("The app's thread " + thread.getName()
                        + " still runs after " + END_LIMIT_MS + " ms");
                running.setStackTrace(thread.getStackTrace());
                throw running;
            }
        }
    }
}
