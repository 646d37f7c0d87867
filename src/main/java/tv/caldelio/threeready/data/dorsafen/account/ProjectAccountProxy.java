/*
 * Talks to the Dorsafen authentication and account back end through the inherited Retrofit
 * adapter. Authentication first tries the stored refresh token and, if that is absent, expired or
 * fails in any way, falls back to a fresh login keyed by the middleware CAS id. Both paths hand
 * the raw Retrofit response to the inherited processAuthenticationResponse, so their results go
 * through the same handling. Entitlements are fetched with one call and unwrapped from the
 * Dorsafen list envelope. Favorites support is stubbed: like and unlike throw, and the liked check
 * answers false.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import android.app.Application;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.model.AuthenticationRequestBody;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.account.model.SessionInfo;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.dorsafen.account.model.ProjectEntitlement;
import tv.caldelio.threeready.data.dorsafen.account.model.SessionInfoResponse;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;

/**
 * Dorsafen specific account backend; favorites and privacy policy operations are rejected with
 * IllegalStateException.
 */
public class ProjectAccountProxy extends FlavoredAccountProxy implements AccountProxy {
    private static final String TAG = LogTag.makeTag(ProjectAccountProxy.class);

    private final MwProxy mwProxy = Components.get(MwProxy.class);

    public ProjectAccountProxy(Application app) {
        super(app);
    }

    @Override
    public SessionInfo authenticate() throws IOException {
        // A missing token reads as null and a missing expiration as 0, so either makes the refresh
        // branch below be skipped.
        String refreshToken = Session.refreshToken.get(app, null);
        long refreshTokenExp = Session.refreshExpiration.get(app, 0L);

        // The expiration is an absolute epoch-millisecond time stored at login; for example a
        // value of 1,000 ms in the past skips the refresh and goes straight to CAS login.
        if (!StringUtils.isBlank(refreshToken) && refreshTokenExp > System.currentTimeMillis()) {
            try {
                Log.d(TAG, "Re-authenticating using refresh token.");
                Call<SessionInfoResponse> call = retrofitAdapter.getAuthenticationApiService()
                        .refreshToken("dorsafen", "refresh_token", refreshToken);
                // Any failure here, whether network, HTTP or response processing, is only logged,
                // so control drops through to the full login below instead of propagating.
                return processAuthenticationResponse(call.execute());
            } catch (Exception e) {
                Log.e(TAG, "Failed to re-authenticating using refresh token", e);
            }
        }

        // The fallback login is built from the CAS id reported by the middleware; unlike the
        // refresh attempt, failures from this call are not caught and reach the caller.
        String casId = mwProxy.getCasId();

        AuthenticationRequestBody requestBody = new AuthenticationRequestBody(casId);
        Call<SessionInfoResponse> authenticationCall = retrofitAdapter.getAuthenticationApiService()
                .authenticate("dorsafen", requestBody);
        return processAuthenticationResponse(authenticationCall.execute());
    }

    @Override
    public void acceptPrivacyPolicy() throws IOException {
        throw new IllegalStateException("Accepting privacy policy not yet implemented");
    }

    @Override
    public void likeContent(List<ContentItem> contentItem) throws IOException {
        throw new IllegalStateException("Adding to favorites not implemented");
    }

    @Override
    public void unlikeContent(ContentItem contentItem) throws IOException {
        throw new IllegalStateException("Removing from favorites not implemented");
    }

    @Override
    public Boolean isContentItemLiked(ContentItem contentItem) throws IOException {
        // Always answers false, so every item appears not liked, even though likeContent and
        // unlikeContent throw.
        return false;
    }

    @Override
    public <T extends Entitlement> List<T> getUserEntitlements() throws IOException {
        Response<DorsafenResponseModel<ProjectEntitlement>> listResponse = retrofitAdapter.getAccountApiService()
                .<T>getUserEntitlements()
                .execute();

        // Throws for an unsuccessful Dorsafen response, so the body is only read after success.
        RetrofitAdapter.assertSuccessfulDorsafenResponse(listResponse);
        // The list inside the Dorsafen response envelope is returned as is.
        return listResponse.body().getListOfItems();
    }
}
