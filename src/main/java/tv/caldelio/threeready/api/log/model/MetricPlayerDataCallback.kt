package tv.caldelio.threeready.api.log.model

/**
 * Callback for metric service to notify implementing objects
 * by asking playback metric data.
 */
interface MetricPlayerDataCallback {

    /**
     * Called when the metric service asks for current playback data.
     */
    fun onRequestPlayerData()
}
