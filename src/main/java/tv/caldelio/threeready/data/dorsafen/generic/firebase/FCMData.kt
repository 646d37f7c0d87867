package tv.caldelio.threeready.data.dorsafen.generic.firebase

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Data object which can be received from firebase cloud messaging
 */
@Parcelize
data class FCMData(
    @SerializedName("Reference")
    val channelId: String? = null,
    @SerializedName("Start")
    val start: Double? = null,
    @SerializedName("End")
    val end: Double? = null,
    @SerializedName("Status")
    val status: String? = null,
    @SerializedName("Details")
    @JsonAdapter(FCMActionTypeAdapter::class)
    val action: FCMActionType = FCMActionType.UNKNOWN
) : Parcelable
