package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;

/**
 * Emits the broadcast running now on a channel, again when it ends and whenever the broadcast
 * table changes. When the cache has no running broadcast, a placeholder with the given title is
 * emitted that lasts until the next cached broadcast starts, or one hour when there is none.
 */
public class LivePlayerDataObservable extends BaseContentObservable<Broadcast> {

    private static final long NO_INFO_DURATION = TimeUnit.HOURS.toMillis(1);

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String channelId;
    private final String noInfoTitle;

    /**
     * Starts disposed, so scheduleNextEmission and cancel can always call dispose without a null
     * check.
     */
    private volatile Disposable endTimer = Disposables.disposed();
    private volatile boolean cancelled;

    /**
     * @param channelId   The id of the channel.
     * @param noInfoTitle The title of the placeholder emitted when no broadcast is known.
     */
    public LivePlayerDataObservable(Context context, String channelId, String noInfoTitle) {
        super(context);
        this.channelId = channelId;
        this.noInfoTitle = noInfoTitle;
    }

    @Override
    public void subscribe(ObservableEmitter<Broadcast> emitter) throws Exception {
        super.subscribe(emitter);

        registerObserver(TvContract.Broadcast.CONTENT_URI);
        emitLiveData();
    }

    @Override
    protected void onChange(Uri uri) {
        emitLiveData();
    }

    @Override
    protected synchronized void cancel() {
        // Set before the timer is disposed. A timer emission waiting on the lock then returns at
        // once instead of emitting after cancel.
        cancelled = true;
        endTimer.dispose();
        super.cancel();
    }

    /**
     * Synchronized because subscribe, the content observer and the io timer thread all call it.
     */
    private synchronized void emitLiveData() {
        if (cancelled) {
            return;
        }

        try {
            long now = System.currentTimeMillis();
            Broadcast broadcast = tvCacheProxy.getNowBroadcastByChannelId(channelId);
            if (broadcast != null) {
                List<Broadcast> decorated = tvCacheProxy.decorateBroadcastsWithTechnicals(Collections.singletonList(broadcast));
                broadcast = decorated.get(0);
            } else {
                broadcast = buildNoInfoBroadcast(now);
            }

            safeNext(broadcast);
            // Negative when the broadcast has already ended, and scheduleNextEmission clamps that
            // to an immediate run.
            scheduleNextEmission(broadcast.getEnd() - now);
        } catch (Exception e) {
            safeError(e);
        }
    }

    private Broadcast buildNoInfoBroadcast(long now) {
        Broadcast next = tvCacheProxy.getBroadcast(channelId, now);
        // Uses the cached broadcast only if it starts after now. For example, at 10:00 with the
        // next one at 10:20, the placeholder ends at 10:20; otherwise it ends at 11:00.
        long end = next != null && next.getStart() > now ? next.getStart() : now + NO_INFO_DURATION;

        return DummyBroadcast.newBuilder()
                .setId(channelId + "." + now)
                .setChannelId(channelId)
                .setTitle(noInfoTitle)
                .setStart(now)
                .setEnd(end)
                .build();
    }

    /**
     * Emits again once the emitted broadcast has ended.
     */
    private void scheduleNextEmission(long delay) {
        // The previous timer is disposed so only one emission is pending. A table change therefore
        // reschedules rather than adds a timer.
        endTimer.dispose();
        endTimer = Schedulers.io().scheduleDirect(this::emitLiveData, Math.max(delay, 0), TimeUnit.MILLISECONDS);
    }
}
