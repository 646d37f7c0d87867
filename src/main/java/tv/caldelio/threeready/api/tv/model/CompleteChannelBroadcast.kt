/*
 * Presents a Broadcast together with the TvChannel it airs on, and itself implements Broadcast so
 * it can be passed wherever a broadcast is expected. Almost every getter forwards to the wrapped
 * broadcast unchanged. Only the parental rating, start-over and replay answers also consult the
 * channel. It is parceled by writing the broadcast and then the channel, and the private parcel
 * constructor reads them back in that same order.
 */
package tv.caldelio.threeready.api.tv.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import tv.caldelio.threeready.api.account.model.Product
import tv.caldelio.threeready.api.generic.model.Link
import tv.caldelio.threeready.api.generic.model.DorsafenContentType
import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType

/**
 * Complete channel broadcast implementation which wraps a complete broadcast reference with a channel instance.
 */
class CompleteChannelBroadcast(
    private val broadcast: Broadcast,
    val channel: TvChannel
) : Broadcast {

    override fun getChannelId(): String? = broadcast.channelId
    override fun getContentId(): String? = broadcast.contentId
    override fun getProgramId(): String? = broadcast.programId
    override fun getId(): String? = broadcast.id
    override fun getTitle(): String? = broadcast.title
    override fun getEpisodeNumber(): Int? = broadcast.episodeNumber
    override fun getEpisodeTitle(): String? = broadcast.episodeTitle
    override fun getEditorialContentType(): String? = broadcast.editorialContentType
    override fun getEditorialId(): String = broadcast.editorialId

    override fun getLanguage(): String? = broadcast.language
    override fun getReleaseYear(): String? = broadcast.releaseYear
    override fun getProductionCountries(): MutableList<String>? = broadcast.productionCountries
    override fun isHD(): Boolean = broadcast.isHD
    override fun getProducts(): MutableList<Product>? = broadcast.products
    override fun getStart(): Long = broadcast.start
    override fun getEnd(): Long = broadcast.end

    override fun getEventId(): String? = broadcast.eventId
    override fun getTechnicals(): MutableList<BroadcastTechnical>? = broadcast.technicals
    override fun getValidTechnical(): BroadcastTechnical? = broadcast.validTechnical

    override fun getSeriesId(): String? = broadcast.seriesId
    override fun getSeasonId(): String? = broadcast.seasonId
    override fun getSeasonNumber(): Int? = broadcast.seasonNumber

    override fun getGenres(): MutableList<String>? = broadcast.genres

    override fun getContent(): Content? = broadcast.content

    override fun getDataSource(): DataSource? = broadcast.dataSource

    override fun getPrePadding(): Long = broadcast.prePadding
    override fun getPostPadding(): Long = broadcast.postPadding
    override fun getCUUrl(): String? = broadcast.getCUUrl()
    override fun isNPVREnabled(): Boolean = broadcast.isNPVREnabled
    override fun isReplayEnabled(): Boolean = broadcast.isReplayEnabled()
    override fun canPlayDashRecordingOnDevice(): Boolean = broadcast.canPlayDashRecordingOnDevice()

    override fun isLive(): Boolean = broadcast.isLive
    override fun isRecordable(): Boolean = broadcast.isRecordable
    /**
     * A null link list from the wrapped broadcast becomes an empty list, so callers of this
     * wrapper never get null here.
     */
    override fun getLinks(): List<Link> = broadcast.links ?: emptyList()
    override fun getValidLink(): Link? = broadcast.validLink
    override fun getDuration(): Long = broadcast.duration
    override fun isDeeplink(): Boolean = broadcast.isDeeplink()
    override fun getDescription(): String? = broadcast.description
    override fun getShortDescription(): String? = broadcast.shortDescription
    override fun getDorsafenContentType(): DorsafenContentType? = broadcast.dorsafenContentType

    override fun toContentValues(timeMs: Long): ContentValues? = broadcast.toContentValues(timeMs)
    override fun hasValidCU(): Boolean = broadcast.hasValidCU()
    override fun getType(): DorsafenObjectType? = broadcast.type
    /**
     * An unprotected channel reports Undefined whatever the broadcast says. On a protected channel
     * the broadcast's own rating wins, and the channel's rating is used only when the broadcast's
     * is Undefined. For example, a protected channel showing a broadcast rated Undefined yields
     * the channel's rating.
     */
    override fun getParentalRating(): ParentalRating {
        return if (!channel.isProtected) ParentalRating.Undefined else
            if (broadcast.parentalRating != ParentalRating.Undefined) broadcast.parentalRating else channel.parentalRating
    }

    override fun isCatchup(): Boolean = broadcast.isCatchup
    override fun getAiringStartTime(): Long = broadcast.airingStartTime
    override fun getAiringEndTime(): Long = broadcast.airingEndTime
    override fun getCatchupWindowEndDate(): Long = broadcast.catchupWindowEndDate
    override fun getReplayWindow(): Long = broadcast.replayWindow
    /**
     * Start-over and replay are allowed only when both the broadcast and its channel allow them,
     * so a false from either one blocks the action.
     */
    override fun canStartOver(): Boolean = broadcast.canStartOver() && channel.canStartOver()
    override fun canReplay(): Boolean = broadcast.canReplay() && channel.canReplay()
    override fun isEntitled(): Boolean = broadcast.isEntitled
    override fun isBlackListed(): Boolean = broadcast.isBlackListed


    /**
     * Reads in the order writeToParcel writes: broadcast first, then channel. The broadcast is
     * read with the class loader of CompleteBroadcast, and a null from either read throws through
     * the non-null assertion.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(CompleteBroadcast::class.java.classLoader)!!,
        parcel.readParcelable(TvChannel::class.java.classLoader)!!
    )


    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match the parcel constructor; swapping the two writes would make it read a
     * channel where a broadcast is expected.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(broadcast, flags)
        parcel.writeParcelable(channel, flags)
    }

    /**
     * Named CREATOR so the Android parcel framework can find it, and each instance it creates is
     * built through the private parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CompleteChannelBroadcast> {
        override fun createFromParcel(parcel: Parcel): CompleteChannelBroadcast {
            return CompleteChannelBroadcast(parcel)
        }

        override fun newArray(size: Int): Array<CompleteChannelBroadcast?> {
            return arrayOfNulls(size)
        }
    }
}
