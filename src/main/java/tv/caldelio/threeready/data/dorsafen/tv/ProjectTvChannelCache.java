/*
 * Keeps a concurrent map from channel id to TvChannel that is filled in the background from a
 * ChannelCacheObservable and read synchronously by id. Each initCache call cancels any load still
 * running and starts a new one. On success the whole map is replaced on the main thread. On
 * failure the previous contents stay and the error is logged.
 */
package tv.caldelio.threeready.data.dorsafen.tv;

import android.app.Application;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.observable.ChannelCacheObservable;

/**
 * Channel cache running off the DB.
 * 
 */
public class ProjectTvChannelCache
{
    private static final String TAG = LogTag.makeTag(ProjectTvChannelCache.class);

    private final Map<String, TvChannel> channelMap = new ConcurrentHashMap<>();

    private Disposable loadDisposable = Disposables.empty();

    /** Initialize cache. */
    public void initCache(Application app) {
        // Disposing the previous load first keeps an older, slower load from overwriting the newer
        // result.
        loadDisposable.dispose();
        loadDisposable = Observable.create(new ChannelCacheObservable(app))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((channels) -> {
                            // Clearing before putAll drops channels that the new load no longer
                            // contains.
                            channelMap.clear();
                            channelMap.putAll(channels);
                            Log.d(TAG, "Channel memory cache updated. Loaded " + channelMap.size() + " TvChannels");
                        }, (ex) -> Log.e(TAG, "Failed to load TvChannels", ex));
    }

    /**
     * Get channel from memory.
     */
    public TvChannel getChannel(String channelId) {
        // ConcurrentHashMap throws on a null key, so null is answered here with null.
        if (channelId == null) {
            return null;
        }

        return channelMap.get(channelId);
    }
}
