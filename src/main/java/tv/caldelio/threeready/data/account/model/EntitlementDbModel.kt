/*
 * Holds one entitlement's fields in an immutable data class that implements Entitlement, with its
 * validity window kept as two Long values.
 */
package tv.caldelio.threeready.data.account.model

import tv.caldelio.threeready.api.account.model.Entitlement

data class EntitlementDbModel(
    override val id: String,
    override val productId: String,
    override val status: Entitlement.Status,
    override val productType: Entitlement.ProductType,
    override val validFrom: Long,
    override val validTo: Long,
    override val capabilityType: Entitlement.CapabilityType
) : Entitlement
