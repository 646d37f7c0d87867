/*
 * Keeps a subscriber current with the whole channel map. Subscribe registers a content observer on
 * the channel table and then queries once. Each change notification reaches onChange, which
 * queries the full map again and emits it.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits every stored channel keyed by channel id, on subscribe and again whenever the channel
 * table changes.
 */
public class TvChannelsMapObservable extends BaseContentObservable<Map<String, TvChannel>> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public TvChannelsMapObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<Map<String, TvChannel>> emitter) throws Exception {
        super.subscribe(emitter);

        // The observer is registered before the first query, so a write that lands during that
        // query still triggers a fresh emission.
        registerObserver(TvContract.Channel.CONTENT_URI);
        emitChannels();
    }

    @Override
    protected void onChange(Uri uri) {
        emitChannels();
    }

    private void emitChannels() {
        try {
            // A failing query ends the stream through safeError and is not thrown out of the
            // observer callback.
            safeNext(tvCacheProxy.getChannelsMap());
        } catch (Exception e) {
            safeError(e);
        }
    }
}
