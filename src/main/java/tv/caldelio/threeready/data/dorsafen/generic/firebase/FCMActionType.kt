/*
 * Lists the push actions the app recognises, each paired with the text a message carries, and lets
 * them pass through a Parcel by constant name.
 */
package tv.caldelio.threeready.data.dorsafen.generic.firebase

import android.os.Parcel
import android.os.Parcelable

/**
 * Action representation for FCM supported actions.
 */
enum class FCMActionType(val value: String) : Parcelable {
    EPG_UPDATE("EPG Update"),
    EPG_CHANGE("EPG Change"),
    CONTENT_CHANGE("Content Change"),
    UNKNOWN("");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name rather than the display value, since createFromParcel rebuilds
        // it with valueOf, which looks up by name.
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<FCMActionType> {

        override fun createFromParcel(parcel: Parcel): FCMActionType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FCMActionType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FCMActionType> = Creator()
        /**
         * Compares the text with each constant's value, ignoring case, so "epg update" gives
         * EPG_UPDATE, while text matching no value falls through to UNKNOWN.
         */
        fun fromString(value: String): FCMActionType {
            for (actionType in values()) {
                if (actionType.value.equals(value, ignoreCase = true)) {
                    return actionType
                }
            }
            return UNKNOWN
        }
    }
}
