/*
 * OkHttp interceptor that reads the FeatureControl component on every request. While that
 * component reports offline, the call fails with an IOException instead of continuing down the
 * chain.
 */
package tv.caldelio.threeready.data.dorsafen.generic.network

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.FeatureControl

class OfflineModeInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val control = Components.get(FeatureControl::class.java)
        if (control.isOffline) {
            throw IOException("Network requests are disabled in offline mode.")
        } else {
            return chain.proceed(chain.request())
        }
    }
}
