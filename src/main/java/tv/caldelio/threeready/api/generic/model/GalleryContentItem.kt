package tv.caldelio.threeready.api.generic.model

import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * Interface class for gallery content items.
 */
interface GalleryContentItem : ContentItem, ReplayableItem {
    /**
     * An id unique to the subtype of this railsItem
     */
    val contentId: String

    /**
     * The id of the program that's linked to this railsItem, if any.
     */
    val programId: String?

    /**
     * The id of the broadcast event that's linked to this railsItem, if any.
     */
    val eventId: String?

    /**
     * The TV channel of this railsItem, if any.
     */
    val channel: TvChannel?

    /**
     * The content type of this tile.
     */
    val galleryContentType: ProjectContentType

    /**
     * The Dorsafen object type of this railsItem.
     */
    val objectType: DorsafenObjectType

    /**
     * The time when the program starts airing for this railsItem.
     */
    val start: Long

    /**
     * The time when the program stops airing for this railsItem.
     */
    val end: Long

    /**
     * Times are compared in milliseconds with System.currentTimeMillis().
     */
    override fun isFuture(): Boolean {
        return start > System.currentTimeMillis()
    }

    override fun isNow(): Boolean {
        val time = System.currentTimeMillis()
        // Start is inclusive and end exclusive, so exactly one of future, now and past holds when
        // start is not after end.
        return start <= time && time < end
    }

    override fun isPast(): Boolean {
        return end <= System.currentTimeMillis()
    }

    /**
     * Unlike Deeplink, no canReplay default is given here, so implementers must supply it.
     */
    override fun isReplayEnabled(): Boolean

    /**
     * Indicate if the item is part of the catchup rail or not.
     */
    fun isCatchup() : Boolean

    /**
     * @return the first valid link.
     */
    fun getValidLink(): Link?
}
