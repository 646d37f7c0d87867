package tv.caldelio.threeready.api.generic;

import android.app.Activity;

import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.page.ProgramDetailPageConfig;
import tv.caldelio.threeready.api.config.model.page.SearchPageConfig;
import tv.caldelio.threeready.api.config.model.page.TvSeriesDetailPageConfig;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;

/**
 * An interface to model a class that applies general changes as needed.
 */

public interface ComponentsInitializer {

    /**
     * Initialize the application's components.
     * Example: track manager, dsk manager, main activity navigator, etc.
     */
    void initializeComponents();

    /**
     * Initialize the navigator.
     * @param context context, most likely main activity
     */
    void initNavigator(Activity context);


    /**
     * Set the SmartLib's UUID.
     */
    void setSmartLibUUID();

    /**
     * Configure the rails builder.
     * @param pageTemplates the mapping of modules to templates.
     */
    void initMainPages(final TemplateHierarchy pageTemplates);

    /**
     * Configure the rails builder.
     * @param programDetailTemplates The mapping of modules to templates for the program detail page.
     * @param tvSeriesDetailTemplates The mapping of modules to templates for the tv series detail page.
     * @param searchPageTemplates The mapping of modules to templates for the search page.
     */
    void initMainPages(final TemplateHierarchy pageTemplates,
                            final ProgramDetailPageConfig programDetailTemplates,
                            final TvSeriesDetailPageConfig tvSeriesDetailTemplates,
                            final SearchPageConfig searchPageTemplates);

    /**
     * Initialize font configs.
     */
    void initFontConfigs(final FontConfig[] fontConfigs);

    /**
     * Some components depend on others. This is where this initialization takes place.
     */
    void initConfigDependentComponents(Config config);
}
