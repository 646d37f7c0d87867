/*
 * Exposes configuration, translations, settings, fonts and hint flags to the rest of the app as
 * RxJava streams, handing storage work to the config cache proxy, the Settings store and helper
 * observables. Config comes from the language-specific local asset first and falls back to the
 * offline asset when that load fails. The offline variant with channels is chosen only for an
 * authenticated user with DVB channels. The constructor registers a local broadcast receiver that
 * relays logged errors into a publish subject, which callers reach through subscribeToErrors;
 * subclasses supply the config language.
 */
package tv.caldelio.threeready.data.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.ConfigProxy;
import tv.caldelio.threeready.api.config.TranslationProxy;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.receivers.BaseLocalBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.config.observable.CachingObservable;
import tv.caldelio.threeready.data.config.observable.LoadCachedTranslationsObservable;
import tv.caldelio.threeready.data.config.observable.ReadBooleanSettingObservable;
import tv.caldelio.threeready.data.config.observable.ReadLongSettingObservable;
import tv.caldelio.threeready.data.config.observable.UpdateTranslationsCompletable;

/**
 * Handler for retrieving config data. Data maybe retrieved from Backend, Local file or Local database.
 */
public abstract class BaseConfigHandler implements ConfigHandler {

    protected String TAG = LogTag.makeTag(BaseConfigHandler.class);

    protected final Application app;
    protected final ConfigProxy configProxy = Components.get(ConfigProxy.class);
    protected final ConfigCacheProxy configCacheProxy = Components.get(ConfigCacheProxy.class);
    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    private final TranslationProxy translationProxy = Components.get(TranslationProxy.class);
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);

    public BaseConfigHandler(Application application) {
        this.app = application;

        // Field initializers, including the error subject, run before this body, so the subject
        // exists when the receiver is registered.
        initLoggerBroadcast();
    }

    @Override
    public Application getApp() {
        return this.app;
    }

    @Override
    public void initialize() throws Exception {
        // Copies the three playback timeouts from the local config into persisted settings,
        // converted to milliseconds, on an io thread. The method returns before the write
        // finishes.
        Completable.fromAction(() -> {
            // Collects all three values so Settings.putAll can store them in one call.
            EnumMap<Settings, String> localMap = new EnumMap<>(Settings.class);

            // Update playback timeout and fallback timeout
            localMap.put(Settings.mwPlaybackTimeout, Long.toString(localConfig.getPlaybackSettings().
                    getMwPlaybackTimeout(TimeUnit.MILLISECONDS)));
            localMap.put(Settings.ottPlaybackTimeout, Long.toString(localConfig.getPlaybackSettings().
                    getOttPlaybackTimeout(TimeUnit.MILLISECONDS)));
            localMap.put(Settings.playbackFallbackTimeout, Long.toString(localConfig.getPlaybackSettings().
                    getPlaybackFallbackTimeout(TimeUnit.MILLISECONDS)));

            Settings.putAll(app, localMap);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Initialize the broadcast receiver for logging.
     * Listen for all the errors broadcasted inside 3Ready
     * and publish them to the error subscribers.
     */
    private void initLoggerBroadcast() {
        new BaseLocalBroadcastReceiver() {

            @Override
            public IntentFilter getIntentFilter() {
                return new IntentFilter(Log.LOG_ACTION);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only intents that carry an Error extra are forwarded; others are ignored.
                Error error = (Error) intent.getSerializableExtra(Log.ARG_ERROR);
                if (error != null) {
                    mPublishSubject.onNext(error);
                }
            }
        }.registerReceiver(app);
    }

    /**
     * A PublishSubject does not replay, so a subscriber only receives errors broadcast after it
     * subscribes.
     */
    private final PublishSubject<Error> mPublishSubject = PublishSubject.create();

    @Override
    public Disposable subscribeToErrors(Consumer<Error> callback) {
        // The callback runs on the main thread; disposing the returned handle stops delivery to
        // that subscriber only.
        return mPublishSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public ConfigResponse getConfigResponse() {

        String moduleLanguage = getConfigLanguage();

        // Load local config
        ConfigResponse configResponse = configCacheProxy.loadLocalConfig(moduleLanguage);
        Log.d(TAG, "Local config loaded.");

        // If both the local and the offline load fail, null is returned to the caller.
        if (configResponse == null) {
            // If local config is not available then try to load offline config
            configResponse = configCacheProxy.loadOfflineConfig();
            Log.d(TAG, "Local config is null. Offline config loaded.");
        }

        return configResponse;
    }

    @Override
    public Observable<Config> getOfflineConfig() {
        // The stream errors with a timeout if no item arrives within the configured query timeout,
        // in seconds.
        return Observable.<Config>create(emitter -> {
            try {
                ConfigResponse response;

                // Falls back to the config without channels if there are no DVB channels or if the
                // authenticated setting is not TRUE; a missing setting reads as false.
                if (!tvCacheProxy.hasDvbChannels() || !Boolean.TRUE.equals(Settings.authenticated.get(app, false))) {
                    // If user is logged out or there are no channels on DVB
                    // then load the config without channels
                    response = configCacheProxy.loadOfflineConfig();
                } else {
                    response = configCacheProxy.loadOfflineConfigWithChannels();
                }

                // If the asset failed to load, response is null; the exception thrown here is
                // caught below and delivered as onError.
                emitter.onNext(response.getConfig());
                emitter.onComplete();
            } catch (Exception ex) {
                Log.e(TAG, "Could not load the offline config.", ex);
                emitter.onError(ex);
            }
        }).timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Observable<Void> performCaching() {
        // CachingObservable does the work; no scheduler is set here, so it runs on the subscribing
        // thread.
        return Observable.create(new CachingObservable(app));
    }

    @Override
    public Observable<Config> getConfig() {
        return Observable.<Config>create(emitter -> {
            try {
                ConfigResponse configResponse = getConfigResponse();
                // A null response from getConfigResponse throws here and reaches the subscriber
                // through onError.
                emitter.onNext(configResponse.getConfig());
                emitter.onComplete();
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    /**
     * Language used to choose the local config asset in getConfigResponse.
     */
    protected abstract String getConfigLanguage();

    @Override
    public Observable<Map<String, Map<String, String>>> loadCachedTranslations() {
        return Observable.create(new LoadCachedTranslationsObservable(app))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable updateCachedTranslations() {
        UpdateTranslationsCompletable completable = new UpdateTranslationsCompletable(app);
        // A new completable is built per call, and the update runs on an io thread only once it is
        // subscribed.
        return Completable.create(completable).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<FontConfig[]> getFontConfigs() {
        // No subscribeOn is set, so the asset read runs on the subscribing thread; an exception
        // from getFontConfigs is delivered as onError by Observable.create.
        return Observable.create(emitter -> {
            FontConfig[] fontConfigs = configCacheProxy.getFontConfigs();

            emitter.onNext(fontConfigs);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Long> readLongSetting(CacheMethods cacheMethod, long defaultValue) {
        return Observable.create(new ReadLongSettingObservable(app, cacheMethod, defaultValue))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable saveLongSetting(CacheMethods cacheMethod, long value) {
        // The write happens only when the returned Completable is subscribed.
        return Completable.fromAction(() -> cacheMethod.put(app, value)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> readBooleanSetting(CacheMethods cacheMethod, boolean defaultValue) {
        return Observable.create(new ReadBooleanSettingObservable(app, cacheMethod, defaultValue))
                .subscribeOn(Schedulers.io());
    }
    @Override
    public Completable saveBooleanSetting(CacheMethods cacheMethod, boolean value) {
        return Completable.fromAction(() -> cacheMethod.put(app, value)).subscribeOn(Schedulers.io());
    }

    @Override
    public Disposable setHintViewed(String hintId, boolean wasViewed){
        // Subscribed here, so the write starts as soon as this method is called, unlike the save
        // methods that return a Completable; the returned Disposable can cancel it.
        return Observable.<Void>create(emitter -> {
            configCacheProxy.setHintViewed(hintId, wasViewed);

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(v -> Log.d(TAG, "Hint id: " + hintId + "set viewed: " + wasViewed));
    }

    @Override
    public Observable<Boolean> isHintViewed(String hintId){
        // No scheduler is set, so the provider query runs on the subscribing thread.
        return Observable.<Boolean>create(emitter -> {

            boolean isViewed = configCacheProxy.isHintViewed(hintId);

            emitter.onNext(isViewed);
            emitter.onComplete();
        });
    }

    /**
     * Package-private; clears the session, settings, translations and hints tables, playback
     * options, and cached channels and broadcasts through the content resolver. Entitlements are
     * not deleted here.
     */
    void deleteCachedData() {
        // Delete all config related content in the app
        app.getContentResolver().delete(ConfigContract.Session.CONTENT_URI,null, null);
        app.getContentResolver().delete(ConfigContract.Settings.CONTENT_URI, null, null);
        app.getContentResolver().delete(ConfigContract.Translations.CONTENT_URI, null, null);
        app.getContentResolver().delete(ConfigContract.Hints.CONTENT_URI, null, null);

        // Delete all playback options
        app.getContentResolver().delete(TvContract.PlaybackOption.CONTENT_URI, null, null);

        // Delete all tv content in caching db
        app.getContentResolver().delete(TvContract.Channel.CONTENT_URI, null, null);
        app.getContentResolver().delete(TvContract.Broadcast.CONTENT_URI, null, null);
    }
}
