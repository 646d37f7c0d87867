/*
 * Checks two settings buckets for a pending purchase, a VOD item first and a channel id second,
 * and starts a subscription flow for the one it finds. Entitlement is fetched on an IO thread and
 * handled on the main thread. Entitled content finishes the step, unentitled content passes the
 * callback to the navigator's subscription screen, and a fetch error also finishes the step.
 * Cancel disposes the pending fetch.
 */
package tv.caldelio.threeready.ui.startup.step

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.api.vod.VodHandler
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Startup step to automatically start a vod or channel purchase flow.
 */
class PurchaseOptionStep : Step {
    companion object {
        val TAG: String = PurchaseOptionStep::class.java.name
    }

    private val navigator: Navigator = Components.get(Navigator::class.java)
    private val bucketManager = Components.get(BucketManager::class.java)
    private val tvHandler: TvHandler = Components.get(TvHandler::class.java)
    private val vodHandler: VodHandler = Components.get(VodHandler::class.java)

    /**
     * Holds the one in-flight entitlement or channel request so that cancel can dispose it; it
     * stays null until execute starts a request.
     */
    private var disposable: Disposable? = null

    override fun execute(callback: StepCallback) {
        // Only the first non-null bucket is handled, so when both a VOD item and a channel id are
        // stored, the channel is left for a later run.
        when {
            bucketManager.getBucket("KEY_SUBSCRIPTION_VOD_ITEM") != null -> {
                val vodItem = bucketManager.getBucket("KEY_SUBSCRIPTION_VOD_ITEM")
                    ?.getOrNull(0) as? VodItem
                if (vodItem != null) {
                    handleSubscriptionOptions(vodItem, callback)
                    // The entry is removed as soon as the request has started, not after its
                    // result arrives, so it is consumed whether the fetch succeeds or fails.
                    bucketManager.removeItemFromBucket("KEY_SUBSCRIPTION_VOD_ITEM", vodItem)
                }
            }
            bucketManager.getBucket("KEY_SUBSCRIPTION_CHANNEL_ID") != null -> {
                val channelId = bucketManager.getBucket("KEY_SUBSCRIPTION_CHANNEL_ID")
                    ?.getOrNull(0) as? String
                if (channelId != null) {
                    handleSubscriptionOptions(channelId, callback)
                    bucketManager.removeItemFromBucket("KEY_SUBSCRIPTION_CHANNEL_ID", channelId)
                }
            }
            else -> callback.onFinished()
        }
    }

    /**
     * Start the subscription flow for the selected VOD.
     */
    private fun handleSubscriptionOptions(vodItem: VodItem, callback: StepCallback) {
        // The item's variants are refreshed from the returned content rights before isEntitled is
        // read, so the check uses the fresh rights.
        disposable = vodHandler.getEntitlement(vodItem.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { contentRights ->
                    vodItem.updateVariants(contentRights)
                    if (vodItem.isEntitled) {
                        Log.d(TAG, "Vod is entitled - Skip subscription step")
                        callback.onFinished()
                    } else {
                        Log.d(TAG, "Vod is not entitled - show subscription options")
                        // The callback is handed to the navigator instead of being called here, so
                        // finishing the step is left to the navigator.
                        navigator.showSubscriptionStep(callback, vodItem)
                    }
                }, {
                    Log.e(TAG, "Error to get content rights for vod $vodItem", it)
                    // The error is logged and the step still finishes, so a failed lookup does not
                    // hold up startup at this point.
                    callback.onFinished()
                }
            )
    }

    /**
     * Start the subscription flow for the selected channel.
     */
    private fun handleSubscriptionOptions(channelId: String, callback: StepCallback) {
        // Relies on the channel's own entitlement flag; unlike the VOD path, nothing is refreshed
        // before the check.
        disposable = tvHandler.getChannelById(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { channel ->
                    if (channel.isEntitled) {
                        Log.d(TAG, "Channel is entitled - Skip subscription step")
                        callback.onFinished()
                    } else {
                        Log.d(TAG, "Channel is not entitled - show subscription options")
                        navigator.showSubscriptionStep(callback, channelId)
                    }
                }, {
                    Log.e(TAG, "Error to get channel for channel id $channelId", it)
                    callback.onFinished()
                }
            )
    }

    /**
     * Disposing drops any pending result, so after cancel neither the callback nor the navigator
     * is reached.
     */
    override fun cancel() {
        RxUtils.disposeSilently(disposable)
    }
}
