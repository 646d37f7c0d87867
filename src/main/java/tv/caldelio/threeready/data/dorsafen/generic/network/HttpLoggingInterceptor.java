/*
 * Logs every call passing through the OkHttp chain at verbose level: the method and URL before
 * proceeding, then where the response came from, how long it took, its status and the request
 * line. When proceeding throws, a warning with the elapsed time and the exception message is
 * logged and the same exception is rethrown. The response is returned unchanged and its body is
 * never read.
 */
package tv.caldelio.threeready.data.dorsafen.generic.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;

/**
 * Interceptor implementation used for logging.
 */
public class HttpLoggingInterceptor implements Interceptor {
    static final String TAG = LogTag.makeTag("Http");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Log.v(TAG, "--> " + request.method() + " " + request.url());

        Response response;
        long start = System.nanoTime();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Log.w(TAG, "<-- Failed " + TimeUtils.nanoDeltaMillis(start)
                    + "ms [" + e.getMessage() + "] "
                    + request.method() + " " + request.url());
            throw e;
        }
        long tookNano = System.nanoTime() - start;

        StringBuilder logBuilder = new StringBuilder();
        Response cacheResponse = response.cacheResponse();
        Response networkResponse = response.networkResponse();
        // A network response counts as the source unless a cached one also exists and the network
        // reply has no body; a 304 revalidation of a cached entry therefore logs as Cache.
        if (networkResponse != null && (cacheResponse == null || HttpHeaders.hasBody(networkResponse))) {
            logBuilder.append("<-- Network ");
        } else if (cacheResponse != null) {
            logBuilder.append("<-- Cache ");
        } else {
            logBuilder.append("<-- Unknown ");
        }

        // Truncating to microseconds and dividing by 1000F gives fractional milliseconds; for
        // example 12,345,678 ns becomes 12345 µs and prints as 12.345ms.
        logBuilder.append(TimeUnit.NANOSECONDS.toMicros(tookNano) / 1000F).append("ms")
                .append(" [")
                .append(response.code()).append(" ").append(response.message()).append("]")
                .append(" ")
                .append(request.method()).append(" ").append(request.url());

        Log.v(TAG, logBuilder.toString());

        return response;
    }
}
