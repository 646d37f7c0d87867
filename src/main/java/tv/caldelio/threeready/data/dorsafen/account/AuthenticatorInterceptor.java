/*
 * Stamps a session token on outgoing Retrofit calls and re-authenticates when the backend rejects
 * one. intercept passes every request through updateSessionToken, which reads the Retrofit
 * Invocation tag and, for methods annotated with AuthenticatedCall, creates that annotation's
 * SessionSetter by reflection to set the token. A 403 response, or an OkHttp authentication
 * challenge, goes to authenticate. authenticate asks AccountServiceHandler to re-authenticate and
 * returns the request with a fresh token for one retry, or null for no retry. A failed
 * re-authentication is logged and broadcast within the app's own package.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.HttpURLConnection;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Invocation;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Authenticator and Interceptor implementation for dorsafen calls.
 *
 */
public class AuthenticatorInterceptor implements Authenticator, Interceptor {
    String TAG = LogTag.makeTag(AuthenticatorInterceptor.class);

    private final Context context;

    public AuthenticatorInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        Invocation invocation = response.request().tag(Invocation.class);
        // Without an Invocation tag, the request did not come from a Retrofit interface method, so
        // no annotation can stop re-authentication and it goes ahead.
        if (invocation != null){
            // Skip authentication
            SkipReaction skip = invocation.method().getAnnotation(SkipReaction.class);
            AuthenticatedCall authenticatedCall = invocation.method().getAnnotation(AuthenticatedCall.class);
            // Methods marked SkipReaction, or lacking AuthenticatedCall, are not retried:
            // returning null makes OkHttp hand the failed response back to the caller.
            if (skip != null || authenticatedCall == null) {
                return null;
            }
        }

        try {
            Components.get(AccountServiceHandler.class).authenticate(AuthenticationTrigger.INVALID);
            // The token is applied again to the original request after the authentication call, so
            // the retry carries whatever session the account service now holds.
            return updateSessionToken(response.request());
        } catch (Exception e) {
            sendAuthFailedBroadcast(e);
            Log.e(TAG, "Re-authentication failed", e);
            return null;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(updateSessionToken(chain.request()));

        // Re-authenticate and retry when the backend responds with 403.
        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            // OkHttp consults an Authenticator only for 401 and 407 challenges, so a 403 is sent
            // through the same logic by hand; the route is not used, hence null.
            Request newRequest = authenticate(null, response);
            if (newRequest != null) {
                // Release the previous response object to avoid leaking.
                FileUtils.closeSafe(response);
                // Only one retry is made; if the retried request also gets 403, that response is
                // returned as it is.
                return chain.proceed(newRequest);
            }
        }

        return response;
    }

    /**
     * Send a broadcast message informing the application about the account service authentication failure.
     */
    private void sendAuthFailedBroadcast(Exception e) {
        Intent intent = new Intent("intent.action.AUTHENTICATION_FAILED");
        intent.putExtra("intent.extra.AUTHENTICATION_ERROR", e);
        intent.setPackage(context.getApplicationContext().getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * @param request The request on witch the session token must be set.
     * @return The request with the updated session id.
     */
    private Request updateSessionToken(Request request) {
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            // Set the session id
            AuthenticatedCall authenticatedCall = invocation.method().getAnnotation(AuthenticatedCall.class);
            if (authenticatedCall != null) {
                try {
                    // A new setter is built on every call through its public no-argument
                    // constructor; if that fails, the error is logged and the request goes out
                    // without a token.
                    SessionSetter sessionSetter = authenticatedCall.sessionSetter().getConstructor().newInstance();
                    return sessionSetter.setSessionToken(request, context);
                } catch (Exception ex) {
                    Log.e(TAG, "Failed to set session token on call to " + request.url(), ex);
                }
            }
        }
        return request;
    }

    /**
     * Don't try to re-authenticate on requests that are marked as part of the login.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface SkipReaction {}
}
