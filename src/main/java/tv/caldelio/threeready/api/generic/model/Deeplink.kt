package tv.caldelio.threeready.api.generic.model

import android.os.Parcelable

/**
 * Generic deeplink interface.
 */
interface Deeplink : ContentItem, ReplayableItem, Parcelable {

    /**
     * The TV channel id of the deeplink.
     */
    val channelId: String

    /**
     * Utc start time
     */
    val start: Long

    /**
     * Utc end time
     */
    val end: Long

    /**
     * Start and end are UTC milliseconds compared to System.currentTimeMillis().
     */
    override fun isFuture(): Boolean {
        return start > System.currentTimeMillis()
    }

    override fun isNow(): Boolean {
        val time = System.currentTimeMillis()
        // Start is inclusive and end exclusive, so at exactly end the item counts as past, not
        // now.
        return start <= time && time < end
    }

    override fun isPast(): Boolean {
        return end <= System.currentTimeMillis()
    }

    override fun isReplayEnabled(): Boolean

    /**
     * Replay depends only on the replay flag, not on whether the item is past.
     */
    override fun canReplay(): Boolean {
        return isReplayEnabled()
    }

    /**
     * The provider of the first link, or an empty string if there is none.
     */
    val provider: String get() = links.firstOrNull()?.provider ?: ""

    /**
     * @return find and return the first valid link.
     */
    val validLink: Link? get() = links?.firstOrNull { link -> link.isValid }

}
