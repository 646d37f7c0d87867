/*
 * Lists the content types a DORSAFEN item can have; Gson reads them from lowercase keys, and they
 * pass through a Parcel by constant name.
 */
package tv.caldelio.threeready.api.railsbuilder.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * Type of content in DORSAFEN.
 */
enum class DorsafenObjectType: Parcelable{
    @SerializedName("editorial")EDITORIAL,
    @SerializedName("programme")PROGRAMME,
    /**
     * UNKNOWN has no serialized key.
     */
    UNKNOWN;

    fun value(): String {
        // Lowercases the constant name using the device's default locale rules.
        return name.lowercase(Locale.getDefault())
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DorsafenObjectType> {
            override fun createFromParcel(parcel: Parcel) = DorsafenObjectType.valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<DorsafenObjectType>(size)
        }

        /**
         * Matches the constant name ignoring case, so "Programme" gives PROGRAMME; null or any
         * other text gives UNKNOWN.
         */
        fun fromValue(value : String?) = values().firstOrNull { it.name.equals(value, true) } ?: UNKNOWN
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
