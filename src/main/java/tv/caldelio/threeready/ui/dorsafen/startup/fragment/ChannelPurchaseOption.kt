/*
 * Shows the subscription packages for one channel as cards in a horizontal grid. The channel id
 * travels in the arguments bundle. onViewCreated reads it and, only when it is present, installs
 * the adapter and starts loading. The packages come from FlavoredAccountHandler on the io
 * scheduler and are inserted into the shared card adapter on the main thread. The grid is then
 * made visible. A card click reported through SubscriptionCardPresenter calls
 * stepCallback.onFinished(), ending the step. updateLayout() only adjusts the grid spacing.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment

import android.os.Bundle
import android.view.View

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.FlavoredAccountHandler
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter
import tv.caldelio.threeready.ui.home.presenter.card.app.SubscriptionCardPresenter

/**
 * Shows the subscription packages available for a channel.
 */
class ChannelPurchaseOption : PurchaseOptionScreen() {

    /**
     * Resolved from Components when the fragment is constructed.
     */
    private val accountHandler = Components.get(FlavoredAccountHandler::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null when the arguments are missing or when newInstance was given a null id; in
        // that case the grid gets no adapter and nothing is loaded.
        val channelId = this.arguments?.getString(EXTRA_CHANNEL_ID)
        if (channelId != null) {
            // The adapter is installed before loading starts, so the grid already has it when the
            // items arrive.
            setupGridAdapter()
            loadProducts(channelId)
        }
    }

    override fun updateLayout() {
        super.updateLayout()

        // Runs on every updateLayout call; it only sets the spacing again, so repeating it is
        // harmless.
        setupSubscriptionPackageAdapter()
    }

    private fun setupSubscriptionPackageAdapter() {
        // Skipped when the fragment has no context, which leaves the previous spacing in place.
        context?.let {
            horizontalGridView.horizontalSpacing = it.resources
                .getDimensionPixelOffset(R.dimen.stripe_module_grid_horizontal_spacing)
        }
    }

    private fun setupGridAdapter() {
        context?.let {
            // The lambda given to the presenter finishes this step, so invoking it from a card
            // ends the purchase-option screen's part of the flow.
            horizontalGridView.adapter = ModularItemBridgeAdapter(cardAdapter, SubscriptionCardPresenter(it) {
                stepCallback.onFinished()
            }, false)
        }
    }

    private fun loadProducts(channelId: String) {
        Log.d(TAG, "Load channel subscription packages for channelId $channelId")
        // The subscription is stored in the disposable field inherited from the base class.
        disposable = accountHandler.getSubscribedPackages(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { products -> updateGridData(products) },
                { throwable -> Log.e(TAG, "Fail to subscription packages for channelId $channelId", throwable) })
    }

    /**
     * Items are inserted at index 0, ahead of any already present, and then the whole range is
     * notified. For example, 3 products into an empty adapter give addAll(0, …), a size of 3, and
     * a notification for 0..3. An empty list still makes the grid visible.
     */
    private fun updateGridData(products: List<ProductService>) {
        horizontalGridView.visibility = View.VISIBLE
        cardAdapter.addAll(0, products)
        cardAdapter.notifyItemRangeChanged(0, cardAdapter.size())
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes it, and onViewCreated, which reads it.
         */
        private const val EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID"

        /**
         * Creates a new ChannelPurchaseOption.
         *
         * @param callback Callback to report FTI events.
         * @param channelId Id of the channel to load the subscription packages for.
         * @return The new ChannelPurchaseOption.
         */
        @JvmStatic
        fun newInstance(callback: StepCallback?, channelId: String?): ChannelPurchaseOption {
            val channelPurchaseOption = ChannelPurchaseOption()
            val args = Bundle()

            // A null channelId is stored as is, and onViewCreated then skips loading.
            args.putString(EXTRA_CHANNEL_ID, channelId)
            channelPurchaseOption.arguments = args
            // The callback is set on the instance rather than placed in the bundle.
            channelPurchaseOption.setStepCallback(callback)

            return channelPurchaseOption
        }
    }
}
