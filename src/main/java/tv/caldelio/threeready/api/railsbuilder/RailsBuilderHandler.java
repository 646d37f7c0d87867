package tv.caldelio.threeready.api.railsbuilder;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Single;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;

/**
 * Reactive access to the rails builder.
 */
public interface RailsBuilderHandler extends Component {

    Application getApp();

    /**
     * Load and register the main templates (hierarchy and the detail and search pages).
     */
    Completable cacheMainTemplates();

    /**
     * Only the offline hierarchy has a reactive getter. The online one exists on
     * RailsBuilderProxy.
     */
    Single<TemplateHierarchy> getOfflineTemplateHierarchy();

    Single<TemplateData> getTemplateData(String templateName);

    Single<Rail> getRailData(String templateName, String railName);
}
