/*
 * Declares the Retrofit endpoints for account PINs, parental rating thresholds, push registration
 * and entitlements. Each method returns an unexecuted Call that the caller must run. Every
 * endpoint carries AuthenticatedCall with BearerSessionSetter. Every endpoint except
 * registerInstance and getUserEntitlements sends the tenant id as the HEADER_NV_TENANT_ID header.
 * ProjectConfigProxy runs registerInstance synchronously through RetrofitAdapter.
 */
package tv.caldelio.threeready.data.dorsafen.account.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall;
import tv.caldelio.threeready.data.dorsafen.account.AuthenticatorInterceptor;
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter;
import tv.caldelio.threeready.data.dorsafen.account.model.AccountPin;
import tv.caldelio.threeready.data.dorsafen.account.model.AgeRestrictionBody;
import tv.caldelio.threeready.data.dorsafen.account.model.PinRequestBody;
import tv.caldelio.threeready.data.dorsafen.account.model.ProjectEntitlement;
import tv.caldelio.threeready.data.dorsafen.generic.firebase.FirebaseRegistrationResponse;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.network.Http;

/**
 * Retrofit API definitions for account services.
 *
 */
public interface AccountApiService {

    /**
     * createPin, changePin and validatePin are the only methods marked
     * AuthenticatorInterceptor.SkipReaction. All three send a PinRequestBody and get back a
     * ProjectResponseModel.
     */
    @POST("/adm/v1/user/accounts/actions/pin")
    @AuthenticatorInterceptor.SkipReaction
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<ProjectResponseModel> createPin(@Header(Http.HEADER_NV_TENANT_ID) String tenantId, @Body PinRequestBody pinRequestBody);

    /**
     * Read-only call with no body; the PIN data comes back wrapped in a DorsafenResponseModel of
     * AccountPin.
     */
    @GET("/adm/v1/user/accounts/pins/status")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<AccountPin>> getPinStatuses(@Header(Http.HEADER_NV_TENANT_ID) String tenantId);

    @PUT("/adm/v1/user/accounts/actions/changePin")
    @AuthenticatorInterceptor.SkipReaction
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<ProjectResponseModel> changePin(@Header(Http.HEADER_NV_TENANT_ID) String tenantId, @Body PinRequestBody pinRequestBody);

    @POST("/adm/v1/user/accounts/actions/validatePin")
    @AuthenticatorInterceptor.SkipReaction
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<ProjectResponseModel> validatePin(@Header(Http.HEADER_NV_TENANT_ID) String tenantId, @Body PinRequestBody pinRequestBody);

    /**
     * getAgeRestriction returns the same AgeRestrictionBody type that setAgeRestriction sends, so
     * a value read here can be edited and passed back.
     */
    @GET("/adm/v1/user/accounts/parentalControl/ratingsThresholds")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<AgeRestrictionBody> getAgeRestriction(@Header(Http.HEADER_NV_TENANT_ID) String tenantId);

    @PUT("/adm/v1/user/accounts/parentalControl/actions/updateRatingsThresholds")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<ProjectResponseModel> setAgeRestriction(@Header(Http.HEADER_NV_TENANT_ID) String tenantId, @Body AgeRestrictionBody ageRestrictionBody);

    /**
     * The extra headers come from the caller's map, which ProjectConfigProxy fills with the push
     * token under Http.FCM_TOKEN. deviceId fills the {deviceId} path segment.
     */
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    @POST("odm/v1/opendevice/{deviceId}/queue")
    Call<FirebaseRegistrationResponse> registerInstance(@HeaderMap Map<String, String> headers, @Path("deviceId") String deviceId);

    /**
     * This endpoint takes no arguments, so unlike the other endpoints no tenant header is sent.
     */
    @GET("/rmg/v1/user/entitlements/")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter.class)
    Call<DorsafenResponseModel<ProjectEntitlement>> getUserEntitlements();
}
