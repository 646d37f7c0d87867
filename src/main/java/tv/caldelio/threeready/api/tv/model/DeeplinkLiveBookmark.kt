/*
 * Live deeplink bookmark whose duration is end minus start and whose position is the current time
 * minus start, so the position moves with the clock.
 */
package tv.caldelio.threeready.api.tv.model

import tv.caldelio.threeready.api.generic.model.Bookmark
import tv.caldelio.threeready.api.generic.model.Deeplink

class DeeplinkLiveBookmark(private val startTime: Long, endTime: Long): Bookmark<Deeplink>(null, endTime - startTime, 0) {

    override fun getPosition(): Long {
        return System.currentTimeMillis() - startTime
    }

    override fun isAutoUpdate(): Boolean {
        return true
    }

    override fun isPlayable(): Boolean {
        return true
    }
}
