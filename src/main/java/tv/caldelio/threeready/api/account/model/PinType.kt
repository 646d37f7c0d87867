/*
 * Makes PinType parcelable by writing the constant's name and restoring it by name.
 */
package tv.caldelio.threeready.api.account.model

import android.os.Parcel
import android.os.Parcelable

enum class PinType : Parcelable {
    ACCESS,
    PURCHASE,
    PARENTAL;

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PinType> {
            // Reads back the name stored by writeToParcel, and valueOf throws if the string
            // matches no constant.
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PinType>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
