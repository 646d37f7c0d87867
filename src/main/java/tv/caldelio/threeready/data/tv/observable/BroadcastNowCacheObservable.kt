package tv.caldelio.threeready.data.tv.observable

import android.content.Context
import android.net.Uri
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.ConfigContract
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.TvProxy
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.data.generic.Session
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable

/**
 * Observer for cached broadcasts. When a now playing Broadcast ends the observable will be reloaded and loaded again.
 */
class BroadcastNowCacheObservable(context: Context) : BaseContentObservable<Map<String, List<Broadcast>>>(context) {
    private val tvProxy = Components.get(TvProxy::class.java)
    private var rescheduleDisposable: Disposable? = null

    override fun subscribe(emitter: ObservableEmitter<Map<String, List<Broadcast>>>) {
        super.subscribe(emitter)
        // The session's changes reload the broadcasts, so a load waiting for the sign-on runs
        // once the session is stored.
        registerObserver(ConfigContract.Session.CONTENT_URI)
        // Loads and emits straight away when a session exists, so a new subscriber does not wait
        // for a content change.
        getBroadcasts();
        Log.d(TAG, "Cached Broadcast map emitted on subscribe")
    }

    override fun onChange(uri: Uri) {
        getBroadcasts()
    }

    override fun unregisterObserver() {
        super.unregisterObserver()
        RxUtils.disposeSilently(rescheduleDisposable)
        rescheduleDisposable = null
    }

    private fun getBroadcasts() {
        // The now broadcasts are an authenticated call: without a session token it waits for the
        // session.
        if (Session.sessionToken.get(context, "").isNullOrEmpty()) {
            Log.d(TAG, "No session yet, the broadcasts load once it is stored")
            return
        }
        try {
            val broadcasts = tvProxy.nowBroadcasts
            val endingBroadcast = findEndingBroadcast(broadcasts)

            // Emitted before rescheduling so subscribers get the data even if no broadcast is
            // still running.
            safeNext(broadcasts)

            if (endingBroadcast != null) {
                // create a disposable and schedule a reload of broadcasts on
                // end of currently running broadcast
                val rescheduleMs = endingBroadcast.end - System.currentTimeMillis()

                // The delay can turn zero or negative if the end passes between the filter and
                // this point; then no reload is scheduled.
                if (rescheduleMs > 0L) {
                    Log.d(TAG, "Next currently running Broadcast update in [$rescheduleMs]ms")
                    // Only one pending reload is kept; the earlier one is cancelled before the new
                    // one is set.
                    RxUtils.disposeSilently(rescheduleDisposable)
                    rescheduleDisposable = Schedulers.io().scheduleDirect(
                        { -> getBroadcasts() },
                        rescheduleMs,
                        TimeUnit.MILLISECONDS
                    )
                }
            }
        } catch (e: Exception) {
            // A failed load emits nothing and schedules no reload; the next content change
            // retries.
            Log.e(TAG, "Failed to load broadcasts.", e)
        }
    }

    /**
     * Finds the broadcast with the smallest end time from all broadcasts.
     */
    private fun findEndingBroadcast(broadcasts: Map<String, List<Broadcast>>) = broadcasts
        .values
        .flatten()
        .filter { broadcast -> broadcast.end > System.currentTimeMillis() }
        .minBy { broadcast -> broadcast.end }
}
