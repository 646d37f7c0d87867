/*
 * Makes synchronous Retrofit calls to the rails-builder service and reads bundled offline
 * hierarchies from the app's assets. Each remote call sends a new header map from
 * getRailsBuilderHeaders and executes on the calling thread. The response then goes through
 * RetrofitAdapter.assertSuccessfulDorsafenResponse before its body is returned. The offline
 * loaders catch every exception and return null instead, so callers must handle a null hierarchy.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder;

import android.app.Application;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.RailsBuilderProxy;
import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenQueryFilterBuilder;
import tv.caldelio.threeready.data.dorsafen.generic.network.Http;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.PageTemplateData;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.ProjectRail;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.TemplateHierarchyResponse;

public class ProjectRailsBuilderProxy implements RailsBuilderProxy {

    private static final String TAG = LogTag.makeTag(ProjectRailsBuilderProxy.class);

    private static final String OFFLINE_TEMPLATE_JSON = "offline_templates.json";
    private static final String OFFLINE_TEMPLATE_WITH_CHANNELS_JSON = "offline_templates_with_channels.json";

    /**
     * Fallback limit used when the configured page size is zero or negative.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private final Application application;
    /**
     * Resolved from Components when the proxy is constructed. It is protected, so subclasses use
     * the same adapter.
     */
    protected final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    public ProjectRailsBuilderProxy(Application app) {
        this.application = app;
    }

    @Override
    public TemplateHierarchyResponse getTemplateHierarchy() throws IOException {
        // The response is checked by assertSuccessfulDorsafenResponse before its body is returned. A
        // failure surfaces as an exception rather than a null result.
        Response<TemplateHierarchyResponse> response = retrofitAdapter.getRailsBuilderApiService()
                .getTemplateHierarchy(getRailsBuilderHeaders())
                .execute();

        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);
        return response.body();
    }

    @Override
    public TemplateHierarchy getOfflineTemplateHierarchy() {
        return getOfflineTemplateHierarchy(OFFLINE_TEMPLATE_JSON);
    }

    @Override
    public TemplateHierarchy getOfflineTemplateHierarchyWithChannels() {
        return getOfflineTemplateHierarchy(OFFLINE_TEMPLATE_WITH_CHANNELS_JSON);
    }

    @Override
    public TemplateData getTemplateData(String templateName) throws IOException {
        // The page size is read from Config on every call. For example, a configured value of 0
        // sends limit=20, while 35 sends limit=35.
        int pageSize = Components.get(Config.class).getApiConfig().getPageSize();
        Response<PageTemplateData> response = retrofitAdapter.getRailsBuilderApiService()
                .getTemplateData(getRailsBuilderHeaders(), templateName, pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE)
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);
        return response.body();
    }

    @Override
    public Rail getRailData(String templateName, String railName) throws IOException {
        // Integer.MAX_VALUE is passed as the limit, so the request asks for the whole rail in one
        // response instead of a page.
        Response<ProjectRail> response = retrofitAdapter.getRailsBuilderApiService()
                .getRailData(getRailsBuilderHeaders(), templateName, railName, Integer.MAX_VALUE)
                .execute();
        RetrofitAdapter.assertSuccessfulDorsafenResponse(response);
        return response.body();
    }

    /**
     * A new map is built for each request, so callers cannot change headers shared between calls.
     * The no-cache Cache-Control value is sent on every rails-builder request.
     */
    private Map<String, String> getRailsBuilderHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(Http.DORSAFEN_DEVICE_TYPE, DorsafenQueryFilterBuilder.HeaderValue.DORSAFEN_DEVICE_TYPE);
        headers.put(Http.DORSAFEN_TARGET, DorsafenQueryFilterBuilder.HeaderValue.DORSAFEN_DEVICE_TARGET);
        headers.put(Http.HEADER_CACHE_CONTROL, Http.HEADER_NO_CACHE);

        return headers;
    }

    /**
     * Returns null when the asset is missing or cannot be parsed. The error is only logged, and
     * the public offline methods pass that null straight to their callers.
     */
    private TemplateHierarchy getOfflineTemplateHierarchy(String offlineTemplateJson) {
        TemplateHierarchyResponse projectOfflineHome = null;
        try {
            projectOfflineHome = FileUtils.readJsonFromAssets(application,
                    offlineTemplateJson, TemplateHierarchyResponse.class);
        }catch (Exception e){
            Log.e(TAG, "Offline template hierarchy could not be loaded", e);
        }
        return projectOfflineHome;
    }
}
