package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits every channel that has a playback option, in the stored channel sort order.
 * The list is emitted on subscribe and again whenever the channel table changes.
 */
public class TvEpgChannelsObservable extends BaseContentObservable<List<TvChannel>> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public TvEpgChannelsObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<List<TvChannel>> emitter) throws Exception {
        super.subscribe(emitter);

        // Registered before the first query, so a change during the query is not missed.
        registerObserver(TvContract.Channel.CONTENT_URI);
        emitChannels();
    }

    @Override
    protected void onChange(Uri uri) {
        // Every notification re-reads the full list; the previous emission is not diffed.
        emitChannels();
    }

    private void emitChannels() {
        try {
            // This overload takes the channel table URI, unlike the no-argument getChannels used
            // for the current lineup.
            safeNext(tvCacheProxy.getChannels(TvContract.Channel.CONTENT_URI));
        } catch (Exception e) {
            // A failed re-query inside the observer callback goes to safeError instead of being
            // thrown.
            safeError(e);
        }
    }
}
