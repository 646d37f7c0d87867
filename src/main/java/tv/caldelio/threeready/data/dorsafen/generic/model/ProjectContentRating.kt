/*
 * Holds a nullable precedence that Gson reads from the "precedence" field, turns it into the
 * shared ParentalRating, and lets it travel through an Android Parcel. writeToParcel and CREATOR
 * must stay in step: a leading 1 or 0 flag says whether a precedence int follows, so null survives
 * the round trip.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import tv.caldelio.threeready.api.pc.model.ParentalRating

data class ProjectContentRating(

	@field:SerializedName("precedence")
	val precedence: Int? = null

): Parcelable {

	/**
	 * Converts the Dorsafen content rating to the common parental rating object.
	 */
	fun toParentalRating(): ParentalRating {
		return ParentalRating.valueOf(precedence)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// For example, precedence 12 writes 1 then 12, while null writes only 0.
		precedence?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: parcel.writeInt(0)
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<ProjectContentRating> = object : Parcelable.Creator<ProjectContentRating> {

			override fun createFromParcel(parcel: Parcel) = ProjectContentRating(
				if (parcel.readInt() != 0) {
					parcel.readInt()
				} else {
					null
				}
			)

			override fun newArray(size: Int): Array<ProjectContentRating?> {
				return arrayOfNulls(size)
			}
		}
	}
}
