package dorsafen.otv.sdk.utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * simple Http request class that supports retries for cases where the request
 * sending fails without getting any response.
 */
public class SimpleHttpRequestWithRetries {
    /**
     * Response handler.
     */
    public interface ResponseHandler {
        /**
         * A callback method on sucessful response from the server.
         *
         * @param statusCode Response code from the server
         * @param headers    Response headers from the server
         * @param response   Response (data, body) from the server
         */
        void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] response);

        /**
         * A callback method on failure response from the server.
         *
         * @param statusCode Response code from the server
         * @param headers    Response headers from the server
         * @param response   Response (data, body) from the server
         * @param throwable  The underlying cause as a Throwable that caused the request to fail
         */
        void onFailure(int statusCode, Map<String, List<String>> headers, byte[] response, Throwable throwable);

        //A callback method indicating a retry of the request on a failure

        /**
         * A method to handle a retry initiation on failure.
         *
         * @param retries The current number of retries performed
          */
        void onRetry(int retries);
    }

    /**
     * Constructor.
     *
     * @param requestUrl        The request url
     * @param requestProperties Map of key values of request properties
     * @param requestData       Request data
     * @param responseHandler   Response handler to notify on reception of response
     */
    public SimpleHttpRequestWithRetries(String requestUrl, Map<String, String> requestProperties,
                                        byte[] requestData, ResponseHandler responseHandler) {
        mRequestUrl = requestUrl;
        // A null properties map becomes an empty one so it can be handed to the worker without a
        // null check.
        mRequestProperties = (requestProperties == null) ? new HashMap<String, String>()
                : requestProperties;
        mRequestData = requestData;
        mClientResponseHandler = responseHandler;
    }

    /**
     * Method to make a network request.
     *
     * @param requestMethod Request method, eg. GET, POST, HEAD
     */
    public void makeRequest(SimpleHttpRequest.HTTP_METHOD requestMethod) {
        // Each call starts a new async task with a snapshot of the current settings, so later
        // setter calls do not affect a request that has already started.
        new HttpRequestWithRetries().execute(new HttpRequestWithRetriesParams(mRequestUrl,
            mRequestProperties, mRequestData, requestMethod, mConnectTimeoutMs,
            mReadTimeoutMs, mMaxRetries, mRetryDelayMs, mClientResponseHandler));
    }

    /**
     * Set connection timeout.
     *
     * @param timeout Connect timeout in milliseconds
     */
    public void setConnectTimeout(int timeout) {
        mConnectTimeoutMs = timeout;
    }

    /**
     * Set network read timeout for the request.
     *
     * @param timeout Read timeout in milliseconds
     */
    public void setReadTimeout(int timeout) {
        mReadTimeoutMs = timeout;
    }

    /**
     * Set the maximum number of times to retry the request on a failure before giving up.
     *
     * @param maxRetries The maximum number of retries. A value less than zero will be ignored.
     */
    public void setMaxRetries(int maxRetries) {
        // Zero is accepted and means no retries; negative values keep the previous setting.
        if (maxRetries >= 0) {
            mMaxRetries = maxRetries;
        }
    }

    /**
     * Set the delay between retries.
     *
     * @param delayMilliseconds Retries delay in milliseconds, a value lower than zero will be ignored.
     */
    public void setRetryDelay(int delayMilliseconds) {
        // Zero means retry immediately; negative values keep the previous delay.
        if (delayMilliseconds >= 0) {
            mRetryDelayMs = delayMilliseconds;
        }
    }

    private String mRequestUrl;
    private Map<String, String> mRequestProperties;
    private byte[] mRequestData;
    private ResponseHandler mClientResponseHandler;
    /**
     * A value of zero is passed through unchanged to the worker.
     */
    private int mConnectTimeoutMs;
    private int mReadTimeoutMs;
    /**
     * Defaults are three retries spaced 1500 ms apart.
     */
    private int mMaxRetries = 3;
    private int mRetryDelayMs = 1500;
}
