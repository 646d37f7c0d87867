package tv.caldelio.threeready.data.dorsafen.generic.network;

import android.content.Context;

import tv.caldelio.threeready.data.generic.Session;

/**
 * Creates the values of the request headers sent to the backend.
 */
public class RequestHeadersCreator {

    private static final String BEARER_PREFIX = "Bearer ";

    /**
     * Values of the common headers.
     */
    public enum HeaderValues {
        /**
         * The user agent of the platform's HTTP stack.
         */
        DefaultUserAgent {
            @Override
            public String getValue() {
                // Null when the platform has not set the http.agent property.
                return System.getProperty("http.agent");
            }
        };

        public abstract String getValue();
    }

    /**
     * Only static members; never instantiated.
     */
    private RequestHeadersCreator() {
    }

    /**
     * @return The authorization header value with the access token of the current session, e.g.
     * "Bearer abc"; "Bearer " when no session token is stored.
     */
    public static String authorizationHeader(Context context) {
        // The token is read on every call, so a new session token is used from the next call on.
        return BEARER_PREFIX + Session.sessionToken.get(context, "");
    }
}
