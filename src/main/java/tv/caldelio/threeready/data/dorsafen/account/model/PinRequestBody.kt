package tv.caldelio.threeready.data.dorsafen.account.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import tv.caldelio.threeready.api.account.model.PinType

/**
 * Data class to convert the request for pin related functionality from EPG to the required JSON object.
 */
@JsonAdapter(PinRequestBodyAdapter::class)
data class PinRequestBody @JvmOverloads constructor(
    @SerializedName("type")
    val type: PinType,
    @SerializedName("value")
    val value: String,
    @SerializedName("newValue")
    val newValue: String? = null
) {
    companion object {
        /**
         * JSON field names for the request adapter.
         */
        const val FIELD_NAME_TYPE = "type"
        const val FIELD_NAME_VALUE = "value"
        const val FIELD_NAME_NEW_VALUE = "newValue"

        /**
         * Wire names for pin types, also used when parsing pinType in responses.
         */
        const val PIN_TYPE_ACCESS = "AccessPin"
        const val PIN_TYPE_PARENTAL = "ParentalPin"
        const val PIN_TYPE_PURCHASE = "PurchasePin"
    }
}
