/*
 * Sets the Authorization header to the value from RequestHeadersCreator.authorizationHeader;
 * header() replaces any Authorization value already present instead of adding a second one.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import android.content.Context;

import okhttp3.Request;

import tv.caldelio.threeready.data.dorsafen.generic.network.RequestHeadersCreator;

/**
 * Session setter which uses the authorization token to identify
 * the authenticated call for dorsafen.
 *
 */
public class BearerSessionSetter implements SessionSetter {
    private static final String AUTHORIZATION_TOKEN = "Authorization";

    @Override
    public Request setSessionToken(Request request, Context context) {
        // A null request yields null instead of a new request.
        if (request != null){
            String bearerToken = RequestHeadersCreator.authorizationHeader(context);
            return request.newBuilder()
                    .header(AUTHORIZATION_TOKEN, bearerToken)
                    .build();
        }
        return null;
    }
}
