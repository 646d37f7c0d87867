/*
 * Declares the Retrofit call that fetches channels from the delivery service, sending sort, limit
 * and filter as query parameters and marking the call for bearer-session authentication.
 */
package tv.caldelio.threeready.data.dorsafen.tv.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannel;

/**
 * The call is returned unexecuted; callers choose whether to execute or enqueue it.
 */
public interface ChannelsApiService {

    /**
     * Bulk call to get a set of channels from the delivery service.
     */
    @GET("metadata/delivery/GLOBAL/btv/services")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<ProjectChannel>> getChannels(
            @Query("sort") String sort,
            @Query("limit") int limit,
            @Query("filter") String filter);
}
