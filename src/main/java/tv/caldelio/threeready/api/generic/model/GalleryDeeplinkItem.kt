package tv.caldelio.threeready.api.generic.model

/**
 * Interface for gallery items that can handle deeplinks.
 */
interface GalleryDeeplinkItem: GalleryContentItem {

    /**
     * The provider of the first link, or an empty string if there is none.
     */
    val provider: String
        get() = links.firstOrNull()?.provider?: ""

    /**
     * Explicit super calls choose the GalleryContentItem time checks for this interface.
     */
    override fun isFuture(): Boolean {
        return super<GalleryContentItem>.isFuture()
    }

    override fun isNow(): Boolean {
        return super<GalleryContentItem>.isNow()
    }

    override fun isPast(): Boolean {
        return super<GalleryContentItem>.isPast()
    }
}
