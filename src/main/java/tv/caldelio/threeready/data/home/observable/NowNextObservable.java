/*
 * Publishes, per channel, a pair of the current broadcast and the next one, and republishes when
 * broadcasts, the channel sort setting or the lineup change. After each publish it schedules a
 * reload on the io scheduler for three seconds past the earliest future end among the current
 * broadcasts, so the pairs roll over when a programme ends. The scheduled task is cancelled in
 * unregisterObserver together with the observers.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.util.Pair;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

public class NowNextObservable extends BaseTvBroadcastObservable<DataSource<Pair<Broadcast, Broadcast>>> {

    /**
     * Last published list; the reschedule pass reads it right after emitting.
     */
    private DataSource<Pair<Broadcast, Broadcast>> mNowNextBroadcasts;
    private Disposable mRescheduleDisposable;
    /**
     * Reset before each scan and lowered only by calculateMinEndDate.
     */
    private long minEndDate = Long.MAX_VALUE;

    public NowNextObservable(Context context, ModuleConfig moduleConfig, int count) {
        super(context, moduleConfig, count);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<Pair<Broadcast, Broadcast>>> emitter) throws Exception {
        super.subscribe(emitter);

        // Subscribe to changes in channel sorting.
        registerObserver(context, ConfigContract.Settings.buildSettingUri(Settings.channelSortOrder));

        // Subscribe to changes in lineup
        registerObserver(context, TvContract.Channel.CURRENT_LINEUP_CONTENT_URI);
    }

    @Override
    protected void publishBroadcasts(ObservableEmitter<DataSource<Pair<Broadcast, Broadcast>>> emitter) {
        try {
            // Any failure from the cache proxy ends the stream with onError and skips
            // rescheduling.
            mNowNextBroadcasts = new DataSource<>(getNowNextBroadcasts());
            emitter.onNext(mNowNextBroadcasts);
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }

        // Calculate next update.
        minEndDate = Long.MAX_VALUE;
        for (int i = 0; i < mNowNextBroadcasts.getList().size(); i++) {
            Object obj = mNowNextBroadcasts.getList().get(i);
            if (!(obj instanceof Pair)) {
                continue;
            }

            // Only the first (current) broadcast of each pair decides the next update; next
            // broadcasts play no part here.
            Pair<Broadcast, Broadcast> broadcastTupple = (Pair<Broadcast, Broadcast>) obj;
            calculateMinEndDate(broadcastTupple.first);
        }

        // Calculate delay.
        long delay = minEndDate - System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3);
        // Example: if the earliest current broadcast ends 60 s from now, the delay is 63000 ms, so
        // the list is republished 63 s later.
        if (delay > 0 && !emitter.isDisposed()) {
            Log.d(TAG, "Reschedule now next update after: " + TimeUnit.MILLISECONDS.toSeconds(delay) + " sec.");

            // Schedule the next load.
            RxUtils.disposeSilently(mRescheduleDisposable);
            // Replaces the reload disposed just above with a new task that runs publishBroadcasts
            // on an io thread.
            mRescheduleDisposable = Schedulers.io().scheduleDirect(
                    () -> publishBroadcasts(emitter),
                    delay, TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Skips broadcasts that have already ended, so an expired item cannot set the reload time.
     */
    private void calculateMinEndDate(Broadcast item) {
        if (item.getEnd() > System.currentTimeMillis() && item.getEnd() < minEndDate) {
            minEndDate = item.getEnd();
        }
    }

    /**
     * Joins the two cache queries by channel id. Each now broadcast, in the order returned, gets
     * the next broadcast of its channel, or null if there is none.
     */
    private List<Pair<Broadcast, Broadcast>> getNowNextBroadcasts() {
        // Get now broadcasts with channels.
        List<Broadcast> nowList = tvCacheProxy.getNowNextBroadcasts(mModuleConfig, mCount);

        // Get next broadcasts.
        List<Broadcast> nextList = tvCacheProxy.getNextBroadcasts(mModuleConfig, mCount);
        Map<String, Broadcast> nextBroadcasts = new HashMap<>();
        for (Broadcast item : nextList) {
            // If the next list holds several broadcasts for one channel, the last one wins.
            nextBroadcasts.put(item.getChannelId(), item);
        }

        // Join now and next.
        List<Pair<Broadcast, Broadcast>> nowNextList = new ArrayList<>();
        for (Broadcast now : nowList) {
            Broadcast next = nextBroadcasts.get(now.getChannelId());

            nowNextList.add(Pair.create(now, next));
        }

        return nowNextList;
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();

        // Cancel reload task.
        RxUtils.disposeSilently(mRescheduleDisposable);
    }
}
