/*
 * OkHttp interceptor that tries a request a second time when the first try throws any exception. A
 * socket timeout is also reported to Crashlytics as a non-fatal BETimeoutException that records
 * the method, URL and headers.
 */
package tv.caldelio.threeready.data.dorsafen.generic.retrofit

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException
import java.net.SocketTimeoutException

import okhttp3.Interceptor
import okhttp3.Response

import tv.caldelio.threeready.data.dorsafen.generic.exception.BETimeoutException

class TimeoutInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            // try the request
            return chain.proceed(request)
        } catch (e: Exception) {
            if (e is SocketTimeoutException) {
                val message = StringBuilder()
                if (e.message != null && e.message!!.isNotEmpty()) {
                    message.append(e.message)
                }
                // Appended in every case, so a timeout with a null or empty message still reports
                // which request timed out.
                message.append(" On BE request: [${request.method()}] ${request.url()} with headers: ${request.headers()}")
                FirebaseCrashlytics.getInstance()
                    .recordException(
                        BETimeoutException(
                            message.toString(),
                            e
                        )
                    )
            }

            // Second attempt with the same request. Anything it throws is not caught and reaches
            // the caller.
            return chain.proceed(request)
        }
    }
}
