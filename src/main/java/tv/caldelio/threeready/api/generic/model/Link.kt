package tv.caldelio.threeready.api.generic.model

import android.content.ContentValues
import android.os.Parcelable
import android.text.TextUtils

/**
 * Interface for handling content data for the Link object.
 */
interface Link : Parcelable {
    /** Unique link id. */
    val id: String

    /** The provider which is responsible to playback and render the link content.*/
    val provider: String?

    /** The broadcast id of the link. */
    val broadcastId: String

    /** The channel id of the link. */
    val channelId: String?

    /** The start time of the event. */
    val start: Long

    /** The end time of the event. */
    val end: Long

    /**
     * Cast the current object to link data type to a Content values object representation.
     *
     * @param broadcastId The id of the parent broadcast.
     * @param now The current time.
     * @return Link object in content values representation.
     */
    fun toContentValues(broadcastId: String, now: Long): ContentValues

     /**
     * Returns true if the current time is within the link's start and end time
     * and the link has a provider.
     */
    val isValid: Boolean get() {
        // Time is read once so both bounds use the same instant.
        val time = System.currentTimeMillis()
        // Both ends are inclusive, unlike isNow which excludes end; a link is still valid at its
        // exact end time. A null or empty provider makes it invalid.
        return (start <= time && time <= end) && !TextUtils.isEmpty(provider)
    }

    /**
     * The action to perform when loading the deeplink's URL.
     */
    val action: DeeplinkAction

    /**
     * The initial URI to request when resolving the deeplink.
     */
    val url: String

    /**
     * Additional URL parameters to replace on the deeplink URL.
     */
    val playbackParams: List<Map<String, String>>
}
