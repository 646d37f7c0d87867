package tv.caldelio.threeready.data.tv.observable;

import java.util.List;
import java.util.NoSuchElementException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Emits the channel at the given offset from a channel in the current lineup and completes. The
 * lineup wraps around: the channel after the last one is the first, and the one before the first
 * is the last.
 */
public class NextChannelObservable implements ObservableOnSubscribe<TvChannel> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String channelId;
    private final int index;

    /**
     * @param channelId The id of the reference channel.
     * @param index     The offset from the reference channel, e.g. 1 for the next and -1 for the
     *                  previous channel.
     */
    public NextChannelObservable(String channelId, int index) {
        this.channelId = channelId;
        this.index = index;
    }

    @Override
    public void subscribe(ObservableEmitter<TvChannel> emitter) throws Exception {
        List<TvChannel> channels = tvCacheProxy.getChannels();

        // Stays -1 when the id is absent, including for an empty lineup, so the modulo below never
        // divides by zero.
        int position = -1;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(channelId)) {
                position = i;
                break;
            }
        }

        if (position < 0) {
            emitter.tryOnError(new NoSuchElementException("Channel [" + channelId + "] is not in the lineup"));
            return;
        }

        int size = channels.size();
        // Java's % keeps the sign of the dividend, and adding size makes the result non-negative.
        // For example, size 10, position 0 and index -1 give (-1 % 10 + 10) % 10 = 9.
        int nextPosition = ((position + index) % size + size) % size;

        emitter.onNext(channels.get(nextPosition));
        emitter.onComplete();
    }
}
