/*
 * Shows subscription products as cards in a Leanback row, each linked to a purchase confirmation
 * dialog. The base presenter calls the bind, unbind and click hooks, and each one hands off to the
 * inner ViewHolder or to the Navigator. On bind, the ViewHolder starts a Glide image load and
 * fills in the title, channel count and price text. On unbind, the pending load is cleared. A
 * click opens the confirmation dialog for the item's productId, and a successful purchase runs the
 * optional onSuccessPurchase callback.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Objects
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.home.ModuleData
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.account.SubscriptionImageProvider
import tv.caldelio.threeready.ui.account.dialog.SubscribeConfirmationDialog
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter

/**
 * onSuccessPurchase may be null, in which case a successful purchase triggers nothing from this
 * presenter.
 */
class SubscriptionCardPresenter(context : Context, private val onSuccessPurchase: (() -> Unit)? = null)
    : BaseModularCardPresenter<SubscriptionCardPresenter.ViewHolder, ProductService>(context) {

    private val layoutConfig: LayoutConfig = Components.get(LayoutConfig::class.java)

    private val navigator = Components.get(Navigator::class.java)

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.subscription_package_card, parent, false)
        return ViewHolder(view)
    }

    /**
     * The base class binds first, and then the holder fills in the product-specific views.
     */
    override fun onBindHolder(module: ModuleData<*>?, holder: ViewHolder, item: ProductService) {
        super.onBindHolder(module, holder, item)
        holder.onBind(item)
    }

    /**
     * Clearing the Glide request here stops a recycled card from showing, or later receiving, the
     * previous product's image.
     */
    override fun onUnbindHolder(module: ModuleData<*>?, holder: ViewHolder) {
        super.onUnbindHolder(module, holder)
        holder.unBind()
    }

    /**
     * Returns true once the dialog has been requested, without waiting for the purchase result.
     */
    override fun onClicked(module: ModuleData<*>?, holder: ViewHolder, item: ProductService): Boolean {
        super.onClicked(module, holder, item)

        // Show purchase confirmation modal.
        navigator.showSubscribeConfirmationDialog(item.productId, null, object : SubscribeConfirmationDialog.OnPurchaseSuccessCallback {
            override fun onSuccess() {
                onSuccessPurchase?.invoke()
            }
        })

        return true
    }

    /**
     * Both card dimensions come from the focused-size resources, so the product is ignored and a
     * null argument is fine.
     */
    override fun getCardWidth(productService: ProductService?): Int {
        return context.resources.getDimensionPixelSize(R.dimen.subscription_card_focused_width)
    }

    override fun getCardHeight(productService: ProductService?): Int {
        return context.resources.getDimensionPixelSize(R.dimen.subscription_card_focused_height)
    }

    /**
     * The id depends only on productId, so two items with the same productId get the same stable
     * id, and the Int hash only widens to Long.
     */
    override fun getStableId(item: ProductService?): Long {
        return Objects.hash(item?.productId).toLong()
    }

    override fun getMaxRecyclerViewCount(): Int {
        return MAX_RECYCLER_VIEW_COUNT
    }

    /**
     * Declared inner so it can read the presenter's context, layoutConfig and translator.
     */
    inner class ViewHolder(view: View): BaseCardPresenter.ViewHolder(view) {
        private val subscriptionChannelNumber: TextView = view.findViewById(R.id.subscription_channel_number)
        private val subscriptionImage: ImageView = view.findViewById(R.id.subscription_image)
        internal val subscriptionLogoText: TextView = view.findViewById(R.id.subscription_logo_text)
        private val subscriptionName: TextView = view.findViewById(R.id.subscription_title)
        private val subscriptionInfo: TextView = view.findViewById(R.id.subscription_info)

        init {
            // Makes the image clip to the view's outline, so a shaped background also trims the
            // loaded picture.
            subscriptionImage.clipToOutline = true
            subscriptionChannelNumber.setTextColor(layoutConfig.fontColor)
            subscriptionName.setTextColor(layoutConfig.fontColor)
            subscriptionInfo.setTextColor(layoutConfig.fontColor)
            subscriptionLogoText.setTextColor(layoutConfig.fontColor)
        }

        fun onBind(item: ProductService) {
            loadImage(item)
            setSubscriptionInfo(item)
        }

        /**
         * The previous request and drawable are cleared first, so a reused holder does not briefly
         * show the old product's image.
         */
        private fun loadImage(item: ProductService) {
            Glide.with(context).clear(subscriptionImage)
            subscriptionImage.setImageDrawable(null)

            Glide.with(context)
                .load(SubscriptionImageProvider.getSubscriptionImage(item.productId, context))
                .into(object : DrawableImageViewTarget(subscriptionImage) {
                    // If no image can be loaded, the product title takes its place as a text logo.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        subscriptionLogoText.visibility = View.VISIBLE
                        subscriptionLogoText.text = item.title
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                        // INVISIBLE rather than GONE keeps the text's layout space, so the card
                        // does not reflow.
                        subscriptionLogoText.visibility = View.INVISIBLE
                    }
                })
        }

        private fun setSubscriptionInfo(item: ProductService) {

            subscriptionName.text = item.title

            // A zero channel count hides the line, and INVISIBLE keeps the card's layout stable.
            if (item.channelsNumber != 0) {
                subscriptionChannelNumber.visibility = View.VISIBLE
                // The %channels% token is replaced with the count, so a template like "%channels%
                // channels" with 12 becomes "12 channels".
                subscriptionChannelNumber.text = translator.get("SUBSCRIBE_CHANNEL_NUMBER")
                    .replace(TRANSLATION_VAR_CHANNEL_NUMBER, item.channelsNumber.toString())
            } else {
                subscriptionChannelNumber.visibility = View.INVISIBLE
            }

            subscriptionInfo.text = buildSubscriptionPriceText(item)
        }

        private fun buildSubscriptionPriceText(item: ProductService): SpannableStringBuilder {
            val subscriptionPriceText = SpannableStringBuilder()

            // The price is formatted once and reused both for the %price% substitution and for
            // locating the bold span.
            val price = StringUtils.formatPrice(item.price)
            val priceButtonText = translator["SUBSCRIBE_FOR_PRICE_BUTTON"].replace("%price%", price)

            subscriptionPriceText.append(priceButtonText.replace(
                "%currency%",
                Components.get(LocaleSettings::class.java).currencySign
            ))

            // Set bold font for price text span.
            val spanStartPosition = subscriptionPriceText.indexOf(price)
            // The end offset uses the formatted price's length, so bold covers exactly the
            // formatted text.
            val spanEndPosition = spanStartPosition + price.length

            // For example, if the final text is "Subscribe for 9.99 €" with price "9.99", the
            // start is 14 and the end is 18. If the template has no %price%, indexOf returns -1
            // and no span is set. If the price is empty and sits at offset 0, both ends are 0 and
            // the span is skipped. indexOf finds the first match, so the same digits appearing
            // earlier in the template would be bolded instead.
            if (spanStartPosition >= 0 && spanEndPosition > 0) {
                subscriptionPriceText.setSpan(
                    StyleSpan(Typeface.BOLD), spanStartPosition, spanEndPosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return subscriptionPriceText
        }

        /**
         * Mirrors the clearing step in loadImage, but leaves the logo text's visibility and
         * content unchanged.
         */
        fun unBind() {
            Glide.with(context).clear(subscriptionImage)
            subscriptionImage.setImageDrawable(null)
        }
    }

    companion object {
        /**
         * getMaxRecyclerViewCount returns this value to the base presenter.
         */
        private const val MAX_RECYCLER_VIEW_COUNT = 20
        /**
         * Placeholder inside the SUBSCRIBE_CHANNEL_NUMBER translation that is swapped for the
         * channel count.
         */
        private const val TRANSLATION_VAR_CHANNEL_NUMBER = "%channels%"
    }
}
