/*
 * Publishes the current broadcasts from the TV cache. On top of the base class republishing on
 * broadcast changes, it reschedules itself for three seconds after the earliest of them ends.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

public class NowOnTvObservable extends BaseTvBroadcastObservable<DataSource<Broadcast>> {

    private Disposable mRescheduleDisposable;

    public NowOnTvObservable(Context context, ModuleConfig moduleConfig, int count) {
        super(context, moduleConfig, count);
    }

    @Override
    protected void publishBroadcasts(ObservableEmitter<DataSource<Broadcast>> emitter) {
        List<Broadcast> nowList;
        try {
            // A failure here ends the stream with onError, and no reload is scheduled.
            nowList = tvCacheProxy.getNowBroadcasts(mModuleConfig, mCount);
            DataSource<Broadcast> nowBroadcasts = new DataSource<>(nowList);
            emitter.onNext(nowBroadcasts);
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }

        // Calculate next update.
        long minEnd = Long.MAX_VALUE;
        // Only ends still in the future count. For example, ends at now−10 s and now+120 s give
        // minEnd = now+120 s and a delay of 123000 ms.
        for (Broadcast item : nowList) {
            if (item.getEnd() > System.currentTimeMillis() && item.getEnd() < minEnd) {
                minEnd = item.getEnd();
            }
        }

        // Calculate delay.
        long delay = minEnd - System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3);


        if (delay > 0 && !emitter.isDisposed()) {
            Log.d(TAG, "Reschedule now next update after." + TimeUnit.MILLISECONDS.toSeconds(delay) + " sec.");

            // Schedule the next load.
            RxUtils.disposeSilently(mRescheduleDisposable);
            // Replaces the pending reload, disposed just above, with one that runs on an io
            // thread.
            mRescheduleDisposable = Schedulers.io().scheduleDirect(
                    () -> publishBroadcasts(emitter),
                    delay,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Stops the pending reload together with the content observers.
     */
    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();

        // Cancel reload task.
        RxUtils.disposeSilently(mRescheduleDisposable);
    }
}
