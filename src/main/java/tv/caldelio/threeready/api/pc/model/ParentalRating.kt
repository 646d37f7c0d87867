/*
 * Maps numeric age ratings to a fixed set of rating levels and passes them through a Parcel by
 * constant name; any text or number that matches no level becomes Undefined.
 */
package tv.caldelio.threeready.api.pc.model

import android.os.Parcel
import android.os.Parcelable

enum class ParentalRating(val minimumAge: Int) : Parcelable {
    Undefined(-1), RatedAll(0), Rated6(6), Rated12(12), Rated16(16), Rated18(18);

    companion object {

        @JvmStatic
        fun from(rating: String) : ParentalRating = try {
            valueOf(rating.toInt())
        } catch (ex: NumberFormatException) {
            Undefined
        }

        @JvmStatic
        fun valueOf(ratingValue: Int?): ParentalRating {
            return ratingValue?.let { values().firstOrNull { it.minimumAge == ratingValue } } ?: Undefined
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ParentalRating> {
            override fun createFromParcel(source: Parcel): ParentalRating {
                // A String argument resolves to the enum's built-in lookup by name, not the Int
                // overload, which matches the name written by writeToParcel.
                return ParentalRating.valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<ParentalRating?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    /**
     * Undefined (-1) and RatedAll (0) count as unrestricted.
     */
    fun isRestricted() = minimumAge > 0
}
