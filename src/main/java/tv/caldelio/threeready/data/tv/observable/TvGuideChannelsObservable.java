package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits the channels of the current lineup that have an EPG, in the stored channel sort order.
 * The list is emitted on subscribe and again whenever the channel table changes.
 */
public class TvGuideChannelsObservable extends BaseContentObservable<List<TvChannel>> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public TvGuideChannelsObservable(Context context) {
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
        emitChannels();
    }

    private void emitChannels() {
        try {
            // The EPG filter runs on every emission, so a channel gaining or losing its EPG shows
            // up at the next channel table change.
            safeNext(filterEpgChannels(tvCacheProxy.getChannels()));
        } catch (Exception e) {
            safeError(e);
        }
    }

    /**
     * Builds a new list in the same order. It is empty when no channel has an EPG.
     */
    private static List<TvChannel> filterEpgChannels(List<TvChannel> channels) {
        return channels.stream()
                .filter(TvChannel::hasEpg)
                .collect(Collectors.toList());
    }
}
