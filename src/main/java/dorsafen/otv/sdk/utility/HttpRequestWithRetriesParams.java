/*
 * Holds all the settings of one request for HttpRequestWithRetries. The same instance is passed to
 * every attempt of that request.
 */
package dorsafen.otv.sdk.utility;

import java.util.Map;

class HttpRequestWithRetriesParams {
    /**
     * The attempt counter starts at 0 and is raised by HttpRequestWithRetries before each retry. A
     * params object therefore belongs to one logical request and should not be reused for another
     * one.
     */
    int retryNo = 0;
    byte[] requestBody;
    String requestUrl;
    Map<String, String> requestProperties;
    SimpleHttpRequest.HTTP_METHOD requestMethod;

    int connectTimeoutMs;
    int readTimeoutMs;
    int maxRetries;
    /**
     * This value is passed to SystemClock.sleep, which takes milliseconds, between a failed
     * attempt and the next.
     */
    int retryDelayMs;

    SimpleHttpRequestWithRetries.ResponseHandler responseHandler;

    HttpRequestWithRetriesParams(final String requestUrl,
            final Map<String, String> requestProperties,
            final byte[] requestBody,
            final SimpleHttpRequest.HTTP_METHOD method,
            final int connectTimeoutMs,
            final int readTimeoutMs,
            final int maxRetries,
            final int retryDelayMs,
            final SimpleHttpRequestWithRetries.ResponseHandler responseHandler) {

        this.requestUrl = requestUrl;
        this.requestProperties = requestProperties;
        this.requestBody = requestBody;
        this.requestMethod = method;

        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.maxRetries = maxRetries;
        this.retryDelayMs = retryDelayMs;

        this.responseHandler = responseHandler;
    }
}
