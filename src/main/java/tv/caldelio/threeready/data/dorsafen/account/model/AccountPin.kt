package tv.caldelio.threeready.data.dorsafen.account.model

import com.google.gson.annotations.JsonAdapter

import tv.caldelio.threeready.api.account.model.PinStatus
import tv.caldelio.threeready.api.account.model.PinType

/**
 * Data class to represent the PIN object received from the backend.
 */
@JsonAdapter(AccountPinAdapter::class)
data class AccountPin(
    val type: PinType? = null,
    val status: PinStatus = PinStatus.UNSET,
    val mandatory: Boolean? = null,
    val lockTimeRemaining: Long? = null
)
