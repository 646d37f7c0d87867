/*
 * Shows the purchase options for a single VOD item as product cards in a horizontal grid. The item
 * arrives in the fragment arguments via newInstance and is read back in onViewCreated, which
 * builds the card adapter and then requests the item's entitlement. The entitlement is fetched on
 * the io scheduler and handled on the main thread, where the first entry's products fill the grid.
 * Picking a card finishes the startup step through stepCallback.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment

import android.os.Bundle
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.Product
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.vod.VodHandler
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.ui.account.presenter.ProductCardPresenter
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter

class VodPurchaseOptionScreen : PurchaseOptionScreen() {
    private val vodHandler : VodHandler = Components.get(VodHandler::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or is not a VodItem, no adapter is set and no entitlement
        // request is made.
        val vodItem : VodItem? = arguments?.getParcelable<VodItem>(EXTRA_ITEM) as? VodItem
        vodItem?.let {
            setupGridAdapter(it)
            loadContentRights(it)
        }
    }

    private fun setupGridAdapter(vodItem: VodItem) {
        // When the fragment has no context the adapter is skipped, but loadContentRights still
        // runs afterwards.
        val context = context ?: return
        // The presenter gets a lambda that ends the step, so selecting a product card calls
        // stepCallback.onFinished().
        horizontalGridView.adapter = ModularItemBridgeAdapter(cardAdapter, ProductCardPresenter(context, vodItem, 
            fun() {
            stepCallback.onFinished()
        }), false)
    }
    
    private fun loadContentRights(item: VodItem) {
        // The subscription is kept in the inherited disposable field.
        disposable = vodHandler.getEntitlement(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the first entitlement entry is used; a null or empty list adds nothing and
                // leaves the grid visibility untouched.
                it?.getOrNull(0)?.let {
                    updateGridData(it.products)
                }
            }, {
                // Failures are only logged, so the grid keeps whatever state it had.
                Log.e(TAG, "Fail to subscription packages for $item", it)
            })
    }

    private fun updateGridData(products: List<Product>) {
        horizontalGridView.visibility = View.VISIBLE
        // Products are inserted at index 0, ahead of any existing cards; the notify then covers
        // the whole adapter, e.g. three products into an empty adapter give range 0 to 3.
        cardAdapter.addAll(0, products)
        cardAdapter.notifyItemRangeChanged(0, cardAdapter.size())
    }

    companion object {
        private const val EXTRA_ITEM = "EXTRA_ITEM"

        @JvmStatic
        fun newInstance(callback: StepCallback, vodItem: VodItem): VodPurchaseOptionScreen {
            return VodPurchaseOptionScreen().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_ITEM, vodItem)
                }
                stepCallback = callback
            }
        }
    }
}
