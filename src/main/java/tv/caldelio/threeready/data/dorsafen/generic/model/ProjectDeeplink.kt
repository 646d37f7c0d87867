/*
 * Holds one deeplink item whose fields Gson fills from JSON keys named by the annotations, and
 * exposes it through the Deeplink getters. Several getters turn raw values into interface values:
 * nullable fields get defaults, the release year becomes a string, and start and end come from the
 * editorial period or the air times, read as seconds and returned in milliseconds. writeToParcel
 * and CREATOR.createFromParcel must handle the fields in exactly the same order, using the same
 * presence flags, or every later field is read from the wrong position. Builder sets fields one by
 * one on a single instance made with the no-argument constructor and returns that instance.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import tv.caldelio.threeready.api.generic.model.Deeplink
import tv.caldelio.threeready.api.generic.model.Link
import tv.caldelio.threeready.api.generic.model.DorsafenContentType
import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.api.tv.model.Content
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.EditorialPeriod
import java.util.concurrent.TimeUnit

/**
 * Implementation of the deeplink item.
 */
data class ProjectDeeplink (
    @SerializedName(value = "id")
    private var id: String,

    @SerializedName(value = "title")
    private var title: String = "",

    @SerializedName(value = "Ratings")
    private var parentalRatings: List<ProjectContentRating?>? = null,

    @SerializedName(value = "locale")
    private var locale: String = "",

    @SerializedName(value = "Description")
    private var description: String? = "",

    @SerializedName(value = "Synopsis")
    private var shortSummary: String? = "",

    @SerializedName(value = "SeasonNumber")
    private var seasonNumber: Int? = null,

    @SerializedName(value = "episodeNumber")
    private var episodeNumber: Int? = null,

    @SerializedName(value = "seasonRef", alternate = ["season"])
    private var seasonId: String? = "",

    @SerializedName(value = "seriesRef", alternate = ["series"])
    private var seriesId: String? = "",

    @SerializedName(value = "Genre")
    private var genres: List<String>? = null,

    @SerializedName(value = "period")
    private var period: EditorialPeriod? = null,

    @SerializedName(value = "CUStartDate")
    private var catchupWindowStartDate: Long = 0L,

    @SerializedName(value = "CUEndDate")
    private var catchupWindowEndDate: Long = 0L,

    @SerializedName(value = "start")
    private var airTimeStart: Long = 0,

    @SerializedName(value = "end")
    private var airTimeEnd: Long = 0,

    @SerializedName(value = "duration")
    private var duration: Long? = 0,

    @SerializedName(value = "Year")
    private var releaseYear: Int = 0,

    @SerializedName(value = "Countries")
    private var countries: String? = null,

    @SerializedName(value = "Title")
    private var episodeTitle: String? = null,

    @SerializedName(value = "links")
    private var links: List<ProjectLink>? = null,

    @SerializedName(value = "serviceRef")
    override var channelId: String = "",

    @SerializedName(value = "isSTCU")
    private var isSTCU: Boolean? = false,

    @SerializedName(value = "isLTCU")
    private var isLTCU: Boolean? = false,

    @SerializedName(value = "contentType")
    private val dorsafenContentType: String? = DorsafenContentType.UNKNOWN.name
) : Deeplink {

    // Gives an empty id and the parameter defaults to every other field; Builder starts from this,
    // and Gson can call it so that keys missing from the JSON keep these defaults.
    constructor() : this("")

    override fun getId(): String {
        return this.id
    }

    override fun getTitle(): String {
        return this.title
    }

    override fun getEditorialContentType(): String? {
        return null
    }

    override fun getParentalRating(): ParentalRating {
        // Only the first list entry is checked: a null list, an empty list or a null first entry
        // all give Undefined, so [null, rating] still yields Undefined.
        return this.parentalRatings?.firstOrNull()?.toParentalRating() ?: ParentalRating.Undefined
    }

    override fun getLanguage(): String {
        return this.locale
    }

    override fun getDescription(): String? {
        return this.description
    }

    override fun getShortDescription(): String? {
        return this.shortSummary
    }

    override fun getSeasonNumber(): Int? {
        return this.seasonNumber
    }

    override fun getEpisodeNumber(): Int? {
        return this.episodeNumber
    }

    override fun getSeasonId(): String? {
        return this.seasonId
    }

    override fun getSeriesId(): String? {
        return this.seriesId
    }

    override fun getGenres(): List<String> {
        // Returns a copy, so callers cannot change the stored list through the result; a null list
        // gives an empty list.
        return this.genres?.toMutableList() ?: emptyList<String>().toList()
    }

    override fun getDuration(): Long {
        // A null duration, for example from a JSON null, is reported as 0.
        return this.duration ?: 0
    }

    override fun getReleaseYear(): String {
        // Zero, the default when no year is given, and negative values become an empty string,
        // while 2019 becomes "2019".
        return if (this.releaseYear > 0) this.releaseYear.toString() else ""
    }

    override fun isHD(): Boolean {
        return false
    }

    override fun getProductionCountries(): List<String?> {
        // Always one element: a null countries value gives [null], not an empty list, and the
        // string is not split.
        return listOf(countries).toList()
    }

    override fun getContent(): Content {
        return Content.Deeplink
    }

    override fun getEpisodeTitle(): String? {
        return this.episodeTitle
    }

    override fun getDorsafenContentType(): DorsafenContentType {
        return DorsafenContentType.getTypeFromName(dorsafenContentType)
    }

    override fun canStartOver(): Boolean {
        return false
    }

    override fun isReplayEnabled(): Boolean {
        // Replay is on when either flag is true; a null flag counts as false.
        return isSTCU == true || isLTCU == true
    }

    // The period's start wins over airTimeStart whenever period and its start are both non-null;
    // either way the value is taken as seconds, so 1700 becomes 1700000 ms.
    override val start: Long get() {
        val start = period?.getStart()
        // Use the start from period or the air time start if not set.
        return TimeUnit.SECONDS.toMillis(start?.toLong() ?: airTimeStart)
    }

    // Same rule as start: period end first, then airTimeEnd, and the seconds value is multiplied
    // by 1000.
    override val end: Long get() {
        val end = period?.getEnd()
        // Use the end from period or the air time end if not set.
        return TimeUnit.SECONDS.toMillis(end?.toLong() ?: airTimeEnd)
    }

    // Copies the list so the stored links cannot be changed through the result; null gives an
    // empty list.
    override fun getLinks(): List<Link> = links?.toList() ?: emptyList()

    override fun isDeeplink(): Boolean {
        // Depends only on whether validLink is non-null; links are not inspected here.
        return validLink != null
    }

    override fun toContentValues(now: Long): ContentValues? {
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the read order in createFromParcel. Each nullable value is written
    // as a 1 or 0 presence int, then the value only when the flag is 1.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(title)
        // List layout: a presence flag, the size, then each rating with its own flag, so null
        // entries survive the round trip.
        if (parentalRatings != null) {
            writeInt(1)
            writeInt(parentalRatings!!.size)
            for (_item in parentalRatings!!) {
                if (_item != null) {
                    writeInt(1)
                    _item.writeToParcel(this, 0)
                } else {
                    writeInt(0)
                }
            }
        } else {
            writeInt(0)
        }
        writeString(locale)
        writeString(description)
        writeString(shortSummary)
        // A nullable Int is written as flag then value, so null and 0 stay distinct after reading.
        if (seasonNumber != null) {
            writeInt(1)
            writeInt(seasonNumber!!)
        } else {
            writeInt(0)
        }
        if (episodeNumber != null) {
            writeInt(1)
            writeInt(episodeNumber!!)
        } else {
            writeInt(0)
        }
        writeString(seasonId)
        writeString(seriesId)
        // A null list is written as a size of -1, which createStringArrayList reads back as null.
        writeStringList(genres)
        // A null period writes a null class name, which readParcelable reads back as null.
        writeParcelable(period, flags)
        writeLong(catchupWindowStartDate)
        writeLong(catchupWindowEndDate)
        writeLong(airTimeStart)
        writeLong(airTimeEnd)
        if (duration != null) {
            writeInt(1)
            writeLong(duration!!)
        } else {
            writeInt(0)
        }
        writeInt(releaseYear)
        writeString(countries)
        writeString(episodeTitle)
        if (links != null) {
            writeInt(1)
            writeInt(links!!.size)
            // Link entries get no per-item flag, unlike ratings, because the list type holds only
            // non-null ProjectLink values.
            for (_item in links!!) {
                _item.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
        writeString(channelId)
        // A nullable Boolean is written as a presence flag followed by 1 or 0, which keeps null,
        // false and true apart.
        if (isSTCU != null) {
            writeInt(1)
            writeInt(if (isSTCU == true) 1 else 0)
        } else {
            writeInt(0)
        }
        if (isLTCU != null) {
            writeInt(1)
            writeInt(if (isLTCU == true) 1 else 0)
        } else {
            writeInt(0)
        }
        writeString(dorsafenContentType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectDeeplink> = object : Parcelable.Creator<ProjectDeeplink> {
            override fun createFromParcel(parcel: Parcel): ProjectDeeplink = parcel.run {
                // id, title, locale and channelId are non-null fields, so a null string at these
                // positions throws a NullPointerException through the !! operator.
                val tmpId = readString()!!
                val tmpTitle = readString()!!
                val tmpParentalRatings: ArrayList<ProjectContentRating?>?
                if (readInt() != 0) {
                    val _tmpParentalRatingsSize = readInt()
                    tmpParentalRatings = ArrayList(_tmpParentalRatingsSize)
                    for (_i in 0 until _tmpParentalRatingsSize) {
                        // Reads the per-item flag written for each rating; a 0 adds a null entry
                        // so the list keeps its original size and positions.
                        val _item = if (readInt() != 0) ProjectContentRating.CREATOR.createFromParcel(parcel) else null
                        tmpParentalRatings.add(_item)
                    }
                } else {
                    tmpParentalRatings = null
                }
                val tmpLocale = readString()!!
                val tmpDescription = readString()
                val tmpShortSummary = readString()
                val tmpSeasonNumber = if (readInt() != 0) readInt() else null
                val tmpEpisodeNumber = if (readInt() != 0) readInt() else null
                val tmpSeasonId = readString()
                val tmpSeriesId = readString()
                val tmpGenres = createStringArrayList()
                // The class loader of this class is passed so that the EditorialPeriod stored in
                // the parcel can be found and created.
                val tmpPeriod = readParcelable<EditorialPeriod?>(ProjectDeeplink::class.java.classLoader)
                val tmpCatchupWindowStartDate = readLong()
                val tmpCatchupWindowEndDate = readLong()
                val tmpAirTimeStart = readLong()
                val tmpAirTimeEnd = readLong()
                val tmpDuration = if (readInt() != 0) readLong() else null
                val tmpReleaseYear = readInt()
                val tmpCountries = readString()
                val tmpEpisodeTitle = readString()
                val tmpLinks: ArrayList<ProjectLink>?
                if (readInt() != 0) {
                    val _tmpLinksSize = readInt()
                    tmpLinks = ArrayList(_tmpLinksSize)
                    for (_i in 0 until _tmpLinksSize) {
                        val _item = ProjectLink.CREATOR.createFromParcel(parcel)
                        tmpLinks.add(_item)
                    }
                } else {
                    tmpLinks = null
                }
                val tmpChannelId = readString()!!
                // A 0 presence flag restores null; otherwise the next int decides true (non-zero)
                // or false.
                val tmpIsSTCU = if (readInt() != 0) readInt() != 0 else null
                val tmpIsLTCU = if (readInt() != 0) readInt() != 0 else null
                val tmpDorsafenContentType = readString()
                // Arguments are positional and must follow the constructor's parameter order;
                // swapping two values of the same type would compile but mix the fields up.
                ProjectDeeplink(
                    tmpId,
                    tmpTitle,
                    tmpParentalRatings,
                    tmpLocale,
                    tmpDescription,
                    tmpShortSummary,
                    tmpSeasonNumber,
                    tmpEpisodeNumber,
                    tmpSeasonId,
                    tmpSeriesId,
                    tmpGenres,
                    tmpPeriod,
                    tmpCatchupWindowStartDate,
                    tmpCatchupWindowEndDate,
                    tmpAirTimeStart,
                    tmpAirTimeEnd,
                    tmpDuration,
                    tmpReleaseYear,
                    tmpCountries,
                    tmpEpisodeTitle,
                    tmpLinks,
                    tmpChannelId,
                    tmpIsSTCU,
                    tmpIsLTCU,
                    tmpDorsafenContentType
                )
            }

            override fun newArray(size: Int): Array<ProjectDeeplink?> = arrayOfNulls(size)
        }
    }

    /**
     * Create a deeplink instance.
     */
    class Builder {
        /**
         * One instance is shared by every setter call and returned by build, so setters called
         * after build still change the returned object. There are no setters for countries or the
         * content type, and channelId, a public var, can be set on the built object.
         */
        private var deeplink = ProjectDeeplink()

        fun setId(id: String): Builder {
            deeplink.id = id
            return this
        }

        fun setTitle(title: String): Builder {
            deeplink.title = title
            return this
        }

        fun setParentalRatings(parentalRatings: List<ProjectContentRating?>?): Builder {
            deeplink.parentalRatings = parentalRatings
            return this
        }

        fun setLanguage(language: String): Builder {
            deeplink.locale = language
            return this
        }

        fun setDescription(description: String?): Builder {
            deeplink.description = description
            return this
        }

        fun setShortDescription(summary: String?): Builder {
            deeplink.shortSummary = summary
            return this
        }

        fun setSeasonNumber(seasonNumber: Int?): Builder {
            deeplink.seasonNumber = seasonNumber
            return this
        }

        fun setEpisodeNumber(episodeNumber: Int?): Builder {
            deeplink.episodeNumber = episodeNumber
            return this
        }

        fun setSeasonId(seasonId: String?): Builder {
            deeplink.seasonId = seasonId
            return this
        }

        fun setSeriesId(seriesId: String?): Builder {
            deeplink.seriesId = seriesId
            return this
        }

        fun setGenres(genres: List<String>?): Builder {
            deeplink.genres = genres
            return this
        }

        fun setPeriod(period: EditorialPeriod?): Builder {
            deeplink.period = period
            return this
        }

        fun setCatchupWindowStartDate(catchupWindowStartDate: Long): Builder {
            deeplink.catchupWindowStartDate = catchupWindowStartDate
            return this
        }

        fun setCatchupWindowEndDate(catchupWindowEndDate: Long): Builder {
            deeplink.catchupWindowEndDate = catchupWindowEndDate
            return this
        }

        /**
         * Stores seconds in airTimeStart; the start getter multiplies by 1000 and ignores this
         * value when a period with a start is set.
         */
        fun setStart(start: Long): Builder {
            deeplink.airTimeStart = start
            return this
        }

        /**
         * Stores seconds in airTimeEnd; a period end, when present, takes precedence in the end
         * getter.
         */
        fun setEnd(end: Long): Builder {
            deeplink.airTimeEnd = end
            return this
        }

        /**
         * Takes a non-null value, so the builder cannot reset duration to null.
         */
        fun setDuration(duration: Long): Builder {
            deeplink.duration = duration
            return this
        }

        fun setYear(year: Int): Builder {
            deeplink.releaseYear = year
            return this
        }

        fun setEpisodeTitle(episodeTitle: String?): Builder {
            deeplink.episodeTitle = episodeTitle
            return this
        }

        fun setIsSTCU(isSTCU: Boolean?): Builder {
            deeplink.isSTCU = isSTCU
            return this
        }

        fun setIsLTCU(isLTCU: Boolean?): Builder {
            deeplink.isLTCU = isLTCU
            return this
        }

        fun setLinks(links: List<ProjectLink>?): Builder {
            deeplink.links = links
            return this
        }

        /**
         * Returns the same object on every call, not a copy.
         */
        fun build(): ProjectDeeplink {
            return deeplink
        }
    }
}
