package tv.caldelio.threeready.app;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.bumptech.glide.Glide;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * The app as a device starts it. Before Application.onCreate the platform installs the providers
 * of the manifest, and FirebaseInitProvider initialises the default FirebaseApp there; Robolectric
 * creates manifest providers only when a resolver first asks for their authority, so without this
 * FirebaseApp is never initialised. The app's own providers are left to Robolectric's lazy creation.
 */
public class ManifestApp extends App {

    @Override
    public void onCreate() {
        try {
            ProviderInfo info = getPackageManager().getProviderInfo(
                    new ComponentName(this, FirebaseInitProvider.class), 0);
            Robolectric.buildContentProvider(FirebaseInitProvider.class).create(info);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("FirebaseInitProvider is not in the manifest", e);
        }
        super.onCreate();
    }

    /** Robolectric ends each test here: playback and image loads of this app must not run on into the next test. */
    @Override
    public void onTerminate() {
        AppRun.stopPlayer();
        Glide.tearDown();
        super.onTerminate();
    }
}
