/*
 * Pairs a broadcast with its channel and presents the pair as a single Broadcast, so the channel's
 * settings can limit what the broadcast allows. Start-over, replay and parental rating combine
 * both objects, while every other getter, toString and the ContentValues conversion use the
 * wrapped broadcast alone. The pair goes into a Parcel as two nested parcelables, broadcast first
 * and then channel, and the private Parcel constructor reads them back in that same order.
 */
package tv.caldelio.threeready.api.tv.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Collections

import tv.caldelio.threeready.api.generic.model.Link
import tv.caldelio.threeready.api.pc.model.ParentalRating

/**
 * Broadcast wrapped together with its channel.
 */
class ChannelBroadcast(val broadcast: Broadcast, val channel: TvChannel) : Broadcast {
    /**
     * Reads both parcelables with the class loaders of their interfaces; the non-null assertions
     * throw if either entry comes back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable<Broadcast>(Broadcast::class.java.classLoader)!!,
        parcel.readParcelable<TvChannel>(TvChannel::class.java.classLoader)!!
    )

    /**
     * Both sides must allow it, so a broadcast that supports start-over still returns false on a
     * channel that does not.
     */
    override fun canStartOver(): Boolean = broadcast.canStartOver() && channel.canStartOver()

    /**
     * Replay likewise needs both the broadcast and the channel to allow it.
     */
    override fun canReplay() = broadcast.canReplay() && channel.canReplay()

    /**
     * On an unprotected channel the rating is always Undefined, whatever the broadcast says. On a
     * protected channel the broadcast's own rating wins, so a Rated16 broadcast on a Rated12
     * channel gives Rated16; only an Undefined broadcast rating falls back to the channel's
     * rating.
     */
    override fun getParentalRating() = when {
        !channel.isProtected -> ParentalRating.Undefined
        broadcast.parentalRating != ParentalRating.Undefined -> broadcast.parentalRating
        else -> channel.parentalRating
    }

    /**
     * Shows only the broadcast, so a wrapped broadcast prints the same as an unwrapped one.
     */
    override fun toString(): String = broadcast.toString()

    /**
     * The write order must match the reads in the private constructor: broadcast first, then
     * channel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(broadcast, flags)
        parcel.writeParcelable(channel, flags)
    }

    override fun getEditorialContentType() = broadcast.editorialContentType
    override fun getEditorialId(): String = broadcast.editorialId
    override fun isDeeplink() = broadcast.isDeeplink()
    /**
     * A null link list from the broadcast becomes an empty list, so this getter never returns
     * null.
     */
    override fun getLinks(): List<Link> = if (broadcast.links != null) broadcast.links else Collections.emptyList()
    override fun canPlayDashRecordingOnDevice() = broadcast.canPlayDashRecordingOnDevice()
    override fun describeContents() = 0
    override fun getAiringEndTime() = broadcast.airingEndTime
    override fun getAiringStartTime() = broadcast.airingStartTime
    override fun getCUUrl() = broadcast.getCUUrl()
    override fun getCatchupWindowEndDate() = broadcast.catchupWindowEndDate
    override fun getChannelId() = broadcast.channelId
    override fun getContent() = broadcast.content
    override fun getContentId() = broadcast.contentId
    override fun getDataSource() = broadcast.dataSource
    override fun getDescription() = broadcast.description
    override fun getDuration() = broadcast.duration
    override fun getEnd() = broadcast.end
    override fun getEpisodeNumber() = broadcast.episodeNumber
    override fun getEpisodeTitle() = broadcast.episodeTitle
    override fun getEventId() = broadcast.eventId
    override fun getGenres() = broadcast.genres
    override fun getId() = broadcast.id
    override fun getLanguage() = broadcast.language
    override fun getDorsafenContentType() = broadcast.dorsafenContentType
    override fun getPostPadding() = broadcast.postPadding
    override fun getPrePadding() = broadcast.prePadding
    override fun getProductionCountries() = broadcast.productionCountries
    override fun getProducts() = broadcast.products
    override fun getProgramId() = broadcast.programId
    override fun getReleaseYear() = broadcast.releaseYear
    override fun getReplayWindow() = broadcast.replayWindow
    override fun getSeasonId() = broadcast.seasonId
    override fun getSeasonNumber() = broadcast.seasonNumber
    override fun getSeriesId() = broadcast.seriesId
    override fun getShortDescription() = broadcast.shortDescription
    override fun getStart() = broadcast.start
    override fun getTechnicals() = broadcast.technicals
    override fun getTitle() = broadcast.title
    override fun getType() = broadcast.type
    override fun getValidLink() = broadcast.validLink
    override fun getValidTechnical() = broadcast.validTechnical
    override fun hasValidCU() = broadcast.hasValidCU()
    override fun isBlackListed() = broadcast.isBlackListed
    override fun isCatchup() = broadcast.isCatchup
    override fun isEntitled() = broadcast.isEntitled
    override fun isHD() = broadcast.isHD
    override fun isLive() = broadcast.isLive
    override fun isNPVREnabled() = broadcast.isNPVREnabled
    override fun isRecordable() = broadcast.isRecordable
    override fun isReplayEnabled() = broadcast.isReplayEnabled()
    override fun toContentValues(now: Long) = broadcast.toContentValues(now)

    /**
     * Naming the companion CREATOR makes it the static field that Android looks up when it
     * rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ChannelBroadcast> {
        override fun createFromParcel(parcel: Parcel): ChannelBroadcast {
            return ChannelBroadcast(parcel)
        }

        override fun newArray(size: Int): Array<ChannelBroadcast?> {
            return arrayOfNulls(size)
        }
    }
}
