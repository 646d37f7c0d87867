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
        private val id: String,

        @SerializedName("productId")
        private val productId: String,

        @SerializedName("status")
        private val status: Entitlement.Status,

        @SerializedName("productType")
        private val productType: Entitlement.ProductType,

        @SerializedName("validFrom")
        @JsonAdapter(DateTimeJsonAdapter::class)
        private val validFrom: Long,

        @SerializedName("expiryDate")
        @JsonAdapter(DateTimeJsonAdapter::class)
        private val validTo: Long,

        @SerializedName("capabilityType")
        private val capabilityType: Entitlement.CapabilityType?

) : Entitlement {

    override fun getId(): String = id

    override fun getProductId(): String = productId

    override fun getStatus(): Entitlement.Status = status

    override fun getProductType(): Entitlement.ProductType = productType

    /**
     * validFrom and validTo come from DateTimeJsonAdapter, so their meaning as numbers follows
     * that adapter.
     */
    override fun getValidFrom(): Long = validFrom

    override fun getValidTo(): Long = validTo

    /**
     * A missing or unrecognized capabilityType reaches this class as null, and callers see UNKNOWN
     * instead of null.
     */
    override fun getCapabilityType(): Entitlement.CapabilityType =
            capabilityType ?: Entitlement.CapabilityType.UNKNOWN
}
