/*
 * Sends one HTTP request as an AsyncTask and retries it when it fails with a throwable. The single
 * HttpRequestWithRetriesParams passed to execute holds the request, the limits and the outer
 * handler. The inner handler forwards successes and final failures to the outer handler. For a
 * retry it waits retryDelayMs, increments retryNo on that same params object and starts a fresh
 * task with it, so the count carries across attempts. For example, maxRetries 2 gives up to three
 * attempts, reporting onRetry(1) and then onRetry(2).
 */
package dorsafen.otv.sdk.utility;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;

import dorsafen.otv.sdk.OTVLog;

class HttpRequestWithRetries extends AsyncTask<HttpRequestWithRetriesParams, Void, Void> {

    private static final String TAG = "HttpRequestWithRetries";
    private HttpRequestWithRetriesParams mParams;
    private SimpleHttpRequest.ResponseHandler mInnerResponseHandler = new SimpleHttpRequest.ResponseHandler() {
        @Override
        public void onSuccess(final int statusCode, final Map<String, List<String>> headers, final byte[] successResponse) {
            // The body is decoded with the platform default charset, only for the log line.
            OTVLog.i(TAG, "Status code: " + statusCode + ", response: " + new String(successResponse));
            mParams.responseHandler.onSuccess(statusCode, headers, successResponse);
        }


        @Override
        public void onFailure(final int statusCode, final Map<String, List<String>> headers, final byte[] errorResponse,
                final Throwable e) {
            // A failure without a throwable is never retried and goes straight to the outer
            // handler.
            if (e != null && mParams.retryNo < mParams.maxRetries) {
                // The wait blocks whichever thread delivers this failure.
                SystemClock.sleep(mParams.retryDelayMs);
                mParams.retryNo++;
                OTVLog.w(TAG, "Retrying (" + mParams.retryNo + "/" + mParams.maxRetries + ")");
                mParams.responseHandler.onRetry(mParams.retryNo);
                // A new task is needed because an AsyncTask instance can be executed only once.
                new HttpRequestWithRetries().execute(mParams);
            } else {
                OTVLog.e(TAG, "Status code: " + statusCode + ", response: " + (errorResponse != null ?
                        new String(errorResponse) : "null") + ", message: " + (e != null ? e.getMessage() : "null"));
                mParams.responseHandler.onFailure(statusCode, headers, errorResponse, e);
            }
        }
    };

    @Override
    protected Void doInBackground(HttpRequestWithRetriesParams... params) {

        mParams = params[0];

        // Only GET may go out with an empty body. Other methods with a zero-length body are
        // reported as failures, with status -1, the bytes of "No data to send" and no throwable,
        // so they are never retried.
        if (mParams.requestMethod == SimpleHttpRequest.HTTP_METHOD.GET || mParams.requestBody.length > 0) {

            sendData(mParams.requestUrl, mParams.requestProperties, mParams.requestBody, mParams.requestMethod);

        } else {
            mParams.responseHandler.onFailure(-1, null, "No data to send".getBytes(), null);
        }

        return null;
    }

    private void sendData(final String requestUrl, final Map<String, String> requestProperties,
            final byte[] requestBody, final SimpleHttpRequest.HTTP_METHOD method) {
        SimpleHttpRequest request = new SimpleHttpRequest(requestUrl, requestProperties, requestBody,
                mInnerResponseHandler);
        request.setConnectTimeout(mParams.connectTimeoutMs);
        request.setReadTimeout(mParams.readTimeoutMs);
        request.makeRequest(method);
    }
}
