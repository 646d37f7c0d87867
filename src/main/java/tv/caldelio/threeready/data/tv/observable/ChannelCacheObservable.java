/*
 * Emits the cached map of channels keyed by string, once on subscribe and again whenever the
 * channel content URI reports a change. Subscribe emits first and only then registers the content
 * observer. Both paths read the map through queryChannels. A failed read is logged and replaced by
 * an empty map, so the stream keeps running instead of ending with an error.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.Collections;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

public class ChannelCacheObservable extends BaseContentObservable<Map<String, TvChannel>> {
    private static final String TAG = LogTag.makeTag(ChannelCacheObservable.class);

    private TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public ChannelCacheObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<Map<String, TvChannel>> emitter) throws Exception {
        // The base subscribe runs before any safeNext or registerObserver call, which both rely on
        // base class state.
        super.subscribe(emitter);

        safeNext(queryChannels());
        Log.d(TAG, "Cached TvChannel map emitted on subscribe");
        registerObserver(TvContract.Channel.CONTENT_URI);
    }

    @Override
    protected void onChange(Uri uri) {
        safeNext(queryChannels());
        Log.d(TAG, "Cached TvChannel map emitted on change");
    }

    private Map<String, TvChannel> queryChannels() {
        try {
            return tvCacheProxy.getChannelsMap();
        } catch (Exception e) {
            Log.e(TAG, "Failed to load all TvChannels", e);
            return Collections.emptyMap();
        }
    }
}
