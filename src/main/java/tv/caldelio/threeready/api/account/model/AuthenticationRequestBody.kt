/*
 * Gson request body carrying a single casn field.
 */
package tv.caldelio.threeready.api.account.model

import com.google.gson.annotations.SerializedName

data class AuthenticationRequestBody(
        @SerializedName("casn")
        val casn: String
)
