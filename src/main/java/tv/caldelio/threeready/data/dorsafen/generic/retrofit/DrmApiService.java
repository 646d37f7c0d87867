package tv.caldelio.threeready.data.dorsafen.generic.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tv.caldelio.threeready.api.playback.model.drm.DorsafenContentTokenResponse;
import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;

/**
 * Rest API service for generating different client tokens.
 */
public interface DrmApiService {

    /**
     * Client token for the Dorsafen Digital Rights management.
     *
     * @param headers   Additional header information for routing.
     * @param contentId Encoded contentID of the stream.
     * @param type      Type of the requested token.
     * @return Response with the token information for the player.
     */
    @POST("ias/v2/content_token")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenContentTokenResponse> getDorsafenToken(@HeaderMap Map<String, String> headers,
                                                  @Query("content_id") String contentId,
                                                  @Query("type") String type);
}
