package tv.caldelio.threeready.api.log

import java.io.IOException

import tv.caldelio.lib.di.Component

/**
 * Proxy for logging user activities.
 */
interface UavProxy : Component {
    /**
     * Logs the given activity.
     *
     * @param activityName Name of the activity
     * @param payload Data payload of the activity
     */
    @Throws(IOException::class)
    fun logActivity(activityName: String, payload: Map<String, Any>)
}
