/*
 * Sends a card selection to a navigator screen chosen by the asset type string: channels open the
 * live player, VOD opens movie details, broadcasts open broadcast details and series open series
 * details. The type is matched against the nested enum names ignoring case, so "vod" and "VOD"
 * both open movie details. An empty or unknown type only logs a warning.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import android.text.TextUtils

import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Action to open the item asset.
 * It can be a VOD, vod series, broadcast or channel.
 */
class AssetAction(private val navigator: Navigator, private val assetId: String, private val assetType: String) : CardAction {

    override fun doAction() {
        // The empty check comes first, so an empty type logs and returns before any comparison.
        if (TextUtils.isEmpty(assetType)) {
            Log.w("AssetAction", "Asset type[" + assetType + "] is not supported, cannot perform any action on the item.")
            return
        }
        if (assetType.equals(AssetType.CHANNEL.name, ignoreCase = true)) {
            tuneToChannel()
        } else if (assetType.equals(AssetType.VOD.name, ignoreCase = true)) {
            openVodDetailPage()
        } else if (assetType.equals(AssetType.BROADCAST.name, ignoreCase = true)) {
            openBroadcastDetailPage()
        } else if (assetType.equals(AssetType.SERIES.name, ignoreCase = true)) {
            openSeriesDetailPage()
        } else {
            Log.w("AssetAction", "Asset type[" + assetType + "] is not supported , cannot perform any action on the item.")
        }
    }

    private fun tuneToChannel() {
        navigator.showLivePlayer(assetId)
    }

    private fun openBroadcastDetailPage() {
        navigator.showBroadcastDetailsById(assetId)
    }

    private fun openVodDetailPage() {
        navigator.showVodMovieDetails(assetId)
    }

    private fun openSeriesDetailPage() {
        navigator.showVodSeriesDetails(assetId)
    }

    /**
     * Only the constant names are used here, compared with the configured type string ignoring
     * case.
     */
    enum class AssetType {
        VOD, CHANNEL, BROADCAST, SERIES
    }
}
