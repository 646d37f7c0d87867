package tv.caldelio.threeready.data.dorsafen.config;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.RailsBuilderHandler;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.data.config.BaseConfigHandler;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.RailDataMapper;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.TemplateDataMapper;

/**
 * Implementation for the locale config project/api.
 *
 */
public class ProjectConfigHandler extends BaseConfigHandler implements Component {

    private final RailsBuilderHandler railsBuilderHandler = Components.get(RailsBuilderHandler.class);

    /**
     * Create a new config manager handler for the application.
     *
     * @param application Application context used to initialize the handler.
     */
    public ProjectConfigHandler(Application application) {
        // An initialization failure is only logged, so the handler can exist without initialized
        // config, and the exception itself is not logged.
        super(application);

        try {
            initialize();
        } catch (Exception e) {
            Log.e(TAG, "Failed to init config handler.");
        }
    }

    /**
     * Load the content of the page based on a page template.
     *
     * @param template The template of the page to load.
     * @return Observable with the loaded page configuration.
     */
    @Override
    public Single<PageConfig> loadPageConfigFromTemplate(Template template) {
        // Uses the page size from the current ApiConfig for the mapped page.
        ApiConfig config = Components.get(ApiConfig.class);

        return railsBuilderHandler.getTemplateData(template.getName())
                .map(new TemplateDataMapper(template, config.getPageSize()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Load the content of the page based on it's module config params and the load data type.
     *
     * @param config The module config to load the page from.
     */
    @Override
    public Single<PageConfig> loadPageFromModule(ModuleConfig config) {
        ApiConfig apiConfig = Components.get(ApiConfig.class);

        return railsBuilderHandler.getRailData(config.getParent(), config.getId())
                .map(new RailDataMapper(config, apiConfig.getPageSize()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Config is always loaded in English, whatever the app language.
     */
    @Override
    protected String getConfigLanguage() {
        return LocaleUtils.ENGLISH_LANGUAGE_CODE;
    }

    @Override
    public Completable registerAppInstance(String token) {
        // Deferred: nothing is sent until the Completable is subscribed to, and it runs on the
        // subscriber's thread.
        return Completable.fromAction(() -> configProxy.registerInstance(token));
    }
}
