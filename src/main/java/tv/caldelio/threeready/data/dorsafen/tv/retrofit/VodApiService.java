/*
 * Declares the Retrofit call that looks up VOD series by a filter expression and returns the
 * matches wrapped in DorsafenResponseModel.
 */
package tv.caldelio.threeready.data.dorsafen.tv.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.model.TvCompleteSeries;

/**
 * ProjectVodProxy calls getVodSeriesById with an id equality filter and executes it synchronously.
 */
public interface VodApiService {

   /**
    * The filter is passed through as-is; callers build it with DorsafenQueryFilterBuilder.
    */
   @GET("metadata/delivery/GLOBAL/btv/series")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<TvCompleteSeries>> getVodSeriesById(
            @Query("filter") String filter
    );
}
