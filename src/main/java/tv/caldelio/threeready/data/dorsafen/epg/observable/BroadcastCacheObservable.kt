/*
 * Builds the source for the EPG cache: it reads broadcasts from TvCacheProxy into a per-channel
 * map of sets ordered by start time and emits that same mutable map after every change. On
 * subscribe it emits all data, then registers for broadcast content changes. A change URI whose
 * last path segment holds a channel id reloads only that channel. emitData lets callers force a
 * full reload. Because one map instance is emitted each time, consumers holding it see later
 * mutations.
 */
package tv.caldelio.threeready.data.dorsafen.epg.observable

import android.content.Context
import android.net.Uri

import io.reactivex.ObservableEmitter

import java.util.Comparator
import java.util.HashMap
import java.util.concurrent.ConcurrentSkipListSet

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.tv.TvCacheProxy
import tv.caldelio.threeready.api.tv.TvContract
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable

class BroadcastCacheObservable(context: Context) : BaseContentObservable<Map<String, ConcurrentSkipListSet<Broadcast>>>(context) {

    private val TAG = BroadcastCacheObservable::class.java.canonicalName!!

    private val tvCacheProxy: TvCacheProxy = Components.get(TvCacheProxy::class.java)

    /**
     * Only the sets are concurrent; the map itself is a plain HashMap, shared across every
     * emission.
     */
    private val channelBroadcastMap: MutableMap<String, ConcurrentSkipListSet<Broadcast>> = HashMap()

    override fun subscribe(e: ObservableEmitter<Map<String, ConcurrentSkipListSet<Broadcast>>>) {
        super.subscribe(e)
        emitAllData()
        // The observer is registered after the first emission, so change callbacks follow the full
        // load.
        registerObserver(TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL)
    }

    override fun onChange(uri: Uri?) {
        // A null URI or an empty last segment is ignored.
        val channelId = uri?.lastPathSegment ?: ""
        if(channelId.isNotEmpty()) {
            emitChannelData(channelId)
        }
    }

    private fun emitAllData() {
        // The existing map is sent first, so subscribers get cached data before the cache is read
        // again.
        if (channelBroadcastMap.isNotEmpty()) {
            safeNext(channelBroadcastMap)
        }
        // Existing sets are merged into rather than cleared, so entries no longer in the cache
        // stay. The set treats equal start times as duplicates: two broadcasts both starting at
        // 1000 keep only the first.
        tvCacheProxy.getAllBroadcasts().forEach { entry ->
            val channelBroadcasts = channelBroadcastMap.getOrElse(entry.key) {
                ConcurrentSkipListSet(Comparator.comparingLong(Broadcast::getStart))
            }
            val tableBroadcasts = entry.value
            if (tableBroadcasts != null) {
                channelBroadcasts.addAll(tableBroadcasts)
            }
            channelBroadcastMap[entry.key] = channelBroadcasts
        }
        safeNext(channelBroadcastMap)
    }

    /**
     * Unlike a full reload, the channel's set is cleared first, so removed broadcasts disappear.
     */
    private fun emitChannelData(channelId: String) {
        val tableBroadcasts = tvCacheProxy.getChannelAllBroadcasts(channelId)
        if (channelBroadcastMap[channelId] == null) {
            channelBroadcastMap[channelId] = ConcurrentSkipListSet(Comparator.comparingLong(Broadcast::getStart))
        } else {
            channelBroadcastMap[channelId]!!.clear()
        }
        channelBroadcastMap[channelId]!!.addAll(tableBroadcasts)
        safeNext(channelBroadcastMap)
    }

    fun emitData() {
        emitAllData()
    }
}
