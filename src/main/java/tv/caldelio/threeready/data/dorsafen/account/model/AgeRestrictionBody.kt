/*
 * Response model whose FSK field Gson reads through AgeRestrictionAdapter, and which can also be
 * passed through a Parcel. The parcel format is an int flag followed, only when the flag is 1, by
 * the enum constant name.
 */
package tv.caldelio.threeready.data.dorsafen.account.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.data.dorsafen.account.adapter.AgeRestrictionAdapter
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectResponseModel

/**
 * Data class to convert the age restriction response object.
 */
class AgeRestrictionBody(
    @SerializedName("FSK")
    @JsonAdapter(AgeRestrictionAdapter::class)
    val rating: ParentalRating?
) : ProjectResponseModel(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgeRestrictionBody> = Creator()
    }

    class Creator : Parcelable.Creator<AgeRestrictionBody> {
        /**
         * The flag is read first, matching the write order in writeToParcel; a nonzero flag means
         * a name follows.
         */
        override fun createFromParcel(parcel: Parcel) = AgeRestrictionBody(when (parcel.readInt() != 0) {
            // valueOf rebuilds the constant from the name written by writeToParcel, so the names
            // must match exactly.
            true -> ParentalRating.valueOf(parcel.readString()!!)
            false -> null
        })

        override fun newArray(size: Int): Array<AgeRestrictionBody?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The flags argument is ignored; a null rating writes only the 0 flag and no string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        rating?.let{
            parcel.writeInt(1)
            parcel.writeString(rating.name)
        } ?: run {
            parcel.writeInt(0)
        }
    }

}
