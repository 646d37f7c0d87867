/*
 * Presents a subscription product as a detail header in a Leanback row. The presenter inflates the
 * header layout, and its inner ViewHolder fills in the title, description, terms text, image and
 * one subscribe action from a SubscriptionHeaderItem. Binding loads the image through Glide,
 * builds the action list and checks after layout whether a show-more button is needed. Unbinding
 * clears the Glide request on the image view. A successful purchase from the PIN dialog ends in
 * the onSuccess lambda given to the presenter's constructor.
 */
package tv.caldelio.threeready.ui.account.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

import tv.caldelio.lib.di.Components.get
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.account.SubscriptionImageProvider
import tv.caldelio.threeready.ui.account.dialog.PurchasePinDialog
import tv.caldelio.threeready.ui.account.model.SubscriptionHeaderItem
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.generic.dialog.ScrollableAlertDialog
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView

/**
 * onSuccess is shared by every ViewHolder this presenter creates and runs after any successful
 * purchase started from one of them.
 */
class SubscriptionHeaderPresenter(
    private val onSuccess: () -> Unit,
    context: Context?
) : BasePresenter<SubscriptionHeaderPresenter.ViewHolder, SubscriptionHeaderItem>(context) {
    /**
     * These components are looked up once, when the presenter is constructed, and every inner
     * ViewHolder reuses them.
     */
    private val layoutConfig = get(LayoutConfig::class.java)
    private val translator = get(Translator::class.java)
    private val navigator = get(Navigator::class.java)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.subscription_detail_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindHolder(holder: ViewHolder, subscriptionHeaderItem: SubscriptionHeaderItem) {
        holder.onBind(subscriptionHeaderItem)
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        // The base unbind runs first, then the holder cancels its image load.
        super.onUnbindHolder(holder)
        holder.unBind()
    }

    /**
     * Inner, so the holder can reach the presenter's layoutConfig, translator, navigator, context
     * and onSuccess.
     */
    inner class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val subscriptionImage: ImageView = view.findViewById(R.id.subscription_image)
        val subscriptionTitle: FontTextView = view.findViewById(R.id.subscription_title)
        val subscriptionLogoText: FontTextView = view.findViewById(R.id.subscription_logo_text)
        val subscriptionDescription: FontTextView = view.findViewById(R.id.subscription_description)
        val subscriptionTerms: FontTextView = view.findViewById(R.id.subscription_terms)
        val subscriptionActionGrid: HorizontalGridView = view.findViewById(R.id.subscription_actions)
        val showMoreButton: ImageView = view.findViewById(R.id.dialog_show_more_btn)
        private val actionsAdapter: ActionsButtonsAdapter = ActionsButtonsAdapter()

        /**
         * Font colours and the adapter are set once per holder at creation, so rebinding only
         * changes content.
         */
        init {
            subscriptionTitle.setTextColor(layoutConfig.fontColor)
            subscriptionDescription.setTextColor(layoutConfig.fontColor)
            subscriptionTerms.setTextColor(layoutConfig.fontColor)
            subscriptionActionGrid.adapter = actionsAdapter
        }

        fun onBind(subscriptionHeaderItem: SubscriptionHeaderItem) {
            val productService: ProductService = subscriptionHeaderItem.productService

            subscriptionTitle.text = productService.title
            subscriptionDescription.text = productService.description
            // The terms text comes from a fixed translation key and is the same for every product.
            subscriptionTerms.text = translator["SCREEN_SUBSCRIBE_TERMS"]
            loadProductImage(productService)
            updateButtons(
                getActions(
                    productService,
                    subscriptionHeaderItem.vodItem
                )
            )
            setShowMoreButton(productService)
        }

        /**
         * The list always holds exactly one entry, the subscribe button.
         */
        private fun getActions(productService: ProductService, vodItem: VodItem?): List<ActionModel> {
            val actions: MutableList<ActionModel> = ArrayList()
            actions.add(createSubscribeButton(productService, vodItem))
            return actions
        }

        private fun createSubscribeButton(
            productService: ProductService,
            vodItem: VodItem?
        ): ActionModel {
            // DetailPageButtonOrder.Subscription sets the button's ordering; the listener opens
            // the purchase flow for this product.
            return ButtonActionModel(
                0,
                0,
                getSubscriptionButtonText(productService),
                DetailPageButtonOrder.Subscription,
                object : ActionsButtonsAdapter.OnItemClickListener {
                    override fun onClick() {
                        // vodItem is passed as it is and may be null when the header has no linked
                        // item.
                        navigator.showSubscribePinDialog(productService,
                            vodItem,
                            object : PurchasePinDialog.OnSuccessPurchaseCallback {
                                override fun onSuccess() {
                                    // Inside this object, onSuccess names the presenter's
                                    // constructor lambda. A bare onSuccess() call would resolve to
                                    // this override and call itself.
                                    onSuccess.invoke()
                                }
                            })
                    }
                }
            )
        }

        /**
         * Fills the %price% and %currency% placeholders in the translated template. For example,
         * with the template "Subscribe for %price%%currency%/month", a formatPrice result of
         * "9.99" and the sign "€", the text becomes "Subscribe for 9.99€/month". LocaleSettings is
         * looked up on every call.
         */
        private fun getSubscriptionButtonText(productService: ProductService): String {
            return translator["SUBSCRIBE_FOR_PRICE_MONTHLY_BUTTON"]
                .replace(
                    "%price%", StringUtils.formatPrice(
                        productService.price
                    )
                )
                .replace("%currency%", get(LocaleSettings::class.java).getCurrencySign())
        }

        private fun updateButtons(actions: List<ActionModel>) {
            // An empty list hides the grid. onBind always passes one action, so it never takes
            // that path.
            if (!actions.isNullOrEmpty()) {
                actionsAdapter.setActions(actions)
                subscriptionActionGrid.visibility = View.VISIBLE
                // Scrolls back to the first button, so a recycled holder does not keep the
                // previous item's scroll position.
                if (subscriptionActionGrid.adapter != null && subscriptionActionGrid.adapter?.itemCount != 0) {
                    subscriptionActionGrid.smoothScrollToPosition(0)
                }
            } else {
                subscriptionActionGrid.visibility = View.GONE
            }
        }

        /**
         * The image is chosen by productId. If it fails to load, the title is shown as a text logo
         * instead.
         */
        private fun loadProductImage(productService: ProductService) {
            Glide.with(context)
                .load(
                    SubscriptionImageProvider.getSubscriptionImage(
                        productService.productId,
                        context
                    )
                )
                .into(object : DrawableImageViewTarget(subscriptionImage) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        subscriptionLogoText.visibility = View.VISIBLE
                        subscriptionLogoText.text = productService.title
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        super.onResourceReady(resource, transition)
                        // INVISIBLE rather than GONE keeps the text's space in the layout while
                        // the image is shown.
                        subscriptionLogoText.visibility = View.INVISIBLE
                    }
                })
        }

        private fun setShowMoreButton(productService: ProductService) {
            // The check is posted so it runs after layout. Before layout, TextView.layout is null
            // and the ellipsis cannot be measured.
            subscriptionDescription.post {
                if (isDescriptionEllipsize(subscriptionDescription)) {
                    showMoreButton.visibility = View.VISIBLE
                    // The click listener is set only when the description is cut off, and it opens
                    // a dialog with the full text.
                    showMoreButton.setOnClickListener {
                        navigator.showDialogOnTop(createFullDescriptionDialog(productService))
                    }
                }
            }
        }

        /**
         * Returns true if the description's last line is ellipsized.
         */
        private fun isDescriptionEllipsize(subscriptionDescription: TextView?): Boolean {
            val layout = subscriptionDescription?.layout

            // Only the last line is checked. For example, with three lines, an ellipsis count
            // above zero on line index 2 returns true, and an empty layout returns false.
            return layout != null && layout.lineCount > 0 &&
                    layout.getEllipsisCount(layout.lineCount - 1) > 0
        }

        /**
         * A cancelable scrollable dialog that repeats the title and shows the complete
         * description.
         */
        private fun createFullDescriptionDialog(productService: ProductService): AlertDialog {
            val builder = ScrollableAlertDialog.Builder()
            builder.title(productService.title)
            builder.description(productService.description)
            return builder.cancelable(true).build()
        }

        fun unBind() {
            // Clearing cancels any pending load, so a late result cannot land in a view that was
            // recycled for another item.
            Glide.with(context).clear(subscriptionImage)
        }
    }
}
