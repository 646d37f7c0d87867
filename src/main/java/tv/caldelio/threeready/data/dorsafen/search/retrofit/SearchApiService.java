/*
 * Declares the Retrofit calls against a single endpoint, search/v1/search, each sending the query
 * text, a list of type filters and a result limit as query parameters. The methods differ only in
 * the element type the response body is parsed into and in whether an offset is sent, so a caller
 * picks the method whose model matches the types it requests. Every call is marked as
 * authenticated through the bearer session setter.
 */
package tv.caldelio.threeready.data.dorsafen.search.retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectSeries;
import tv.caldelio.threeready.data.dorsafen.search.model.SearchTvBroadcast;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem;

/**
 * Retrofit service with methods used for the search api.
 *
 */
public interface SearchApiService {

    /**
     * Retrofit sends each element of the type list as its own repeated type parameter. No offset
     * is sent, so results start at the first match.
     */
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    @GET("search/v1/search")
    Call<DorsafenResponseModel<BaseContentItem>> getSearchResult(@Query("q") String query, @Query("type") List<String> type, @Query("limit") int limit);

    /**
     * Adds an offset for paging through broadcast results; offset plus limit selects the window.
     */
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    @GET("search/v1/search")
    Call<DorsafenResponseModel<SearchTvBroadcast>> getSearchBroadcastResult(@Query("q") String query, @Query("type") List<String> type, @Query("limit") int limit, @Query("offset") int offset);

    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    @GET("search/v1/search")
    Call<DorsafenResponseModel<ProjectSeries>> getSearchSeriesResult(@Query("q") String query, @Query("type") List<String> type, @Query("limit") int limit, @Query("offset") int offset);

    // Global search
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    @GET("search/v1/search")
    Call<DorsafenResponseModel<TvBroadcast>> globalSearchProgramType(@Query("q") String query, @Query("type") List<String> type, @Query("limit") int limit);

    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    @GET("search/v1/search")
    Call<DorsafenResponseModel<ProjectVodItem>> globalSearchVodType(@Query("q") String query, @Query("type") List<String> type, @Query("limit") int limit);
}
