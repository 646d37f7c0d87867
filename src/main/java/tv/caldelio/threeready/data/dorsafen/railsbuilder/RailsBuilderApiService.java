/*
 * Retrofit interface for three GET endpoints under /contentdelivery/v1/templateviews: the template
 * hierarchy, one template's content, and one rail of a template. Every method is marked
 * @AuthenticatedCall with BearerSessionSetter, and each takes a header map whose entries Retrofit
 * adds to the request. Template names and rail ids fill the path segments, and the item limit is
 * sent as the limit query parameter.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.PageTemplateData;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.ProjectRail;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.TemplateHierarchyResponse;

/**
 * Retrofit implements this at runtime. ProjectRailsBuilderProxy gets it from
 * RetrofitAdapter.getRailsBuilderApiService and calls execute on each returned Call synchronously.
 */
public interface RailsBuilderApiService {

    /**
     * Returns the template names (and optional hierarchy) of the supported templates.
     */
    @GET("/contentdelivery/v1/templateviews")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<TemplateHierarchyResponse> getTemplateHierarchy(@HeaderMap Map<String, String> headerMap);

    /**
     * Returns the content of a specific template based on its name.
     */
    @GET("/contentdelivery/v1/templateviews/{templateName}")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<PageTemplateData> getTemplateData(@HeaderMap Map<String, String> headerMap,
                                               @Path(value = "templateName") String templateName,
                                               @Query("limit") int limit);

    /**
     * Returns the content of a rail with its items and other information.
     */
    @GET("/contentdelivery/v1/templateviews/{templateName}/rails/{railId}")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<ProjectRail> getRailData(@HeaderMap Map<String, String> headerMap,
                                         @Path(value = "templateName") String templateName,
                                         @Path(value = "railId") String railId,
                                         @Query("limit") int limit);
}
