/*
 * Declares three Retrofit GET endpoints, each returning an unexecuted Call whose body is parsed
 * into a DorsafenResponseModel. Only getSTCUEvents carries the AuthenticatedCall annotation with
 * BearerSessionSetter. The two editorial queries share one path and differ only in their
 * parameters; categoryContent passes sort as an array, which Retrofit sends as one repeated sort
 * query parameter per element.
 */
package tv.caldelio.threeready.data.dorsafen.opentv.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvCompleteBroadcast;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem;

/**
 * Retrofit generates the implementation at runtime, and the relative paths resolve against the
 * base URL of the Retrofit instance that creates it.
 */
public interface OpenTvApiService {

    /**
     * Retrieve STCU events by filter.
     */
    @GET("metadata/delivery/GLOBAL/btv/programmes")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<TvCompleteBroadcast>> getSTCUEvents(@Query("limit") int limit, @Query("filter") String filter, @Query("sort") String sort);

    /**
     * Retrieve LTCU by filter.
     */
    @GET("metadata/delivery/v2/GLOBAL/vod/editorials")
    Call<DorsafenResponseModel<ProjectVodItem>> getLTCUEvents(@Query("limit") int limit, @Query("filter") String filter, @Query("sort") String sort);

    /**
     * Get content of a category.
     */
    @GET("metadata/delivery/v2/GLOBAL/vod/editorials")
    Call<DorsafenResponseModel<ProjectVodItem>> categoryContent(@Query("filter") String filters, @Query("sort") String[] sort,
                                                             @Query("offset") int offset, @Query("size") int size);

}
