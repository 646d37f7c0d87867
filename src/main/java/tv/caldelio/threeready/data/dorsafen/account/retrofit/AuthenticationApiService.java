/*
 * Declares the two token endpoints, sign-on and refresh, which both return SessionInfoResponse.
 * Neither carries the AuthenticatedCall annotation that the account endpoints use.
 */
package tv.caldelio.threeready.data.dorsafen.account.retrofit;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tv.caldelio.threeready.api.account.model.AuthenticationRequestBody;
import tv.caldelio.threeready.data.dorsafen.account.model.SessionInfoResponse;
import tv.caldelio.threeready.data.dorsafen.generic.network.Http;

/**
 * Retrofit API definitions for authentication services.
 */
public interface AuthenticationApiService {

    @POST("ias/v3/token/actions/signOnByCasn")
    Call<SessionInfoResponse> authenticate(@Header(Http.HEADER_NV_TENANT_ID) String tenantId, @Body AuthenticationRequestBody authenticationRequestBody);

    /**
     * Sends the tenant under Http.TENANT_ID rather than HEADER_NV_TENANT_ID. The grant type and
     * refresh token go as URL query parameters instead of a body.
     */
    @POST("ias/v2/token")
    Call<SessionInfoResponse> refreshToken(@Header(Http.TENANT_ID) String tenantId, @Query("grant_type") String grantType, @Query("refresh_token") String refreshToken);
}
