package dorsafen.otv.sdk.utility;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVSDK;

/*
 * simple Http method request prepares HTTP connection for the request
 * and reads response and calls a custom input response handler.
 */
public class SimpleHttpRequest {
    private static final String TAG = "SimpleHttpRequest";

    private static final String HEADER_USER_AGENT_KEY = "User-Agent";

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
    }

    /**
     * HTTP Methods.
     */
    public enum HTTP_METHOD {
        PUT(0),
        GET(1),
        POST(2),
        HEAD(3),
        DELETE(4);

        private final int method;
        /**
         * The int is used only by getMethodString, and values without a case, including GET, fall
         * through to "GET".
         */
        HTTP_METHOD(int method) {
            this.method = method;
        }

        public String getMethodString() {
            switch (method) {
                case 0:
                    return "PUT";
                case 2:
                    return "POST";
                case 3:
                    return "HEAD";
                case 4:
                    return "DELETE";
            }
            return "GET";
        }
    }

    /**
     * Constructor.
     *
     * @param requestUrl        The request url
     * @param requestProperties Map of key values of request properties
     * @param requestData       Request data
     * @param responseHandler   Response handler to notify on reception of response
     */
    public SimpleHttpRequest(String requestUrl, Map<String, String> requestProperties,
                             byte[] requestData, ResponseHandler responseHandler) {
        OTVLog.i(TAG, "Enter with requestUrl: " + requestUrl);

        mRequestUrl = requestUrl;
        // A null properties map becomes an empty one so makeRequest can iterate it without a null
        // check.
        mRequestProperties = (requestProperties == null) ? new HashMap<String, String>()
                : requestProperties;
        mRequestData = requestData;
        mResponseHandler = responseHandler;

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Simplified constructor.
     *
     * @param requestUrl        The request url
     * @param requestProperties Map of key values of request properties
     * @param requestData       Request data
     */
    public SimpleHttpRequest(String requestUrl, Map<String, String> requestProperties, byte[] requestData) {
        this(requestUrl, requestProperties, requestData, null);
    }

    /**
     * Set connection timeout.
     *
     * @param timeout Connect timeout value in milliseconds
     */
    public void setConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
    }

    /**
     * Set network read timeout.
     *
     * @param timeout Read timeout value in milliseconds
     */
    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }

    /**
     * Set SSLSocketFactory for mutual authentication.
     * @param xSslSocketFactory SSLSocketFactory for mutual authentication
     */
    public void setMutualAuthentication(SSLSocketFactory xSslSocketFactory) {
        mSslSocketFactory =  xSslSocketFactory;
    }

    /**
     * Method to make network request, write the request data, read response and call the response
     * handler.
     *
     * @param requestMethod Request method eg. GET, POST, HEAD
     */
    public void makeRequest(HTTP_METHOD requestMethod) {
        // Cleared on every call so an earlier failure's message does not leak into this request.
        mErrorMessage = "";
        try {
            // A connection injected by setHttpConnection is reused as is. Otherwise one is opened
            // from the URL and wrapped for Firebase performance monitoring.
            if (mConnection == null) {
                URL url = new URL(mRequestUrl);
                mConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            }

            // use SSLSocketFactory for mutual authentication
            if (null != mSslSocketFactory) {
                // The custom socket factory is applied only to HTTPS connections and is silently
                // ignored for plain HTTP.
                if (mConnection instanceof HttpsURLConnection) {
                    final HttpsURLConnection httpsConn = (HttpsURLConnection) mConnection;
                    httpsConn.setSSLSocketFactory(mSslSocketFactory);
                }
            }
            // Output is enabled only when there is a body to send.
            mConnection.setDoOutput(mRequestData != null);
            mConnection.setDoInput(true);

            // A timeout of zero or less leaves the connection's default in place.
            if (mConnectTimeout > 0) {
                mConnection.setConnectTimeout(mConnectTimeout);
            }

            if (mReadTimeout > 0) {
                mConnection.setReadTimeout(mReadTimeout);
            }

            //set user agent header
            mConnection.setRequestProperty(HEADER_USER_AGENT_KEY, OTVSDK.getUserAgent());
            //set request properties
            Set<Map.Entry<String, String>> requestPropertiesEntrySet =
                mRequestProperties.entrySet();
            for (Map.Entry<String, String> requestProperty : requestPropertiesEntrySet) {
                mConnection.setRequestProperty(requestProperty.getKey(),
                        requestProperty.getValue());
            }

            mConnection.setRequestMethod(requestMethod.getMethodString());

            if (mRequestData != null) {
                // The body is written only when request data is present; otherwise getResponseCode
                // below opens the connection itself.
                mConnection.connect();
                OutputStream os = mConnection.getOutputStream();
                os.write(mRequestData);
                os.flush();
            }

            // Code, headers and content type are read before the body, and all of them stay
            // available through the getters after the call.
            mResponseCode = mConnection.getResponseCode();
            mResponseHeaderFields = mConnection.getHeaderFields();
            mContentType = mConnection.getContentType();
            byte[] responseData = getConnectionResponse();
            mResponseData = responseData;

            // Only codes 200 to 299 count as success; 3xx and above go to failure with a null
            // throwable.
            if (mResponseCode >= HttpURLConnection.HTTP_OK &&
                    mResponseCode <= HttpURLConnection.HTTP_MULT_CHOICE - 1) {
                successResponse(mResponseCode, mResponseHeaderFields, responseData);
            } else {
                failureResponse(mResponseCode, mResponseHeaderFields, responseData, null);
            }
        } catch (SocketTimeoutException e) {
            OTVLog.e(TAG, "Connection timed out - " + e.getMessage() +
                    ", response data: " + byteArrayToString(mResponseData));
            // On an exception the fields may still hold values from before the throw, such as 0
            // for the code, null headers or an empty body.
            failureResponse(mResponseCode, mResponseHeaderFields, mResponseData, e);
        } catch (Exception e) {
            OTVLog.e(TAG, e.getMessage() +
                    ", response data: " + byteArrayToString(mResponseData));
            failureResponse(mResponseCode, mResponseHeaderFields, mResponseData, e);
        } finally {
            // disconnect the connection if one was opened
            if (mConnection != null) {
                // Disconnects on every path, including success, so a connection reused through
                // setHttpConnection is disconnected too.
                mConnection.disconnect();
                mConnection = null;
            }
        }
    }

    private String byteArrayToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "none";
        }

        // Decodes with the platform default charset, for logging only.
        return new String(bytes);
    }

    private byte[] getConnectionResponse() {
        byte[] responseData = new byte[0];
        try {
            InputStream br = null;
            // A 2xx response is read from the input stream and anything else from the error
            // stream, so failure bodies are captured too.
            if (mResponseCode >= HttpURLConnection.HTTP_OK &&
                mResponseCode <= HttpURLConnection.HTTP_MULT_CHOICE - 1) {
                br = mConnection.getInputStream();
            } else {
                br = mConnection.getErrorStream();
            }
            // An I/O failure on an error body is logged and yields an empty array; on a 2xx body
            // it fails the request.
            responseData = readResponseStream(br);
        } catch (IOException e) {
            OTVLog.e(TAG, "I/O Error: " + e.getMessage());
            if (mResponseCode >= HttpURLConnection.HTTP_OK &&
                mResponseCode <= HttpURLConnection.HTTP_MULT_CHOICE - 1) {
                throw new RuntimeException(e);
            }
        }
        return responseData;
    }

    private byte[] readResponseStream(InputStream br) throws IOException {
        byte[] responseData = new byte[0];
        try {
            // A null stream, which the error stream can be, gives an empty array.
            if (br != null) {
                try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[1024];
                    int len;

                    while ((len = br.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    responseData = output.toByteArray();
                }
            }
        } catch (IOException e) {
            OTVLog.e(TAG, "I/O Error: " + e.getMessage());
            throw e;
        } finally {
            if (br != null) {
                // The stream is closed even when reading fails, and an IOException from close goes
                // to the caller.
                br.close();
            }
        }
        return responseData;
    }

    private void successResponse(int statusCode, Map<String, List<String>> headers,
                                 byte[] successResponse) {
        if (mResponseHandler != null) {
            mResponseHandler.onSuccess(statusCode, headers, successResponse);
        }
    }

    private void failureResponse(int statusCode, Map<String, List<String>> headers,
                                 byte[] failureResponse, Throwable exception) {
        // The log is wrapped so that a formatting problem can never stop onFailure from being
        // called.
        try {
            if (exception != null) {
                mErrorMessage = exception.getMessage();
            }

            OTVLog.w(TAG, String.format(Locale.UK,
                    "Failure - statusCode = %d, failureResponse: %s, Exception: %s",
                    statusCode, byteArrayToString(failureResponse), mErrorMessage));
        } catch (Exception e) {
            OTVLog.w(TAG, "Exception thrown while handling the failure response: " + e.getMessage());
        }

        if (mResponseHandler != null) {
            mResponseHandler.onFailure(statusCode, headers, failureResponse, exception);
        }
    }

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public int getResponseCode() {
        return mResponseCode;
    }

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public Map<String, List<String>> getResponseHeaderFields() {
        return mResponseHeaderFields;
    }

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public String getContentType() {
        return mContentType;
    }

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public byte[] getResponseData() {
        return mResponseData;
    }

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public String getErrorMessage() {
        return mErrorMessage;
    }

    //for testing
    void setHttpConnection(HttpURLConnection conn) {
        mConnection = conn;
    }

    private int mResponseCode;
    private Map<String, List<String>> mResponseHeaderFields;
    private String mContentType;
    private byte[] mResponseData = new byte[0];
    private String mErrorMessage = "";
    private int mConnectTimeout;
    private int mReadTimeout;

    private String mRequestUrl;
    private Map<String, String> mRequestProperties;
    private byte[] mRequestData;
    private ResponseHandler mResponseHandler;
    private HttpURLConnection mConnection;
    private SSLSocketFactory mSslSocketFactory = null;
}
