package tv.caldelio.threeready.data.config.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits the last played radio channel and completes. A stored id that is no longer a RADIO channel of the
 * lineup is replaced by the first RADIO channel. While no such channel is stored yet, it waits for
 * the channel table to change and tries again.
 */
public class LastPlayedRadioChannelObservable extends BaseContentObservable<TvChannel> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public LastPlayedRadioChannelObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<TvChannel> emitter) throws Exception {
        super.subscribe(emitter);

        // Registered before the first lookup, so channels saved meanwhile are not missed.
        registerObserver(TvContract.Channel.CONTENT_URI);
        emitLastPlayedChannel();
    }

    @Override
    protected void onChange(Uri uri) {
        emitLastPlayedChannel();
    }

    private void emitLastPlayedChannel() {
        try {
            // Runs before the read because validation may rewrite the stored id to the first RADIO
            // channel.
            tvCacheProxy.validateLastPlayedChannel(Settings.lastPlayedRadioChannel, ChannelType.RADIO);

            String channelId = Settings.lastPlayedRadioChannel.get(context, (String) null);
            // A missing id, or one the cache does not know yet, emits nothing and keeps the stream
            // open until the next channel table change.
            TvChannel channel = channelId != null ? tvCacheProxy.getChannel(channelId) : null;
            if (channel != null) {
                safeNext(channel);
                // Completion only follows a found channel; a failing lookup ends the stream with
                // the error instead.
                safeComplete();
            }
        } catch (Exception e) {
            safeError(e);
        }
    }
}
