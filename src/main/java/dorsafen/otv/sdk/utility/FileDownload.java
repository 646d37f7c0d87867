/*
 * Runs one GET download of a file and hands the result to a ResponseListener as raw bytes or as a
 * status code plus message. The constructor sets up a SimpleHttpRequestWithRetries with 30000 ms
 * connect and read timeouts and maximum retries set to zero. Nothing is sent until requestData is
 * called. The inner handler turns the request callbacks into the listener's two methods and only
 * logs retry notices.
 */
package dorsafen.otv.sdk.utility;

import java.util.List;
import java.util.Map;

import dorsafen.otv.sdk.OTVLog;

public class FileDownload {
    private static final String TAG = "FileDownload";
    private final SimpleHttpRequestWithRetries mRequest;
    private final ResponseListener mResponseListener;
    /**
     * The handler is built while the object is being initialised, before the constructor body
     * runs, but it reads mResponseListener only when a callback arrives, which is after the
     * constructor has set it.
     */
    private final SimpleHttpRequestWithRetries.ResponseHandler mResponseHandler
            = new SimpleHttpRequestWithRetries.ResponseHandler() {
        @Override
        public void onSuccess(final int statusCode, final Map<String, List<String>> headers, final byte[]
                successResponse) {
            OTVLog.d(TAG, "Download file successfully");
            mResponseListener.onSuccess(successResponse);
        }

        @Override
        public void onFailure(final int statusCode, final Map<String, List<String>> headers, final byte[] errorResponse,
                final Throwable e) {
            // The message stays empty when no throwable is given, and it may still be null if the
            // throwable has no message.
            String errorMessage = "";
            if (e != null) {
                errorMessage = e.getMessage();
            }
            OTVLog.w(TAG, "Download file Failed, error code:" +statusCode);
            mResponseListener.onFailure(statusCode, errorMessage);
        }

        @Override
        public void onRetry(final int retryNo) {
            OTVLog.i(TAG, "Retry number: " + retryNo);
        }
    };

    /**
     * The listener is stored before the request is created, so the handler can reach it as soon as
     * the request reports back.
     */
    public FileDownload(final String xFileUrl, final ResponseListener xListener) {
        mResponseListener = xListener;
        mRequest = new SimpleHttpRequestWithRetries(xFileUrl, null, null, mResponseHandler);
        mRequest.setConnectTimeout(30000);
        mRequest.setReadTimeout(30000);
        mRequest.setMaxRetries(0);
    }

    /**
     * Each call starts a request on the same configured SimpleHttpRequestWithRetries.
     */
    public void requestData() {
        mRequest.makeRequest(SimpleHttpRequest.HTTP_METHOD.GET);
    }

    public interface ResponseListener {
        /**
         * On successfully download file data
         *
         * @param fileData File byte data
         */
        void onSuccess(byte[] fileData);

        /**
         * On download failure
         *
         * @param statusCode Status code of the failed request
         * @param errorReason Error message
         */
        void onFailure(int statusCode, String errorReason);
    }
}
