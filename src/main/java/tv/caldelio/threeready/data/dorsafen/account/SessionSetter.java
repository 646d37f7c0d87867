package tv.caldelio.threeready.data.dorsafen.account;

import android.content.Context;

import okhttp3.Request;

/**
 * Implementations attach the current session token to outgoing HTTP requests.
 */
public interface SessionSetter {

    /**
     * Add the session token to the header of a request.
     * @param request The request which needs the token.
     * @param context The current context which can be used to extract the token.
     * @return The request with the session token.
     */
    Request setSessionToken(Request request, Context context);
}
