/*
 * Lists where broadcast data comes from, and is parceled by constant name.
 */
package tv.caldelio.threeready.api.tv.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

enum class DataSource : Parcelable {

    BACKEND,
    TIF;

    override fun toString(): String {
        // Lowercased with the default locale, so TIF prints as "tif".
        return name.lowercase(Locale.getDefault())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DataSource> = object : Parcelable.Creator<DataSource> {
            // valueOf matches the exact constant name written by writeToParcel and throws on any
            // other string.
            override fun createFromParcel(source: Parcel) = java.lang.Enum.valueOf(DataSource::class.java, source.readString()!!)
            override fun newArray(size: Int): Array<DataSource?> = arrayOfNulls(size)
        }

        /**
         * Convert a string parameter to its enum value.
         * The default value is the backend data source.
         */
        fun fromString(data: String): DataSource {
            // Matching ignores case, and unknown input falls back to BACKEND: "tif" gives TIF,
            // "xyz" gives BACKEND.
            return entries.firstOrNull { it.name.equals(data, ignoreCase = true) } ?: BACKEND
        }
    }
}
