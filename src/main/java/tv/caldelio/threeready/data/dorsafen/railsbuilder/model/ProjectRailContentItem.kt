/*
 * Models one rail entry parsed from API JSON as a single flat class holding broadcast, channel,
 * deeplink and gallery fields, and turns it on demand into the domain objects the rail interface
 * asks for. Each public accessor hands off to a private builder: the channel accessor wraps the
 * nested channel data, the broadcast accessor fills a TvBroadcast, the deeplink accessor fills a
 * ProjectDeeplink, and the gallery accessor picks a period for each rail type and prefers
 * currentEvent values over the item's own. Results are not cached, so every access runs its
 * builder again. projectContentType is the only mutable field and is copied into gallery items
 * when they are built, so a value set afterwards does not reach an item that already exists.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

import tv.caldelio.threeready.api.generic.model.Deeplink
import tv.caldelio.threeready.api.generic.model.GalleryContentItem
import tv.caldelio.threeready.api.generic.model.DorsafenContentType
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType
import tv.caldelio.threeready.api.railsbuilder.model.RailContentItem
import tv.caldelio.threeready.api.railsbuilder.model.RailItemContentType
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenFilterUtils
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectContentRating
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectDeeplink
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectGalleryContentItem
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectGalleryDeeplinkItem
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectLink
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannel
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.EditorialPeriod
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.ProjectBroadcastTechnical
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcastEditorial
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvChannelEditorial
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvChannelTechnical

/**
 * Rail content item parsed by Gson from the API responses.
 */
@Parcelize
data class ProjectRailContentItem(

    // ---------------- TvBroadcast fields----------------------
    @SerializedName("channel")
    val channelItem: @RawValue ChannelItem?,

    @SerializedName("editorial")
    val editorial: TvBroadcastEditorial?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("serviceRef")
    val channelId: String?,

    @SerializedName("eventId")
    val eventId: String?,

    @SerializedName("isCatchUp")
    val isCatchup: Boolean,

    @SerializedName("isStartOver")
    val isStartover: Boolean,

    @SerializedName("period")
    val period: EditorialPeriod?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("Synopsis")
    val shortDescription: String?,

    @SerializedName("CUStartDate")
    val catchupWindowStartDate: Long?,

    @SerializedName("CUEndDate")
    val catchupWindowEndDate: Long?,

    @SerializedName("contentType")
    val dorsafenContentType: String?,

    @SerializedName("currentEvent")
    override val currentEvent: TvBroadcast?,

    @SerializedName("contentRef")
    val contentId: String?,

    @SerializedName("Ratings")
    private val parentalRatings: List<ProjectContentRating?>? = null,

    @SerializedName("locale")
    private val language: String?,

    @SerializedName("Description")
    private val description: String? = "",

    @SerializedName("SeasonNumber")
    private val seasonNumber: Int? = null,

    @SerializedName("episodeNumber")
    private val episodeNumber: Int? = null,

    @SerializedName(value = "seasonRef", alternate = ["season"])
    private val seasonId: String? = "",

    @SerializedName(value = "seriesRef", alternate = ["series"])
    private val seriesId: String? = "",

    @SerializedName("Genre")
    private val genres: List<String>? = ArrayList(),

    @SerializedName("start")
    private val airTimeStart: Long? = 0,

    @SerializedName("end")
    private val airTimeEnd: Long? = 0,

    @SerializedName("airingStartTime")
    private val airingStartTime: Long? = 0,

    @SerializedName("duration")
    private val duration: Long = 0,

    @SerializedName("Year")
    private val releaseYear: Int? = 0,

    @SerializedName("Title")
    private val episodeTitle: String? = null,

    @SerializedName("isSTCU")
    private val isSTCU: Boolean? = false,

    @SerializedName("isLTCU")
    private val isLTCU: Boolean? = false,

    @SerializedName("links")
    private val links: List<ProjectLink>? = emptyList(),

    @SerializedName("technicals")
    private val technicals: List<ProjectBroadcastTechnical>? = null,

    @SerializedName("type")
    private val dorsafenObjectType: DorsafenObjectType? = null,

    var projectContentType: ProjectContentType = ProjectContentType.UNKNOWN,

    ) : RailContentItem {

    // Always returns a channel, even when channelItem is null; in that case the ProjectChannel is
    // built from three nulls.
    override fun getTvChannel(channelsMap: Map<String, TvChannel>): TvChannel {
        return buildUpTvChannel(channelsMap)
    }

    // This is a computed getter, so each read builds a new broadcast from the current field
    // values.
    override val broadcastEvent: Broadcast get() {
        return buildUpBroadcast()
    }

    // Returns null only for a CHANNEL rail item that has no currentEvent; every other case
    // produces an item.
    override fun getGalleryItem(
        railItemContentType: RailItemContentType,
        channelsMap: Map<String, TvChannel>
    ): GalleryContentItem? {
        return buildUpGalleryItem(railItemContentType, channelsMap)
    }

    // Null strings become "", and null numbers and flags become 0 or false. shortDescription,
    // seasonNumber, episodeNumber, seasonId, genres, episodeTitle, period and links are passed
    // through as they are and may still be null.
    override val deeplinkItem: Deeplink get() {
        return ProjectDeeplink.Builder()
            .setId(id ?: "")
            .setTitle(title ?: "")
            .setParentalRatings(parentalRatings)
            .setLanguage(language ?: "")
            .setDescription(description ?: "")
            .setShortDescription(shortDescription)
            .setSeasonNumber(seasonNumber)
            .setEpisodeNumber(episodeNumber)
            .setSeasonId(seasonId)
            .setSeriesId(seriesId ?: "")
            .setGenres(genres)
            .setYear(releaseYear ?: 0)
            .setEpisodeTitle(episodeTitle)
            .setPeriod(period)
            .setCatchupWindowStartDate(catchupWindowStartDate ?: 0)
            .setCatchupWindowEndDate(catchupWindowEndDate ?: 0)
            .setStart(airTimeStart ?: 0)
            .setEnd(airTimeEnd ?: 0)
            .setDuration(duration)
            .setIsSTCU(isSTCU ?: false)
            .setIsLTCU(isLTCU ?: false)
            .setLinks(links)
            .build()
    }

    /**
     * Build a new broadcast item
     */
    private fun buildUpBroadcast(): Broadcast {
        // Nullable end date, type, content type, season, episode and airing start values are
        // defaulted here, while id, seriesId, channelId, eventId and title stay nullable.
        return TvBroadcast.Builder()
            .setId(id)
            .setEditorial(editorial)
            .setSeriesId(seriesId)
            .setChannelId(channelId)
            .setEventId(eventId)
            .setIsCatchup(isCatchup)
            .setCatchupWindowEndDate(catchupWindowEndDate ?: 0)
            .setPeriod(
                if (dorsafenObjectType == DorsafenObjectType.EDITORIAL) {
                    // EDITORIAL items take their period from the first unfiltered technical,
                    // converting its programme dates to Double. For example, dates 1000 and 4600
                    // give EditorialPeriod(1000.0, 4600.0). A null or empty technicals list falls
                    // back to the parsed period.
                    technicals?.firstOrNull()?.let {
                        EditorialPeriod(
                            it.programmeStartDate.toDouble(),
                            it.programmeEndDate.toDouble()
                        )
                    } ?: period
                } else {
                    // Non-editorial types keep the parsed period. The technicals passed to the
                    // builder below first go through DorsafenFilterUtils, but the period above
                    // always reads the unfiltered list.
                    period
                }
            ).setTechnicals(DorsafenFilterUtils.filterTechnicals(technicals))
            .setType(dorsafenObjectType ?: DorsafenObjectType.UNKNOWN)
            .setTitle(title)
            .setParentalRating(parentalRatings)
            .setAiringStartTime(airingStartTime ?: 0)
            .setShortSummary(shortDescription)
            .setDorsafenContentType(dorsafenContentType ?: DorsafenContentType.UNKNOWN.name)
            .setSeasonNumber(seasonNumber ?: 0)
            .setEpisodeNumber(episodeNumber ?: 0)
            .setLinks(links)
            .setDorsafenDuration(duration)
            .setDuration(duration)
            .build()
    }

    private fun buildUpTvChannel(channelsMap: Map<String, TvChannel>): TvChannel {
        // The locale, editorial and technical parts come from the nested channel object. This
        // item's own channelId and currentEvent are not used.
        val dorsafenChannel = ProjectChannel(
            channelItem?.locale,
            channelItem?.editorial,
            channelItem?.technical,
        )
        // The map is looked up with the item's id, not with channelId. When there is no matching
        // entry, the active channel number is 0.
        dorsafenChannel.setActiveChannelNumber(channelsMap[id]?.activeChannelNumber ?: 0)
        return dorsafenChannel
    }

    private fun buildUpGalleryItem(
        railItemContentType: RailItemContentType,
        channelsMap: Map<String, TvChannel>
    ): GalleryContentItem? {
        // Channels without a current event are skipped.
        if (RailItemContentType.CHANNEL == railItemContentType && currentEvent == null) {
            return null
        }

        // Used further down as the key into channelsMap. The current event's channel wins, and the
        // item's own serviceRef is the fallback.
        val serviceRef = this.currentEvent?.channelId ?: channelId
        // The builder type depends on whether links are present. With links, the deeplink builder
        // receives links and duration up front. Either way, the same setter chain runs on it
        // afterwards.
        val galleryContent = if (this.links.isNullOrEmpty()) {
            ProjectGalleryContentItem.Builder()
        } else {
            ProjectGalleryDeeplinkItem.Builder()
                .setLinks(links)
                .setDuration(duration)
        }

        // This list stays empty unless an EDITORIAL branch below fills it, and its contents decide
        // programId.
        var technicalsList: List<BroadcastTechnical> = ArrayList()
        // Inside this when, the name period still refers to the parsed property, because the local
        // being declared is not yet in scope.
        val period = when (railItemContentType) {
            RailItemContentType.CHANNEL -> {
                // The early return guarantees that currentEvent exists here. Its period can still
                // be null, in which case the item's own period is used.
                currentEvent?.period ?: period
            }

            // Link deeplink items are checked first, so they keep the item's own period
            // even when technicals are present.
            RailItemContentType.CONTENT_ITEM -> {
                // Links take priority, so a linked item keeps its parsed period even when it is
                // EDITORIAL and has technicals.
                if (!links.isNullOrEmpty()) {
                    period
                } else if (dorsafenObjectType == DorsafenObjectType.EDITORIAL && !technicals.isNullOrEmpty()) {
                    // The whole top-level technicals list is stored for programId, and only its
                    // first entry supplies the start and end dates.
                    technicals.run { technicalsList = this }
                        .let { technicalsList.first() }
                        .let {
                            EditorialPeriod(
                                it.programmeStartDate.toDouble(),
                                it.programmeEndDate.toDouble()
                            )
                        }
                } else {
                    // Covers non-editorial items and editorial items with no technicals.
                    period
                }
            }

            // Recommendations read technicals from the editorial object rather than from the
            // top-level technicals field.
            RailItemContentType.RECOMMENDATION -> {
                val technicalEditorial = editorial
                // All three conditions must hold. A missing editorial or an empty technicals list
                // on it falls through to the parsed period.
                if (dorsafenObjectType == DorsafenObjectType.EDITORIAL &&
                    technicalEditorial != null &&
                    technicalEditorial.technicals.isNotEmpty()
                ) {
                    // Stores the editorial's technicals for programId and converts the first
                    // entry's programme dates to Double, in the same way as the content branch.
                    technicalEditorial.technicals
                        .run { technicalsList = this }
                        .let { technicalsList.first() }
                        .let {
                            EditorialPeriod(
                                it.programmeStartDate.toDouble(),
                                it.programmeEndDate.toDouble()
                            )
                        }
                } else {
                    // Covers a non-editorial type, a null editorial, or an editorial with no
                    // technicals.
                    period
                }
            }

            else -> period
        }

        // When the list was filled, the first technical's broadcastId is used; otherwise the
        // item's id. For example, an EDITORIAL content item whose first technical has broadcastId
        // "b1" gets programId "b1". A null result becomes "" below.
        val programId =
            if (technicalsList.isEmpty()) id else technicalsList.first().broadcastId

        // Each value comes from currentEvent when it exists and is non-null, and falls back to
        // this item's field otherwise. Start-over comes from canStartOver() on the event.
        // Duration, period, links, object type and content type always come from this item's own
        // computed values.
        galleryContent
            .setId(this.currentEvent?.id ?: this.id ?: "")
            .setEditorial(this.currentEvent?.editorial ?: this.editorial)
            .setChannel(channelsMap[serviceRef])
            .setEventId(this.currentEvent?.eventId ?: this.eventId)
            .setContentId(this.currentEvent?.contentId ?: this.contentId)
            .setPeriod(period)
            .setDuration(duration)
            .setDorsafenObjectType(this.dorsafenObjectType ?: DorsafenObjectType.UNKNOWN)
            .setProgramId(programId ?: "")
            .setIsCatchup(this.currentEvent?.isCatchup ?: this.isCatchup)
            .setIsStartover(this.currentEvent?.canStartOver() ?: this.isStartover)
            .setCatchupWindowEndDate(
                this.currentEvent?.catchupWindowEndDate ?: this.catchupWindowEndDate
            )
            .setTitle(this.currentEvent?.title ?: this.title)
            .setParentalRatings(this.currentEvent?.parentalRatings ?: this.parentalRatings)
            .setEpisodeTitle(this.currentEvent?.episodeTitle ?: this.episodeTitle)
            .setSeriesId(this.currentEvent?.seriesId ?: this.seriesId)
            .setSeasonNumber(this.currentEvent?.seasonNumber ?: this.seasonNumber)
            .setEpisodeNumber(this.currentEvent?.episodeNumber ?: this.episodeNumber)
            .setShortSummary(this.currentEvent?.shortDescription ?: this.shortDescription)
            .setContentType(projectContentType)
            .setLinks(links)
        // Builds with whichever builder was chosen above, so the concrete gallery type follows
        // whether links were present.
        return galleryContent.build()
    }

    // Holds the nested channel JSON. buildUpTvChannel passes its locale, editorial and technical
    // straight to ProjectChannel.
    class ChannelItem(
        @SerializedName("locale")
        val locale: String,

        @SerializedName("editorial")
        val editorial: TvChannelEditorial,

        @SerializedName("technical")
        val technical: TvChannelTechnical
    )
}
