/*
 * Maps one entitlement record from the project API onto the Entitlement interface through Gson,
 * using the keys in the annotations. The two date fields go through DateTimeJsonAdapter to become
 * Long values, and validTo is filled from the "expiryDate" key. A capability type that is absent
 * or null in the response is reported as UNKNOWN.
 */
package tv.caldelio.threeready.data.dorsafen.account.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import tv.caldelio.threeready.api.account.model.Entitlement
import tv.caldelio.threeready.data.dorsafen.account.adapter.DateTimeJsonAdapter

/**
 * View of an entitlement that was produced from the project api response.
 */
data class ProjectEntitlement(

        @SerializedName("_id")
        override val id: String,

        @SerializedName("productId")
        override val productId: String,

        @SerializedName("status")
        override val status: Entitlement.Status,

        @SerializedName("productType")
        override val productType: Entitlement.ProductType,

        @SerializedName("validFrom")
        @JsonAdapter(DateTimeJsonAdapter::class)
        override val validFrom: Long,

        @SerializedName("expiryDate")
        @JsonAdapter(DateTimeJsonAdapter::class)
        override val validTo: Long,

        @SerializedName("capabilityType")
        private val capabilityTypeValue: Entitlement.CapabilityType?

) : Entitlement {

    /**
     * The backing field stays nullable so Gson can leave it null, while callers of the interface
     * always get a non-null value.
     */
    override val capabilityType: Entitlement.CapabilityType
        get() = capabilityTypeValue ?: Entitlement.CapabilityType.UNKNOWN
}
