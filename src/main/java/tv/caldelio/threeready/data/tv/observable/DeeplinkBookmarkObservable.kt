package tv.caldelio.threeready.data.tv.observable

import android.content.Context
import tv.caldelio.threeready.api.generic.model.Bookmark
import tv.caldelio.threeready.api.generic.model.ContentItem
import tv.caldelio.threeready.api.generic.model.Deeplink
import tv.caldelio.threeready.api.tv.model.DeeplinkLiveBookmark
import tv.caldelio.threeready.data.generic.observable.BaseBookmarkObservable

/**
 * Observer for a Deeplink bookmark value.
 *
 */
class DeeplinkBookmarkObservable(context: Context, private val deeplink: Deeplink) : BaseBookmarkObservable<Bookmark<Deeplink>>(context) {
    override fun getBookmark(): Bookmark<Deeplink>? {
        return when {
            // Past deeplinks may resume from a stored replay position, running ones get a live
            // bookmark, and future ones have none.
            deeplink.isPast()-> getReplayBookmark()
            deeplink.isNow()-> getLiveBookmark()
            else -> null
        }
    }

    override fun getItemId(): String {
        return deeplink.id
    }

    override fun getItem(): ContentItem = deeplink

    /**
     * @return Bookmark which represents a bookmark on a now running Deeplink.
     */
    private fun getLiveBookmark(): Bookmark<Deeplink> {
        // A live bookmark spans the deeplink's start and end times instead of a stored position.
        return DeeplinkLiveBookmark(deeplink.start, deeplink.end)
    }

    /**
     * @return Bookmark of a Deeplink with a value set if replay is enabled and a bookmark exists.
     */
    private fun getReplayBookmark(): Bookmark<Deeplink>? {
        if (deeplink.isReplayEnabled()) {
            val position = getBookmarkPosition()

            // A zero position counts as not stored, so a bookmark at the very start is not
            // returned.
            if (position > 0) {
                return Bookmark(deeplink,
                    deeplink.duration,
                    position
                )
            }
        }

        // no bookmark when replay is disabled or no position is stored
        return null
    }
}
