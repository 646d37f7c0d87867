/*
 * Fills the local caches during a sync run and keeps the push registration current.
 * performSyncCaching refreshes entitlements, channels and broadcasts in that order, then starts
 * the push token registration. updateCachedTranslations downloads translations for the configured
 * languages and stores them through the cache proxy. The collaborators are looked up from
 * Components once per instance, after the base constructor returns.
 */
package tv.caldelio.threeready.data.dorsafen.config;

import android.app.Application;

import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.ConfigProxy;
import tv.caldelio.threeready.api.config.TranslationProxy;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.data.config.BaseConfigServiceHandler;

/**
 * Implementation for the three ready config project/api.
 *
 */
public class ConfigServiceHandler extends BaseConfigServiceHandler {

    static final String TAG = LogTag.makeTag(ConfigServiceHandler.class);
    private final ConfigCacheProxy configCacheProxy = Components.get(ConfigCacheProxy.class);
    private final TranslationProxy translationProxy = Components.get(TranslationProxy.class);
    private final AccountServiceHandler accountServiceHandler = Components.get(AccountServiceHandler.class);
    private final TvServiceHandler tvServiceHandler = Components.get(TvServiceHandler.class);
    private final ConfigProxy configProxy = Components.get(ConfigProxy.class);

    public ConfigServiceHandler(Application application) {
        super(application);
    }

    /**
     * The three cache steps run synchronously in order. If any of them throws an IOException, it
     * propagates and the later steps are skipped, including the push registration.
     */
    @Override
    public void performSyncCaching() throws IOException {
        accountServiceHandler.cacheEntitlements();
        tvServiceHandler.updateChannels(false);
        tvServiceHandler.updateBroadcasts();

        // Returns at once because the registration runs asynchronously, so its failures never
        // reach the caller of performSyncCaching.
        updateFirebaseRegistration();
    }

    @Override
    public void updateCachedTranslations() {
        // Config is looked up on every call rather than held in a field, so the instance
        // registered at call time is used.
        Config config = Components.get(Config.class);

        // With ProjectTranslationProxy this map holds only entries whose key matches the
        // application language, and it is empty when nothing was downloaded. The cache proxy
        // receives the map as it is.
        Map<String, Map<String, String>> translations =
                translationProxy.getTranslations(config.getTranslationLanguages());
        configCacheProxy.updateTranslations(translations);
    }

    public void updateFirebaseRegistration() {
        // Only a success listener is attached. If Firebase cannot supply an instance id, no
        // registration is attempted and nothing is logged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String newToken = instanceIdResult.getToken();
            // registerInstance does blocking network I/O, so it runs on the io scheduler while the
            // log callbacks run on the main thread. Exceptions it throws, such as the one for a
            // failed HTTP response, arrive in onError and are only logged. The Disposable is not
            // kept, so the work cannot be cancelled.
            Completable.fromAction(() -> configProxy.registerInstance(newToken))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            Log.all(TAG, "Start registering new firebase token.");
                        }

                        @Override
                        public void onComplete() {
                            Log.all(TAG, "Register new firebase token was successful with token: " + newToken);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.all(TAG, "Firebase token registration failed.", throwable, Log.Level.Error);
                        }
                    });
        });
    }
}
