/*
 * Wraps the blocking rails-builder proxy calls in RxJava Single and Completable sources.
 * Single.create runs each lambda only when a subscriber subscribes, on that subscriber's
 * scheduler. The offline hierarchy call reads the FeatureControl flag at that moment to choose
 * which bundled hierarchy to load. Template data falls back to a bundled JSON asset when the
 * remote call throws, while rail data has no fallback and passes the error straight on.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Single;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.RailsBuilderHandler;
import tv.caldelio.threeready.api.railsbuilder.RailsBuilderProxy;
import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.data.dorsafen.BuildConfig;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.PageTemplateData;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.observable.CacheMainTemplatesObservable;

public class ProjectRailsBuilderHandler implements RailsBuilderHandler {

    private static final String TAG = LogTag.makeTag(ProjectRailsBuilderHandler.class);

    private final Application application;
    /**
     * Resolved from Components once, when the handler is constructed, and shared by every Single
     * below for its blocking work.
     */
    private final RailsBuilderProxy railsBuilderProxy = Components.get(RailsBuilderProxy.class);

    public ProjectRailsBuilderHandler(Application app) {
        this.application = app;
    }

    @Override
    public Application getApp() {
        return application;
    }

    @Override
    public Completable cacheMainTemplates() {
        return Completable.create(new CacheMainTemplatesObservable(application));
    }

    @Override
    public Single<TemplateHierarchy> getOfflineTemplateHierarchy() {
        // The flag is read on each subscription, so a FeatureControl change takes effect on the
        // next subscribe, not on Singles already created.
        return Single.create(emitter -> {
            try {
                if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
                    emitter.onSuccess(railsBuilderProxy.getOfflineTemplateHierarchyWithChannels());
                } else {
                    emitter.onSuccess(railsBuilderProxy.getOfflineTemplateHierarchy());
                }
            } catch (Exception e) {
                // The exception is logged and then also sent to the subscriber, so callers still
                // see the failure.
                Log.e(TAG, "Could not load offline template hierarchy.", e);
                emitter.onError(e);
            }
        });
    }

    @Override
    public Single<TemplateData> getTemplateData(String templateName) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(railsBuilderProxy.getTemplateData(templateName));
            } catch (Exception e) {
                // The remote exception is dropped here. If the asset read also throws, only the
                // local exception reaches the subscriber.
                try {
                    emitter.onSuccess(getLocalTemplateData(templateName));
                } catch (Exception localDataException) {
                    emitter.onError(localDataException);
                }
            }
        });
    }

    @Override
    public Single<Rail> getRailData(String templateName, String railName) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(railsBuilderProxy.getRailData(templateName, railName));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * The asset path is built by putting the normalized template name into the BuildConfig format
     * string, and the file is parsed as PageTemplateData. Any read or parse error propagates to
     * the caller.
     */
    private TemplateData getLocalTemplateData(String templateName) throws Exception {
        return FileUtils.readJsonFromAssets(application,
                String.format(BuildConfig.LOCAL_CONTENT_FILE_NAME,
                        StringUtils.normalizeLocalTemplateName(templateName)),
                PageTemplateData.class);
    }
}
