package dorsafen.otv.sdk.utility;

import android.os.AsyncTask;

import java.net.HttpURLConnection;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.OTVLog;

/**
 *
 * An async task to detect stream type via the HTTP HEAD of the content url.
 */

public class QueryStreamTypeTask extends AsyncTask<String, Void, Void> {
    /**
     * Runs one HEAD request on the background thread and reports the mapped stream type through
     * the listener.
     */
    private static final String TAG = "QueryStreamTypeTask";

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public QueryStreamTypeTask(OnStreamTypeReportedListener listener) {
        mListener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first parameter is used as the URL; an empty params array throws here.
        String path = params[0];
        OTVLog.i(TAG, "Enter - URL: " + path);

        SimpleHttpRequest httpRequest = new SimpleHttpRequest(path, null, null);
        httpRequest.makeRequest(SimpleHttpRequest.HTTP_METHOD.HEAD);

        // CONTENT_TYPE_UNKNOWN is reported when the response is not exactly 200, including when the
        // request failed and no code was read.
        int streamType = OTVContentType.CONTENT_TYPE_UNKNOWN;
        if (httpRequest.getResponseCode() == HttpURLConnection.HTTP_OK) {
            streamType = ContentTypeHelper.getContentTypeFromMime(httpRequest.getContentType());
        }

        // The listener is called from the background thread, not the UI thread, and is skipped if
        // the task was cancelled during the request.
        if (!isCancelled()) {
            mListener.onStreamTypeReported(new StreamTypeData(path, streamType));
        }
        OTVLog.i(TAG, "Leave with content-type " + streamType);
        return null;
    }

    private OnStreamTypeReportedListener mListener;

    /**
     * Class to hold stream type data for the stream's path.
     */
    public class StreamTypeData {
        /**
         * Constructor.
         *
         * @param path    Stream path
         * @param content Stream type
         */
        StreamTypeData(String path, int content) {
            // Stores the queried path together with its type so a listener can match the result to
            // its request.
            mPath = path;
            mStreamType = content;
        }

        @SuppressWarnings("checkstyle:MissingJavadocMethod")
        public String getPath() {
            return mPath;
        }

        @SuppressWarnings("checkstyle:MissingJavadocMethod")
        public int getStreamType() {
            return mStreamType;
        }

        private String mPath;
        private int mStreamType;
    }

    /**
     * Listener to be notified when the task is completed and content type (name) is set.
     */
    public interface OnStreamTypeReportedListener {
        @SuppressWarnings("checkstyle:MissingJavadocMethod")
        void onStreamTypeReported(StreamTypeData param);
    }
}
