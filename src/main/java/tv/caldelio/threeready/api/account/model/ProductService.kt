package tv.caldelio.threeready.api.account.model

import android.os.Parcelable

import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.api.vod.model.VodItem

/**
 * Interface for the product services
 *
 */
interface ProductService : Parcelable{

    /**
     * The productId for which the products are bundled.
     */
    val productId: String?

    /**
     * The title of the channel pack.
     */
    val title: String?

    /**
     * The product description details.
     */
    val description: String?

    /**
     * The price of the channel pack.
     */
    val price: Double

    /**
     * All Channels associated with the channel pack.
     */
    val channels: List<TvChannel>?

    /**
     * The number of channels in the channel pack.
     */
    val channelsNumber: Int

    /**
     * Flag indicating if the channel pack is bought.
     */
    val isPurchased: Boolean

    /**
     * Flag indicating if the channel pack is available for purchase.
     */
    val isAvailableForPurchase: Boolean?

    /**
     * Package content
     */
    val content : List<VodItem>?
}
