package tv.caldelio.threeready.data.tv.observable

import android.app.Application
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.model.Broadcast

/**
 * Implementation of an in memory Broadcast cache for the broadcasts of the currently running programs.
 *
 */
class ProjectNowBroadcastCache {

    private var loadDisposable: Disposable = Disposables.empty()
    private var broadcastMap = ConcurrentHashMap<String, List<Broadcast>>()

    /**
     * Initializes the memory Broadcast cache.
     * Async loading.
     */
    fun initCache(app: Application) {
        // Disposes any earlier load so a repeated init does not leave two observers writing into
        // the map.
        loadDisposable.dispose()
        loadDisposable = Observable.create(BroadcastNowCacheObservable(app))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ broadcasts ->
                broadcastMap.clear()
                broadcastMap.putAll(broadcasts)
                Log.d(TAG, "Broadcast memory cache updated. Loaded ${broadcastMap.size} Broadcasts")
            }, { e -> Log.e(TAG, "Failed to load Broadcasts", e) })
    }

    /**
     * @param channelId of the Broadcast to return.
     * @return Return the Now Broadcast for the channel or null if there is no now running broadcast.
     */
    fun getNowBroadcastByChannelId(channelId: String) = when (isNowBroadcastMapEmpty()) {
        true -> null
        // The first broadcast in the channel's list is taken as the running one; an unknown
        // channel gives null.
        false -> broadcastMap[channelId]?.firstOrNull()
    }

    /**
     * @return True if the now broadcast map is empty.
     */
    fun isNowBroadcastMapEmpty() = broadcastMap.isEmpty()

    companion object {
        val TAG = LogTag.makeTag(ProjectNowBroadcastCache::class.java)
    }
}
