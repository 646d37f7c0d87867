/*
 * Emits the subscription package list from AccountProxy when subscribed to, and emits it again on
 * the IO scheduler when a subscription-change broadcast or a content change arrives. The
 * isPurchased flag chooses which packages are fetched. When it is false, packages marked as not
 * available for purchase are dropped before the list is emitted. Load failures reach subscribers
 * through onError.
 */
package tv.caldelio.threeready.data.generic.observable

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountProxy
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.generic.model.DataSource

/**
 * On subscribe emits a {@link DataSource <ProductService> } to notify the subscriber list when the data source changes.
 * This class is reacting to purchase db changes, by receiving broadcast updates and sql content observers on the same time.
 *
 */
class SubscriptionListObservable
/**
 * Constructor.
 */
    (context: Context, private val isPurchased: Boolean) : BaseContentBroadcastObservableOnSubscribe<DataSource<out ProductService>>(context) {
    private val accountProxy = Components.get(AccountProxy::class.java)

    @Throws(Exception::class)
    override fun subscribe(e: ObservableEmitter<DataSource<out ProductService>>) {
        super.subscribe(e)
        // The filter matches only INTENT_SUBSCRIPTION_CHANGE, and onBroadcastReceived checks the
        // action again before it reloads.
        registerReceiver(IntentFilter(INTENT_SUBSCRIPTION_CHANGE))
        // This initial emission gives subscribers the list without waiting for a change.
        emitData()
    }

    override fun onBroadcastReceived(intent: Intent) {
        if (INTENT_SUBSCRIPTION_CHANGE == intent.action) {
            Schedulers.io().scheduleDirect { emitData() }
        }
    }

    override fun onChange(uri: Uri?, observableEmitter: ObservableEmitter<DataSource<out ProductService>>) {
        // The changed uri is ignored, so any content change triggers a full reload.
        Schedulers.io().scheduleDirect { emitData() }
    }

    private fun emitData() {
        emitter?.let {
            try {
                val productServiceDataSource = accountProxy.getSubscriptionPackages(isPurchased)
                if (!isPurchased) {
                    // Only items whose flag equals false are removed, and they are removed in
                    // place from the returned list.
                    productServiceDataSource.getList().removeIf { productService: ProductService -> productService.isAvailableForPurchase == false }
                }
                it.onNext(productServiceDataSource)
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    companion object {
        const val INTENT_SUBSCRIPTION_CHANGE = "intent.action.INTENT_SUBSCRIPTION_CHANGE"
    }
}
