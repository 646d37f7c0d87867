/*
 * Keeps the latest per-channel broadcast sets from BroadcastCacheObservable in a BehaviorSubject
 * and gives callers a mapped copy padded by EpgUtils. The source subscription starts on the io
 * scheduler when the object is built, and each emission replaces the subject's value.
 * loadAllBroadcasts stores the window and range fields, and the map lambda reads them whenever a
 * value passes through. destroy ends the source subscription.
 */
package tv.caldelio.threeready.data.dorsafen.epg

import android.content.Context

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentSkipListSet

import tv.caldelio.lib.di.Component
import tv.caldelio.threeready.api.generic.helper.TimeUtils
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.dorsafen.epg.observable.BroadcastCacheObservable

class EpgCacheKeeper(context: Context) : Component {

    private val TAG = EpgCacheKeeper::class.java.canonicalName!!

    private val broadcastsData: BroadcastCacheObservable = BroadcastCacheObservable(context)
    /**
     * A BehaviorSubject replays its latest map to each new subscriber, so a call made after the
     * first load gets data at once.
     */
    private var broadcastsBehaviorSubject: BehaviorSubject<Map<String, ConcurrentSkipListSet<Broadcast>>> = BehaviorSubject.create()

    /**
     * Errors are only logged, and the subject is never sent onError, so after a failure
     * subscribers simply get no further maps.
     */
    private var disposable: Disposable? = Observable.create(broadcastsData)
        .subscribeOn(Schedulers.io())
        .subscribe({ broadcastsByChannel: Map<String, ConcurrentSkipListSet<Broadcast>> ->
            broadcastsBehaviorSubject.onNext(broadcastsByChannel)
        }) { Log.d(TAG, it.message, it) }
    private var windowStart: Long = 0
    private var windowEnd: Long = 0
    private var from: Long = 0
    private var to: Long = 0

    fun loadAllBroadcasts(windowStart: Long, windowEnd: Long, from: Long, to: Long): Observable<Map<String, List<Broadcast>>> {
        // A reload happens only while the source is live and the range differs from the last call;
        // the fields start at 0, so a first call with, say, from=100 and to=200 triggers a reload
        // on top of the initial emission.
        if (disposable?.isDisposed == false) {
            //refresh data
            if (this.from != from || this.to != to) {
                broadcastsData.emitData()
            }
        }
        this.from = from
        this.to = to
        this.windowStart = windowStart
        this.windowEnd = windowEnd
        // The lambda reads the fields at emission time, so a later call changes the padding for
        // streams returned earlier too.
        return broadcastsBehaviorSubject.map { broadcastsByChannel ->
            val map: MutableMap<String, List<Broadcast>> = HashMap()
            val time = System.nanoTime()
            for (channelId in broadcastsByChannel.keys) {
                map[channelId] = getPrograms(channelId, broadcastsByChannel)
            }

            Log.d(TAG, "Broadcast list mapped: " + TimeUtils.nanoDeltaMillis(time) + " ms")
            return@map map
        }
    }

    /**
     * The set is copied into a mutable list so EpgUtils can modify it without touching the shared
     * cached set; a missing or empty channel yields an empty list.
     */
    private fun getPrograms(channelId: String, broadcastsByChannel: Map<String, ConcurrentSkipListSet<Broadcast>>) = broadcastsByChannel[channelId]
        ?.takeIf { broadcasts -> !broadcasts.isNullOrEmpty() }
        ?.toMutableList()
        ?.let { broadcasts ->
            EpgUtils.fillGaps(channelId, broadcasts, false)
            EpgUtils.fillWindow(channelId, broadcasts, windowStart, windowEnd, from, to, false)
            return@let broadcasts
        }?: ArrayList()

    /**
     * Only the source is disposed; the subject is not completed, so existing subscribers stay
     * subscribed but receive nothing new.
     */
    fun destroy() {
        RxUtils.disposeSilently(disposable)
    }
}
