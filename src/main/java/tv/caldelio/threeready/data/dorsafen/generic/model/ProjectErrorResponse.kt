package tv.caldelio.threeready.data.dorsafen.generic.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import tv.caldelio.threeready.api.generic.model.ErrorResponse

/**
 * Error response returned by the Dorsafen backend.
 */
data class ProjectErrorResponse(

	@field:SerializedName("code")
	override val code: Int? = null,

	@field:SerializedName("message")
	override val message: String? = null,

	@field:SerializedName("errorCode")
	override val errorCode: Int = 0,

	@field:SerializedName("errorMessage")
	override val errorMessage: String? = null

) : ErrorResponse, Serializable
