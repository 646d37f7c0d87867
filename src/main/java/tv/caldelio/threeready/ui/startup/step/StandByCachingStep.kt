/*
 * Runs the parent caching step only when the last broadcast sync is older than four hours;
 * otherwise it logs and finishes at once.
 */
package tv.caldelio.threeready.ui.startup.step

import java.util.concurrent.TimeUnit
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Runs the caching step but only if the EPG cache is outdated already.
 */
class StandByCachingStep : CachingStep() {
    companion object {
        private val TAG = LogTag.makeTag(StandByCachingStep::class.java)
        private val EPG_CACHE_VALIDITY_FOR_STAND_BY = TimeUnit.HOURS.toMillis(4)
    }

    private val navigator = Components.get(Navigator::class.java)

    override fun execute(callback: StepCallback) {
        val lastSyncTime = Settings.lastBroadcastSyncTime.get(navigator.activity.applicationContext, 0L)
        // Example: a sync five hours ago gives 18,000,000 ms, which is above 14,400,000, so
        // caching runs. A missing sync time reads as 0 and always triggers caching.
        if (System.currentTimeMillis() - lastSyncTime > EPG_CACHE_VALIDITY_FOR_STAND_BY) {
            super.execute(callback)
        } else {
            Log.all(TAG, "Epg cache is still valid. Skipping step.")
            callback.onFinished()
        }
    }
}
