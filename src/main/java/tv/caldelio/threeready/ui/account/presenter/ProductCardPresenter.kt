/*
 * Presents the purchasable products of one VOD item as cards showing a name, a price line and a
 * cover image. Binding fills the text from the product and loads the cover from the VOD variant
 * matching the product ID, with a fallback drawable if loading fails. A click opens a subscribe,
 * buy or rent confirmation dialog depending on the product type. Layout config, locale settings
 * and the navigator are fetched once per presenter from the component registry and shared by all
 * of its holders.
 */
package tv.caldelio.threeready.ui.account.presenter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.Product
import tv.caldelio.threeready.api.account.model.ProductType
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.home.ModuleData
import tv.caldelio.threeready.api.vod.model.CurrencyType
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.data.generic.glide.GlideOption
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.account.dialog.SubscribeConfirmationDialog
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView

class ProductCardPresenter(context: Context,
                           private val vodItem: VodItem,
                           private val onSuccessProductPurchase: (() -> Unit)?) : BaseModularCardPresenter<ProductCardPresenter.ViewHolder, Product>(context) {

    private val layoutConfig = Components.get(LayoutConfig::class.java)
    private val localeSettings = Components.get(LocaleSettings::class.java)
    private val navigator = Components.get(Navigator::class.java)

    /**
     * Inner so that each holder can read the presenter's layoutConfig, localeSettings, vodItem and
     * context.
     */
    inner class ViewHolder(itemView: View) : BaseCardPresenter.ViewHolder(itemView) {

        val productServiceCover: ImageView = view.findViewById(R.id.product_service_cover)
        val productServiceName: FontTextView = view.findViewById(R.id.product_service_name)
        val productServicePrice: FontTextView = view.findViewById(R.id.product_service_price)

        // Empty ColorDrawable shown while the cover loads, with one instance per holder.
        private val placeHolderDrawable = ColorDrawable()

        // Runs once per inflated holder, because the text colour comes from the layout config
        // rather than from the product.
        init {
            setTextStyle()
        }

        private fun setTextStyle() {
            productServiceName.setTextColor(layoutConfig.placeholderFontColor)
            productServicePrice.setTextColor(layoutConfig.placeholderFontColor)
        }

        fun updateProductCardInfo(product: Product) {
            productServiceName.text = product.name
            productServicePrice.text = getProductServiceInfo(product)
        }

        // Builds the price line from the BRL price rule: the formatted amount, a space and the
        // locale currency sign. SVOD then adds " / " and the months text, and TVOD adds " / ", the
        // rental hours and the hours text; other types show the price only. For example, a TVOD
        // product with 48 rental hours gives the price, the sign, " / 48" and the hours text.
        private fun getProductServiceInfo(product: Product): String {
            val priceRuleDTOS = product.getPriceForCurrency(CurrencyType.BRL)
            val productPrice: String = StringUtils.formatPrice(priceRuleDTOS.currencyAmount)
            val productInfo = StringBuilder()
            productInfo.append(productPrice).append(" ")
                .append(localeSettings.currencySign)

            when (product.type) {
                ProductType.SVOD -> productInfo.append(" / ").append(translator.get("PRODUCT_DURATION_MONTHS"))
                ProductType.TVOD -> {
                    val rentPeriod: Long = product.rentalPeriodInHours
                    productInfo.append(" / ").append(rentPeriod).append(translator.get("PRODUCT_DURATION_HOURS"))
                }
                else -> {}
            }
            return productInfo.toString()
        }

        fun updateCover(product: Product) {
            // Clearing first means a recycled holder never keeps the previous product's cover,
            // even when this product has no matching variant.
            clearImage()
            val vodVariant = vodItem.getVariantForProduct(product.id)
            // Without a variant for the product ID, the cover stays empty.
            vodVariant?.let {
                val imageUrl = it.imageUrl
                val coverWidth =
                    view.context.resources.getDimensionPixelSize(R.dimen.product_service_card_cover_width)
                val coverHeight =
                    view.context.resources.getDimensionPixelSize(R.dimen.product_service_card_cover_height)
                loadProductImage(imageUrl, coverWidth, coverHeight)
            }
        }

        private fun clearImage() {
            Glide.with(context).clear(productServiceCover)
        }

        // Shows the placeholder while loading, resizes to the card cover dimensions and
        // centre-crops. It tags the request with the movie-card shape option, and on failure runs
        // the fallback request instead.
        private fun loadProductImage(imageUrl: String, coverWidth: Int, coverHeight: Int) {
            Glide.with(context)
                .load(imageUrl)
                .placeholder(placeHolderDrawable)
                .override(coverWidth, coverHeight)
                .optionalCenterCrop()
                .error(loadFallbackImage(coverWidth, coverHeight))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CARD_MOVIE)
                .into(productServiceCover)
        }

        // Uses the same size and crop as the main request, so the card keeps its dimensions when
        // the fallback is shown.
        private fun loadFallbackImage(coverWidth: Int, coverHeight: Int): RequestBuilder<Drawable> {
            return Glide.with(context)
                .load(R.drawable.fallback_image_portrait)
                .override(coverWidth, coverHeight)
                .optionalCenterCrop()
        }
    }

    /**
     * Every card uses the same focused-size dimensions, whatever the product.
     */
    override fun getCardWidth(product: Product): Int {
        return context.resources.getDimensionPixelSize(R.dimen.subscription_card_focused_width)
    }

    override fun getCardHeight(product: Product): Int {
        return context.resources.getDimensionPixelSize(R.dimen.subscription_card_focused_height)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_service_card, parent, false))

    /**
     * Base binding runs first; then the text and cover are refreshed for this product.
     */
    override fun onBindHolder(module: ModuleData<Any>?, holder: ViewHolder, product: Product) {
        super.onBindHolder(module, holder, product)
        holder.updateProductCardInfo(product)
        holder.updateCover(product)
    }

    /**
     * Always reports the click as handled, even for product types that open no dialog.
     */
    override fun onClicked(module: ModuleData<Any>?, holder: ViewHolder, product: Product): Boolean {
        super.onClicked(module, holder, product)
        when (product.type) {
            ProductType.SVOD -> {
                // Only SVOD reports purchase success back, through the optional callback given to
                // the presenter; the buy and rent dialogs receive no callback here.
                navigator.showSubscribeConfirmationDialog(
                    product.id,
                    vodItem,
                    object : SubscribeConfirmationDialog.OnPurchaseSuccessCallback {
                        override fun onSuccess() {
                            onSuccessProductPurchase?.invoke()
                        }
                    })
            }
            ProductType.EST -> navigator.showBuyConfirmationDialog(vodItem, product)
            ProductType.TVOD -> navigator.showRentConfirmationDialog(vodItem, product)
            else -> {}
        }
        return true
    }
}
