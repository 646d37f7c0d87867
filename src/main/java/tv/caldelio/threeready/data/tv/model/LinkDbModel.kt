/*
 * Holds one deeplink's data behind the Link interface. The data is filled in by the Builder or
 * read from a Parcel, and toContentValues turns it into a database row. The action and the
 * playback parameters are kept as raw strings and decoded each time they are read.
 */
package tv.caldelio.threeready.data.tv.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import tv.caldelio.threeready.api.generic.model.DeeplinkAction
import tv.caldelio.threeready.api.generic.model.Link

/**
 * Implementation of the api link interface.
 *
 */
class LinkDbModel() : Link {

    /**
     * Each property defaults to an empty string or 0L. It can be changed only from inside this
     * class, which here means the Parcel constructor and the Builder.
     */
    override var id = ""
        private set
    override var broadcastId = ""
        private set
    override var provider = ""
        private set
    override var url = ""
        private set
    /**
     * These raw strings are not exposed directly; the action and playbackParams getters below
     * decode them.
     */
    private var actionName = ""
    private var rawPlaybackParams = ""
    override var channelId: String = ""
        private set
    override var start = 0L
        private set
    override var end = 0L
        private set

    /**
     * Reads the fields in the same order writeToParcel writes them, because a Parcel is read back
     * by position. A null string that is read back becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        broadcastId = parcel.readString() ?: ""
        provider = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        actionName = parcel.readString() ?: ""
        rawPlaybackParams = parcel.readString() ?: ""
        start = parcel.readLong()
        end = parcel.readLong()
    }

    /**
     * Looked up again from actionName on each access, so it always reflects the stored name.
     */
    override val action: DeeplinkAction
        get() = DeeplinkAction.fromString(actionName)

    override val playbackParams: List<Map<String, String>>
        get() {
            // Decoded with a new Gson on every read. An empty raw string skips parsing, and a
            // parse failure is swallowed, so both give an empty list.
            var params: List<Map<String, String>> = emptyList()

            if (rawPlaybackParams.isNotEmpty()) {
                try {
                    params = Gson().fromJson(rawPlaybackParams, List::class.java) as List<Map<String, String>>
                } catch (ignored: Exception) {
                }
            }

            return params
        }

    /**
     * @param broadcastId Id of currently playing broadcast.
     * @param now Current timestamp to use on last update.
     * @return Database content values which represent this object.
     */
    override fun toContentValues(broadcastId: String, now: Long): ContentValues {
        // The keys are database column names. last_updated takes the caller's now, not a field of
        // this object.
        return ContentValues().apply {
            put("id", id)
            // The parameter of the same name shadows the property, so the caller's id is stored.
            put("broadcast_id", broadcastId)
            put("provider", provider)
            put("url", url)
            put("action", actionName)
            put("playback_params", rawPlaybackParams)
            put("start", start)
            put("end", end)
            put("channel_id", channelId)
            put("last_updated", now)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(broadcastId)
        parcel.writeString(provider)
        parcel.writeString(url)
        parcel.writeString(actionName)
        parcel.writeString(rawPlaybackParams)
        parcel.writeLong(start)
        parcel.writeLong(end)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<LinkDbModel> {
        override fun createFromParcel(parcel: Parcel) = LinkDbModel(parcel)

        override fun newArray(size: Int): Array<LinkDbModel?> = arrayOfNulls(size)
    }

    class Builder {
        val link = LinkDbModel()

        fun setId(id: String): Builder {
            link.id = id
            return this
        }

        fun setBroadcastId(broadcastId: String): Builder {
            link.broadcastId = broadcastId
            return this
        }

        fun setProvider(provider: String): Builder {
            link.provider = provider
            return this
        }

        fun setUrl(url: String): Builder {
            link.url = url
            return this
        }

        fun setAction(action: String): Builder {
            link.actionName = action
            return this
        }

        fun setPlaybackParams(playbackParams: String): Builder {
            link.rawPlaybackParams = playbackParams
            return this
        }

        fun setStart(start: Long): Builder {
            link.start = start
            return this
        }

        fun setEnd(end: Long): Builder {
            link.end = end
            return this
        }

        /**
         * A null channel id is stored as an empty string, the same as the default.
         */
        fun setChannelId(channelId: String?): Builder {
            link.channelId = channelId ?: ""
            return this
        }

        /**
         * Returns the builder's own instance, not a copy, so setter calls made after build still
         * change the returned link.
         */
        fun build(): LinkDbModel {
            return link
        }

        companion object {
            fun builder() = Builder()
        }
    }
}
