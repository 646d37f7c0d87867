package tv.caldelio.threeready.data.dorsafen.tv.observable

import android.annotation.SuppressLint
import android.content.Context
import android.media.tv.TvContract
import android.net.Uri

import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.TvServiceHandler

/**
 * Observer changes in the channel table and refresh the channel list when a change will be detected.
 *
 * @param context Context for the operation.
 */
@SuppressLint("NewApi")
class TifChannelObserver(context: Context) : BaseTifObserver(context) {
    override fun getChangeSamplingPeriod(): Long {
        // Changes are sampled at most every 10 seconds (10000 ms) so bursts of channel-table
        // writes trigger one refresh.
        return TimeUnit.SECONDS.toMillis(10)
    }

    override val uri: Uri
        get() = TvContract.Channels.CONTENT_URI

    override fun onNext(aBoolean: Boolean) {
        try {
            // Failures are caught and logged so one failed refresh does not end the observer's
            // subscription.
            Components.get(TvServiceHandler::class.java).updateChannels(true)
        } catch (e: Exception) {
            Log.all(TAG, "Failed to update channels after TIF data change", e, Log.Level.Error)
        }
    }
}
