/*
 * Declares the app-facing configuration API on RxJava types: after a blocking initialize(),
 * callers get the config response, register a device instance, refresh and load translations, run
 * caching, fetch fonts, read and write boolean and long settings chosen by a CacheMethods value,
 * track viewed hints, observe errors and build page configs from templates or modules. Reads are
 * Observables or Singles; writes are Completables or Disposables.
 */
package tv.caldelio.threeready.api.config;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.railsbuilder.model.Template;

public interface ConfigHandler extends Component {
    void initialize() throws Exception;

    Application getApp();
    ConfigResponse getConfigResponse();

    Completable registerAppInstance(String deviceUuid);

    Completable updateCachedTranslations();
    Observable<Map<String, Map<String, String>>> loadCachedTranslations();

    Observable<Void> performCaching();
    Observable<FontConfig[]> getFontConfigs();

    Observable<Boolean> readBooleanSetting(CacheMethods cacheMethodName, boolean defaultValue);
    Completable saveBooleanSetting(CacheMethods cacheMethodName, boolean value);

    Observable<Long> readLongSetting(CacheMethods cacheMethod, long defaultValue);
    Completable saveLongSetting(CacheMethods cacheMethod, long value);

    Observable<Boolean> isHintViewed(String hintId);
    /**
     * Returns a Disposable rather than a Completable, so the write is already subscribed when the
     * call returns and the caller can only cancel it.
     */
    Disposable setHintViewed(String hintId, boolean viewed);

    /**
     * The consumer receives reported errors until the returned Disposable is disposed.
     */
    Disposable subscribeToErrors(Consumer<tv.caldelio.threeready.api.log.model.Error> onError);

    // Creates a new page from a given template.
    Single<PageConfig> loadPageConfigFromTemplate(Template template);
    Single<PageConfig> loadPageFromModule(ModuleConfig module);
    Observable<Config> getConfig();
    Observable<Config> getOfflineConfig();
}
