/*
 * Declares Retrofit calls that fetch EPG broadcast windows, the current broadcasts, programme and
 * editorial listings, and cast personas. Each call returns an unexecuted Call whose body is
 * wrapped in DorsafenResponseModel. Every method carries AuthenticatedCall naming
 * BearerSessionSetter, for the client's authentication handling to act on.
 */
package tv.caldelio.threeready.data.dorsafen.tv.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;
import tv.caldelio.threeready.data.dorsafen.epg.retrofit.EpgDataResponse;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectCast;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvCompleteBroadcast;

/**
 * Retrofit service definition for broadcasts.
 */

public interface BroadcastsApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL; from and to go out as query parameters, and headers adds extra request headers
     * per call.
     */
    @GET("/metadata/v1/epg")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<EpgDataResponse>> getBroadcasts(
            @HeaderMap Map<String, String> headers,
            @Query("from") long startTime,
            @Query("to") long endTime);

    /**
     * With no leading slash, this path resolves relative to the base URL. The boxed Long values
     * let a caller pass null, and Retrofit leaves null query parameters out of the URL.
     */
    @GET("metadata/v1/epg")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<EpgDataResponse>> getBroadcastsForChannelIds(@Query("from") Long startTime, @Query("to") Long endTime, @Query("channel") String channel);

    @GET("/metadata/v1/epg/now")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<EpgDataResponse>> getNowBroadcasts();

    /**
     * Non-paged call to get a set of events from the delivery service.
     */
    @GET("metadata/delivery/GLOBAL/btv/programmes")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<TvCompleteBroadcast>> events(
            @Query("limit") int limit,
            @Query("filter") String filter);

    /**
     * filter is sent unchanged as the only query parameter.
     */
    @GET("metadata/delivery/v2/GLOBAL/vod/editorials")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<TvCompleteBroadcast>> editorials(
            @Query("filter") String filter);

    /**
     * The persona id travels as the filter query value, not as a path segment.
     */
    @GET("/persons/v1/client/castCrewPersonas")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<ProjectCast>> getBroadcastPersonsById(@Query("filter") String id);
}
