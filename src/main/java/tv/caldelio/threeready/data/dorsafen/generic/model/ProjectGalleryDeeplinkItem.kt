/*
 * Models a deeplink entry in a project gallery, taking nullable constructor values and exposing
 * them through accessors that fall back to empty or false. writeToParcel flattens it to a Parcel
 * and the nested Creator rebuilds it, so both must keep the same field order: event id, channel,
 * catchup flag and value, content type name, link count, then each link. The Builder changes one
 * shared instance, and build returns that same instance rather than a copy.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model

import android.os.Parcel
import android.os.Parcelable
import tv.caldelio.threeready.api.generic.model.GalleryDeeplinkItem
import tv.caldelio.threeready.api.generic.model.Link
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * Implementation of the gallery item which is responsible for building the custom project gallery deeplink item.
 */
class ProjectGalleryDeeplinkItem(
    private val rawEventId : String? = "",
    override val channel: TvChannel? = null,
    private val rawIsCatchup : Boolean? = false,
    override val galleryContentType: ProjectContentType = ProjectContentType.DEEPLINK,
    private var links: List<Link> = listOf()
) : ProjectGalleryContentItem(), GalleryDeeplinkItem {
    /**
     * A null raw event id becomes an empty string, so callers never get null here.
     */
    override val eventId = rawEventId ?: ""
    override fun isCatchup() = rawIsCatchup ?: false

    override fun getLinks(): List<Link> = links

    /**
     * Falls back to 0 when the parent class has no duration set.
     */
    override fun getDuration(): Long {
        return super.getDuration() ?: 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawEventId)
        parcel.writeParcelable(channel, flags)
        // Presence flag first, then the value itself.
        if (rawIsCatchup != null) {
            parcel.writeInt(1)
            // For example, true writes the ints 1,1, false writes 1,0, and null writes only a
            // single 0.
            parcel.writeInt(if (rawIsCatchup) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Written by enum name so createFromParcel can restore it with valueOf, which throws for a
        // name that is not a ProjectContentType constant.
        parcel.writeString(galleryContentType.name)

        // The count comes before the links so the reader knows how many to read back.
        parcel.writeInt(links.size)
        links.forEach { parcel.writeParcelable(it, flags) }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectGalleryDeeplinkItem> = Creator()
    }

    class Creator : Parcelable.Creator<ProjectGalleryDeeplinkItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ProjectGalleryDeeplinkItem {
            val eventId = parcel.readString()
            val channel = parcel.readParcelable<TvChannel>(ProjectGalleryDeeplinkItem::class.java.classLoader)
            // This mirrors the presence flag: a first int of 0 yields null without reading a
            // second int.
            val isCatchup = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val galleryContentType = ProjectContentType.valueOf(parcel.readString()!!)
            var count = parcel.readInt()
            val links = ArrayList<Link?>(count)
            // Reads exactly count links, so a count of 0 leaves the list empty.
            while (count != 0) {
                links.add(parcel.readParcelable<Link>(ProjectGalleryDeeplinkItem::class.java.classLoader))
                count--
            }
            // The list is built as ArrayList<Link?> and cast unchecked to List<Link>, which is why
            // the method suppresses UNCHECKED_CAST.
            return ProjectGalleryDeeplinkItem(eventId, channel, isCatchup, galleryContentType, links as List<Link>)
        }

        override fun newArray(size: Int): Array<ProjectGalleryDeeplinkItem?> {
            return Array(size) { null }
        }
    }

    /**
     * Builder for internal usage.
     */
    class Builder(
        private val galleryContentItem: ProjectGalleryDeeplinkItem = ProjectGalleryDeeplinkItem(),
    ) : ProjectGalleryContentItem.Builder(galleryContentItem) {

        /**
         * Replaces the whole link list on the shared instance rather than appending to it.
         */
        fun setLinks(links: List<ProjectLink>) = apply {
            galleryContentItem.links = links
        }

        override fun setDuration(duration: Long) = apply {
            super.setDuration(duration)
        }

        /**
         * Returns the instance the builder has been changing, so later setter calls still affect
         * it.
         */
        override fun build(): ProjectGalleryDeeplinkItem {
            return galleryContentItem
        }
    }
}
