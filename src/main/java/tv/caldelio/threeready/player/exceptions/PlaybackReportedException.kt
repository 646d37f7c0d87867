/*
 * Base exception for playback errors: it keeps the playing URL, appends it to the message, and can
 * be flattened into and rebuilt from an Android Parcel via CREATOR.
 */
package tv.caldelio.threeready.player.exceptions

import android.os.Parcel
import android.os.Parcelable

import tv.caldelio.threeready.api.generic.exception.ReportedException

/**
 * Playback thrown exception used as base class for reporting of playback errors.
 */
open class PlaybackReportedException(
        message: String? = null, cause: Throwable? = null, private val playbackUrl: String?
) : ReportedException(message, cause), Parcelable {

    /**
     * Recomputed on each read; a null URL appears as the text null.
     */
    override val message: String
        get() = super.message + " Playing URL: " + playbackUrl

    //region Parcelable implementation
    private constructor(parcel: Parcel) : this(parcel.readString(), null, parcel.readString())

    /**
     * Writes the base message, not the extended one, then the URL, in the order the private
     * constructor reads them; the cause is not kept.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(super.message)
        parcel.writeString(playbackUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    private class ParcelableCreator : Parcelable.Creator<PlaybackReportedException> {

        override fun createFromParcel(parcel: Parcel): PlaybackReportedException {
            return PlaybackReportedException(parcel)
        }

        override fun newArray(size: Int): Array<PlaybackReportedException?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackReportedException> = ParcelableCreator()
    }
    //endregion
}
