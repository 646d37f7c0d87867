/*
 * Sends one named activity and its key/value map to the UAV API through the shared
 * RetrofitAdapter. It runs synchronously with execute(), so the calling thread is blocked until
 * the response arrives.
 */
package tv.caldelio.threeready.data.dorsafen.log

import java.io.IOException

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.UavProxy
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter
import tv.caldelio.threeready.data.dorsafen.log.model.LogActivityRequestBody

class ProjectUavProxy : UavProxy {
    /**
     * Looked up once, when the proxy is built, so the RetrofitAdapter must already be registered
     * at that point.
     */
    private val retrofitAdapter = Components.get(RetrofitAdapter::class.java)

    @Throws(IOException::class)
    override fun logActivity(activityName: String, map: Map<String, Any>) {
        val requestBody = LogActivityRequestBody().apply { putAll(map) }
        val response = retrofitAdapter.uavApiService.logActivity(activityName, requestBody).execute()
        // A non-2xx response is turned into an exception; the thrown type is IOException,
        // as declared.
        if (!response.isSuccessful) {
            throw IOException("Could not send the event to the backend.")
        }
    }
}
