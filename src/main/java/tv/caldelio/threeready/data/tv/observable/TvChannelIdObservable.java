/*
 * Each subscription looks the channel up once through the injected cache proxy and emits one
 * value. No content observer is registered, so a later change to that channel is not emitted
 * again.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import java.util.NoSuchElementException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Emits the stored channel with the given id and completes. An unknown id ends in a
 * {@link NoSuchElementException}.
 */
public class TvChannelIdObservable implements ObservableOnSubscribe<TvChannel> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String channelId;

    public TvChannelIdObservable(Context context, String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void subscribe(ObservableEmitter<TvChannel> emitter) throws Exception {
        TvChannel channel = tvCacheProxy.getChannel(channelId);
        // tryOnError rather than onError, so if the subscriber has already disposed, the error is
        // dropped instead of being routed to the global error handler.
        if (channel == null) {
            emitter.tryOnError(new NoSuchElementException("No channel with id [" + channelId + "]"));
            return;
        }

        emitter.onNext(channel);
        emitter.onComplete();
    }
}
