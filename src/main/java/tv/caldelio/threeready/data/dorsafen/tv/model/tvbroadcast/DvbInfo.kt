/*
 * Parcelable DVB details read by Gson, whose nested triplet carries a uid.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DvbInfo(
    @SerializedName("triplet")
    private val triplet: Triplet? = null,
) : Parcelable {

    /**
     * Returns an empty string when the triplet or its uid is null.
     */
    fun getTriplet(): String = triplet?.uid ?: ""

    @Parcelize
    data class Triplet(
        @SerializedName("uid")
        val uid: String? = null,
    ) : Parcelable
}
