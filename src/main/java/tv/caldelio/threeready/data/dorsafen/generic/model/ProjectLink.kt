/*
 * Holds one deeplink that Gson fills from JSON through the SerializedName keys. It derives values
 * from the raw fields: the action parsed from a string, the playback parameters decoded from a
 * JSON string, and the start and end times converted from seconds to milliseconds. toContentValues
 * flattens it into a row for a given broadcast id and update time. writeToParcel and Creator carry
 * it across Parcels, and they must read fields in the same order they are written.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import tv.caldelio.threeready.api.generic.model.DeeplinkAction
import tv.caldelio.threeready.api.generic.model.Link
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.EditorialPeriod

/**
 * Implementation of the link object which is responsible for building the custom project gallery asset deeplink item.
 */
data class ProjectLink (
    @SerializedName("id")
    override val id: String,
    @SerializedName("provider")
    override val provider: String,
    @SerializedName("url")
    override val url: String,
    @SerializedName("action")
    private val _action: String,
    @SerializedName("playbackParams")
    private val _playbackParams: String? = "",
    @SerializedName("period")
    private val period: EditorialPeriod? = null,
    @SerializedName("ServiceId")
    override val channelId: String? = ""

) : Link {

    /**
     * Parsed from the raw string on every access.
     */
    override val action: DeeplinkAction
        get() = DeeplinkAction.fromString(_action)

    /**
     * Always empty here, because toContentValues takes the broadcast id as an argument instead.
     */
    override val broadcastId: String
        get() = ""

    override val playbackParams: List<Map<String, String>>
        get() {
            // A null or empty raw string leaves this empty list. A value such as [{"k":"v"}]
            // decodes to one map.
            var params = listOf<Map<String, String>>()
           if (_playbackParams?.isNotEmpty() == true) {
               params = try {
                   @Suppress("UNCHECKED_CAST")
                   (Gson().fromJson(_playbackParams, List::class.java) as List<Map<String, String>>)
               } catch (ex: Exception) {
                   listOf()
               }
           }
            return params
        }

    /**
     * Stores the raw action and playback strings, start and end in milliseconds, and the caller's
     * now as last_updated.
     */
    override fun toContentValues(broadcastId: String, now: Long): ContentValues = ContentValues().apply {
        put("id", id)
        put("broadcast_id", broadcastId)
        put("provider", provider)
        put("url", url)
        put("action", _action)
        put("playback_params", _playbackParams)
        put("start", start)
        put("end", end)
        put("channel_id", channelId)
        put("last_updated", now)
    }

    /**
     * For example, a period start of 1200 seconds gives 1200000 ms. A missing period or start
     * gives 0.
     */
    override val start: Long
        get() {
            period?.let { p ->
                p.start?.let { s ->
                    return TimeUnit.SECONDS.toMillis(s.toLong())
                }
            }
            return 0
        }

    /**
     * This converts the same way as start, and a missing period or end gives 0.
     */
    override val end: Long
        get() {
            period?.let { p ->
                p.end?.let { e ->
                    return TimeUnit.SECONDS.toMillis(e.toLong())
                }
            }
            return 0
        }

    /**
     * Shows the raw action and playback strings as stored, not their parsed forms.
     */
    override fun toString(): String {
        return "ProjectLink(id=" + id + ", provider=" + provider + ", url=" + url + ", action=" + _action +
                ", playbackParams=" + _playbackParams + ", period=" + period + ", channelId=" + channelId + ")"
    }

    /**
     * Returning 0 marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the argument order in Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(provider)
        parcel.writeString(url)
        parcel.writeString(_action)
        parcel.writeString(_playbackParams)
        parcel.writeParcelable(period, flags)
        parcel.writeString(channelId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectLink> = Creator()
    }

    class Creator : Parcelable.Creator<ProjectLink> {
        /**
         * The first four strings are asserted non-null, so a null in any of those slots throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): ProjectLink {
            return ProjectLink(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable<EditorialPeriod>(ProjectLink::class.java.classLoader),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size, filled with nulls.
         */
        override fun newArray(size: Int): Array<ProjectLink?> {
            return Array(size) { null }
        }
    }
}
