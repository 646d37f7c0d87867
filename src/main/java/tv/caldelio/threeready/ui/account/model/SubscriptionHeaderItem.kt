/*
 * Pairs a product service with a VOD item that may be absent.
 */
package tv.caldelio.threeready.ui.account.model

import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.vod.model.VodItem

data class SubscriptionHeaderItem(
    val productService: ProductService,
    val vodItem: VodItem?
)
