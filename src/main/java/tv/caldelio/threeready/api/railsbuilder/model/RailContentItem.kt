package tv.caldelio.threeready.api.railsbuilder.model

import android.os.Parcelable

import tv.caldelio.threeready.api.generic.model.Deeplink
import tv.caldelio.threeready.api.generic.model.GalleryContentItem
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * Parcelable, so items can be passed between components. Channel lookups use the map the caller
 * passes instead of loading channels, so callers must supply the current channels. The gallery
 * accessor may return null.
 */
interface RailContentItem : Parcelable {
    /**
     * Get the broadcast event that is represented by this rail content item.
     */
    val broadcastEvent: Broadcast

    /**
     * Get the currently playing event of this rail content item.
     */
    val currentEvent: Broadcast?

    /**
     * Get the deeplink item that is represented by this rail content item.
     */
    val deeplinkItem: Deeplink

    /**
     * Get the gallery item that is represented by this rail content item based on the provided
     * item content type.
     *
     * @param channelsMap Available channels.
     */
    fun getGalleryItem(railItemContentType: RailItemContentType, channelsMap: Map<String, TvChannel>): GalleryContentItem?

    /**
     * Get the channel that is represented by this rail content item.
     *
     * @param channelsMap Available channels.
     */
    fun getTvChannel(channelsMap: Map<String, TvChannel>): TvChannel
}
