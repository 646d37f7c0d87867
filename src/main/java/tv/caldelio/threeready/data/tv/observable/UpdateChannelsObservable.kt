/*
 * Gives ResultServiceSource the intent that asks TvService for a channel update, built by
 * buildChannelUpdateIntent with its flag set to true.
 */
package tv.caldelio.threeready.data.tv.observable

import android.content.Context
import android.content.Intent
import tv.caldelio.threeready.data.generic.observable.ResultServiceSource
import tv.caldelio.threeready.data.tv.TvService

/**
 * Call the update channels jobs service.
 *
 */
class UpdateChannelsObservable(context: Context) : ResultServiceSource(context) {

    override fun buildIntent(): Intent {
        return TvService.buildChannelUpdateIntent(context, true)
    }
}
