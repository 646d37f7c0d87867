/*
 * Holds one gallery programme item. It is filled either by Gson from JSON through the
 * SerializedName keys or by the nested Builder, and it is read through the GalleryContentItem
 * getters, many of which fall back to the editorial object when a direct field is null or empty.
 * Start and end come from the editorial period or the raw air times, both read as seconds and
 * returned in milliseconds, and getDuration derives from them when no duration was given.
 * writeToParcel and the private Parcel constructor must keep exactly the same field order, with an
 * int presence flag before each nullable primitive or list. The Builder mutates one shared
 * instance and hands that same object back from build.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.webkit.URLUtil
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import tv.caldelio.threeready.api.generic.model.Alignment
import tv.caldelio.threeready.api.generic.model.GalleryContentItem
import tv.caldelio.threeready.api.generic.model.Link
import tv.caldelio.threeready.api.generic.model.DorsafenContentType
import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical
import tv.caldelio.threeready.api.tv.model.Content
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenUtils
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.EditorialPeriod
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcastEditorial

/**
 * Implementation for the dorsafen project gallery ContentItem.
 */
open class ProjectGalleryContentItem(
        @SerializedName("id")
        private var id: String = "",
        @SerializedName(value = "eventRef", alternate = ["eventId"])
        private var _eventId: String? = null,
        @SerializedName("contentRef")
        private var _contentId: String? = null,
        @SerializedName("title")
        private var title: String? = null,
        @SerializedName("Ratings")
        private var parentalRatings: List<ProjectContentRating?>? = null,
        @SerializedName("locale")
        private var locale: String? = null,
        @SerializedName(value = "description", alternate = ["Description"])
        private var description: String? = null,
        @SerializedName("summary")
        private var summary: String? = null,
        @SerializedName("editorial")
        private var editorial: TvBroadcastEditorial? = null,
        @SerializedName("Episode")
        private var episodeTitle: String? = "",
        @SerializedName("SeasonNumber")
        private var seasonNumber: Int? = null,
        @SerializedName("episodeNumber")
        private var episodeNo: Int? = null,
        @SerializedName(value = "seasonRef", alternate = ["season"])
        private var seasonId: String? = null,
        @SerializedName(value = "seriesRef", alternate = ["series"])
        private var seriesId: String? = null,
        @SerializedName("Genre")
        private var genres: Array<String>? = null,
        @SerializedName("period")
        private var period: EditorialPeriod? = null,
        @SerializedName("Year")
        private var releaseYear: Int = 0,
        @SerializedName("Countries")
        private var countries: String? = null,
        @SerializedName(value = "serviceRef", alternate = ["channel"])
        private var channelId: String? = null,
        @SerializedName("start")
        private var airTimeStart: Long = 0,
        @SerializedName("end")
        private var airTimeEnd: Long = 0,
        @SerializedName("duration")
        private var duration: Long? = null,
        @SerializedName("PromoImages")
        private var promoImages: Array<String>? = null,
        @SerializedName("isCatchUp")
        private var isCatchup: Boolean? = false,
        @SerializedName("isStartOver")
        private var isStartover: Boolean? = false,
        @SerializedName("CUEndDate")
        private var catchupWindowEndDate: Long? = null,
        @SerializedName("isSTCU")
        private var isSTCU: Boolean = false,
        @SerializedName("contentType")
        private val dorsafenContentType: String? = DorsafenContentType.UNKNOWN.name,
        @SerializedName("type")
        private var dorsafenObjectType: String? = DorsafenObjectType.UNKNOWN.name,
        private var _galleryContentType: ProjectContentType = ProjectContentType.UNKNOWN,
        private var technicals: List<BroadcastTechnical>? = ArrayList(),
        private var _channel: TvChannel? = null,
        private var projectLinks: List<ProjectLink>? = null,
        /**
         * The original (project) program id of this item. When empty, the id is used instead.
         */
        private var _programId: String = "",
) : GalleryContentItem, Parcelable {

    override fun getId(): String {
        return id
    }

    // Returns an empty string, never null, when neither eventRef nor eventId was parsed or set.
    override val eventId: String get() {
        return _eventId.orEmpty()
    }

    override val contentId: String get() {
        return _contentId.orEmpty()
    }

    // Falls back to id only when _programId is empty. For example, _programId "" with id "abc"
    // gives "abc".
    override val programId: String get() {
        return _programId.ifEmpty { id }
    }

    override fun getTitle(): String? {
        return title
    }

    // Returns Undefined when there is no channel or the channel is not protected. Only for a
    // protected channel is the item's own rating used, with the channel's rating as a fallback.
    override fun getParentalRating(): ParentalRating {
        val channel = channel ?: return ParentalRating.Undefined

        if (!channel.isProtected()) {
            return ParentalRating.Undefined
        } else {
            // Only the first entry counts. A null list, an empty list or a null first element
            // yields Undefined, which then triggers the channel fallback below.
            var projectContentRating = parentalRatings?.firstOrNull()?.toParentalRating() ?: ParentalRating.Undefined
            if (projectContentRating == ParentalRating.Undefined) {
                projectContentRating = channel.getParentalRating()
            }
            return projectContentRating
        }
    }

    override fun getLanguage(): String? {
        return locale
    }

    override fun getDescription(): String? {
        return description
    }

    override fun getShortDescription(): String? {
        return summary
    }

    // The editorial is consulted only when seasonNumber is null, not when it is 0. In both
    // branches 0 or a missing value maps to Int.MAX_VALUE; for example, seasonNumber 0 gives
    // Int.MAX_VALUE even if the editorial has a season.
    override fun getSeasonNumber(): Int {
        return if (seasonNumber == null && editorial != null) {
            editorial!!.getSeasonNumber().takeIf { it != 0 } ?: Int.MAX_VALUE
        } else {
            seasonNumber?.takeIf { it != 0 } ?: Int.MAX_VALUE
        }
    }

    override fun getEpisodeNumber(): Int {
        // Order is the own field, then the editorial, then 0. Unlike the season number, 0 is
        // returned as is.
        return episodeNo ?: editorial?.getEpisodeNumber() ?: 0
    }

    override fun getSeasonId(): String? {
        return seasonId
    }

    override fun getSeriesId(): String? {
        // Falls back to the editorial when seriesId is null or empty, and returns the raw seriesId
        // when no editorial exists.
        return if (TextUtils.isEmpty(seriesId) && editorial != null) editorial!!.getSeriesId() else seriesId
    }

    override fun getGenres(): List<String?>? {
        // Copies the array into a new list; a null array gives an empty list rather than null.
        return genres?.toMutableList() ?: emptyList()
    }

    // A given duration is read as seconds and converted, so 90 gives 90000. Otherwise end minus
    // start is used, and both are already in milliseconds: a period from 1000 to 4600 seconds
    // gives 3600000.
    override fun getDuration(): Long {
        // In Dorsafen the duration can be missing, in that case it's computed from the start/end time.
        return duration?.let {
            TimeUnit.SECONDS.toMillis(it)
        } ?: end - start
    }

    override fun getReleaseYear(): String? {
        // A year of 0 or below, which is the default when Year is absent, yields an empty string
        // rather than null.
        return if (releaseYear > 0) releaseYear.toString() else ""
    }

    override fun getProductionCountries(): List<String?>? {
        // Always a one-element list, whose single element is null when countries is absent.
        return listOf(countries)
    }

    override fun getContent(): Content? {
        return Content.Program
    }

    override fun getEditorialContentType(): String? {
        return editorial?.getContentType()
    }

    override fun getEpisodeTitle(): String? {
        // episodeTitle defaults to an empty string, so the editorial title is used unless a
        // non-empty title was parsed or set.
        return if (TextUtils.isEmpty(episodeTitle)) editorial?.getEpisodeTitle() else episodeTitle
    }

    override fun isHD(): Boolean {
        return false
    }

    override fun isDeeplink(): Boolean {
        // True when at least one link reports isValid, using the same search as getValidLink.
        return getValidLink() != null
    }

    override fun getLinks(): List<Link> {
        // toList returns a new list, so callers cannot change projectLinks through the result.
        return projectLinks?.toList() ?: emptyList()
    }

    override fun getDorsafenContentType(): DorsafenContentType {
        return DorsafenContentType.getTypeFromName(dorsafenContentType)
    }

    override val channel: TvChannel? get() {
        return _channel
    }

    override val start: Long get() {
        // The period's start takes precedence over airTimeStart, and both are treated as seconds.
        // For example, 1700 gives 1700000 ms; with neither present the result is 0.
        return TimeUnit.SECONDS.toMillis(period?.getStart()?.toLong() ?: airTimeStart)
    }

    override val end: Long get() {
        return TimeUnit.SECONDS.toMillis(period?.getEnd()?.toLong() ?: airTimeEnd)
    }

    override fun isReplayEnabled(): Boolean {
        return isSTCU
    }

    override fun isCatchup(): Boolean {
        return isCatchup ?: false
    }

    override fun canStartOver(): Boolean {
        // Needs the item flag to be exactly true and a channel that allows start-over. A null flag
        // or a missing channel gives false.
        return isStartover == true && _channel?.canStartOver() == true
    }
    override fun canReplay(): Boolean {
        // All three must hold: the catch-up flag, at least one valid technical entry, and a
        // channel that allows replay.
        return isCatchup() && hasValidCU() && _channel?.canReplay() == true
    }

    override val galleryContentType: ProjectContentType get() {
        return _galleryContentType
    }

    override val objectType: DorsafenObjectType get() {
        return DorsafenObjectType.fromValue(dorsafenObjectType)
    }

    override fun getValidLink(): Link? {
        return projectLinks?.firstOrNull { it.isValid }
    }

    // Picks a promo image matching the requested alignment. A value that is already a valid URL is
    // returned directly; anything else goes through DorsafenUtils.getGracenoteImageUrl, and a null
    // result becomes an empty string.
    override fun getImageUrl(alignment: Alignment): String? {
        var imageUrl = ""

        if (promoImages.isNullOrEmpty()) {
            // This assigns the editorial's images to the field itself, so later calls and
            // writeToParcel see them, not just this call.
            editorial?.let { promoImages = it.getPromoImages() }
        }

        promoImages?.takeIf {
            it.isNotEmpty()
        }?.apply {
            // The loop never breaks, so the last matching image wins. For TEASER, an image classed
            // as either TEASER or LANDSCAPE matches.
            forEach {
                if (alignment == DorsafenUtils.getImageAlignmentBySize(it)) {
                    imageUrl = it
                }
                //TEASER POLICY. For teasers, a landscape size image is taken as well.
                if (Alignment.TEASER == alignment
                        && Alignment.LANDSCAPE == DorsafenUtils.getImageAlignmentBySize(it)) {
                    imageUrl = it
                }

            }
            // fall back to the first image
            if(TextUtils.isEmpty(imageUrl)) {
                // When nothing matched, the first image is used regardless of its size.
                imageUrl = get(0)
            }
        }

        // Full URLs pass through unchanged. Otherwise, including when there were no images at all,
        // the value is handed on to getGracenoteImageUrl with the alignment.
        if (URLUtil.isValidUrl(imageUrl)) {
            return imageUrl
        }

        return DorsafenUtils.getGracenoteImageUrl(alignment, imageUrl).orEmpty()
    }

    // True as soon as any technical entry reports isValid. A null or empty list gives false, which
    // in turn makes canReplay false.
    private fun hasValidCU() : Boolean {
        technicals?.takeIf {
            it.isNotEmpty()
        }?.apply {
            forEach {
                if (it.isValid()) {
                    return true
                }
            }
        }
        return false
    }

    override fun toContentValues(now: Long): ContentValues {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in the exact order the private constructor reads them back. Each nullable
    // Int, Long or Boolean is preceded by 1 when present and 0 when absent, and each list by a
    // presence flag and then its size.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(_eventId)
        parcel.writeString(_contentId)
        parcel.writeString(title)

        // Each element carries its own null marker. For example, two ratings with the second one
        // null are written as 1, 2, 1, rating data, 0.
        val ratings = parentalRatings
        if (ratings != null) {
            parcel.writeInt(1)
            parcel.writeInt(ratings.size)
            for (rating in ratings) {
                if (rating != null) {
                    parcel.writeInt(1)
                    rating.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(locale)
        parcel.writeString(description)
        parcel.writeString(summary)
        // writeParcelable records null itself, so editorial, period and _channel need no separate
        // presence flag.
        parcel.writeParcelable(editorial, flags)
        parcel.writeString(episodeTitle)

        seasonNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        episodeNo?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(seasonId)
        parcel.writeString(seriesId)
        // writeStringArray handles a null array, and createStringArray on the read side returns
        // null for it.
        parcel.writeStringArray(genres)
        parcel.writeParcelable(period, flags)
        parcel.writeInt(releaseYear)
        parcel.writeString(countries)
        parcel.writeString(channelId)
        parcel.writeLong(airTimeStart)
        parcel.writeLong(airTimeEnd)

        duration?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        parcel.writeStringArray(promoImages)

        // Two ints keep null, false and true distinct: 0 means null, and 1 is followed by 0 or 1
        // for the value.
        isCatchup?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        isStartover?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        catchupWindowEndDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        // isSTCU is non-nullable, so a single int is written without a presence flag.
        parcel.writeInt(if (isSTCU) 1 else 0)
        parcel.writeString(dorsafenContentType)
        parcel.writeString(dorsafenObjectType)
        // The enum is written by name and restored with valueOf, so renaming an enum constant
        // breaks reading parcels written with the old name.
        parcel.writeString(_galleryContentType.name)

        val technicalList = technicals
        if (technicalList != null) {
            parcel.writeInt(1)
            parcel.writeInt(technicalList.size)
            for (technical in technicalList) {
                // Elements carry no null marker of their own, and the reader casts each element to
                // BroadcastTechnical.
                parcel.writeParcelable(technical, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeParcelable(_channel, flags)

        val links = projectLinks
        if (links != null) {
            parcel.writeInt(1)
            parcel.writeInt(links.size)
            for (link in links) {
                // Links are written with flags 0 and without per-element null markers, so the list
                // must not hold nulls.
                link.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // Written last, so it must also stay the last value read in the constructor.
        parcel.writeString(_programId)
    }

    // Mirrors writeToParcel read for read. Adding a field means inserting it at the same position
    // in both, or every later value is read from the wrong offset.
    private constructor(parcel: Parcel): this(
                id = requireNotNull(parcel.readString()),
                _eventId = parcel.readString(),
                _contentId = parcel.readString(),
                title = parcel.readString(),
                parentalRatings = if (parcel.readInt() != 0) List(parcel.readInt()) {
                    if (parcel.readInt() != 0) ProjectContentRating.CREATOR.createFromParcel(parcel) else null
                } else null,
                locale = parcel.readString(),
                description = parcel.readString(),
                summary = parcel.readString(),
                editorial = parcel.readParcelable(ProjectGalleryContentItem::class.java.classLoader),
                episodeTitle = parcel.readString(),
                seasonNumber = if (parcel.readInt() != 0) parcel.readInt() else null,
                episodeNo = if (parcel.readInt() != 0) parcel.readInt() else null,
                seasonId = parcel.readString(),
                seriesId = parcel.readString(),
                genres = parcel.createStringArray(),
                period = parcel.readParcelable(ProjectGalleryContentItem::class.java.classLoader),
                releaseYear = parcel.readInt(),
                countries = parcel.readString(),
                channelId = parcel.readString(),
                airTimeStart = parcel.readLong(),
                airTimeEnd = parcel.readLong(),
                duration = if (parcel.readInt() != 0) parcel.readLong() else null,
                promoImages = parcel.createStringArray(),
                isCatchup = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isStartover = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                catchupWindowEndDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                isSTCU = parcel.readInt() != 0,
                dorsafenContentType = parcel.readString(),
                dorsafenObjectType = parcel.readString(),
                _galleryContentType = ProjectContentType.valueOf(parcel.readString() as String),
                technicals = if (parcel.readInt() != 0) List(parcel.readInt()) {
                    // The explicit cast throws if a null element was written.
                    parcel.readParcelable<BroadcastTechnical>(ProjectGalleryContentItem::class.java.classLoader) as BroadcastTechnical
                } else null,
                _channel = parcel.readParcelable(ProjectGalleryContentItem::class.java.classLoader),
                projectLinks = if (parcel.readInt() != 0) List(parcel.readInt()) {
                    ProjectLink.CREATOR.createFromParcel(parcel)
                } else null,
                _programId = parcel.readString() as String,
        )

    companion object {
        // JvmField exposes CREATOR as a static field on the class, which is where Android's
        // Parcelable machinery looks for it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProjectGalleryContentItem> {
            override fun createFromParcel(parcel: Parcel): ProjectGalleryContentItem {
                return ProjectGalleryContentItem(parcel)
            }

            override fun newArray(size: Int): Array<ProjectGalleryContentItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    // By default wraps a fresh item with an empty id. Every setter mutates that single instance,
    // and build returns it without copying, so calling a setter after build still changes the
    // built item.
    open class Builder(private val galleryContentItem: ProjectGalleryContentItem = ProjectGalleryContentItem(id = "")) {

        fun setId(id: String): Builder {
            galleryContentItem.id = id
            return this
        }

        fun setEditorial(editorial: TvBroadcastEditorial?): Builder {
            galleryContentItem.editorial = editorial
            // Also replaces technicals with the editorial's list, so canReplay depends on which
            // editorial was set last; passing null sets technicals to null.
            galleryContentItem.technicals = editorial?.getTechnicals()
            return this
        }

        fun setChannelId(channelId: String?): Builder {
            galleryContentItem.channelId = channelId
            return this
        }

        /**
         * The value is read as seconds by getDuration, so it must not be passed in milliseconds.
         */
        open fun setDuration(duration: Long): Builder {
            galleryContentItem.duration = duration
            return this
        }

        fun setChannel(channel: TvChannel?): Builder {
            galleryContentItem._channel = channel
            return this
        }

        fun setEventId(eventId: String?): Builder {
            galleryContentItem._eventId = eventId
            return this
        }

        fun setContentId(contentId: String?): Builder {
            galleryContentItem._contentId = contentId
            return this
        }

        fun setPeriod(period: EditorialPeriod?): Builder {
            galleryContentItem.period = period
            return this
        }

        fun setIsCatchup(isCatchup: Boolean?): Builder {
            galleryContentItem.isCatchup = isCatchup
            return this
        }

        fun setIsStartover(isStartover: Boolean?): Builder {
            galleryContentItem.isStartover = isStartover
            return this
        }

        fun setCatchupWindowEndDate(catchupWindowEndDate: Long?): Builder {
            galleryContentItem.catchupWindowEndDate = catchupWindowEndDate
            return this
        }

        fun setTitle(title: String?) : Builder {
            galleryContentItem.title = title
            return this
        }

        fun setParentalRatings(parentalRatings: List<ProjectContentRating?>?) : Builder {
            galleryContentItem.parentalRatings = parentalRatings
            return this
        }

        fun setEpisodeTitle(episodeTitle: String?) : Builder {
            galleryContentItem.episodeTitle = episodeTitle
            return this
        }

        fun setSeriesId(seriesId: String?) : Builder {
            galleryContentItem.seriesId = seriesId
            return this
        }

        fun setSeasonNumber(seasonNumber: Int?) : Builder {
            galleryContentItem.seasonNumber = seasonNumber
            return this
        }

        fun setEpisodeNumber(episodeNumber: Int?) : Builder {
            galleryContentItem.episodeNo = episodeNumber
            return this
        }

        fun setShortSummary(summary: String?) : Builder {
            galleryContentItem.summary = summary
            return this
        }

        fun setContentType(contentType: ProjectContentType) : Builder {
            galleryContentItem._galleryContentType = contentType
            return this
        }

        fun setLinks(links: List<ProjectLink>?) : Builder {
            galleryContentItem.projectLinks = links
            return this
        }

        fun setProgramId(programId: String) : Builder {
            galleryContentItem._programId = programId
            return this
        }

        fun setDorsafenObjectType(dorsafenObjectType: DorsafenObjectType) : Builder {
            // Stores the enum's value() string, which objectType turns back into an enum through
            // fromValue.
            galleryContentItem.dorsafenObjectType = dorsafenObjectType.value()
            return this
        }

        open fun build(): ProjectGalleryContentItem {
            return galleryContentItem
        }
    }
}
