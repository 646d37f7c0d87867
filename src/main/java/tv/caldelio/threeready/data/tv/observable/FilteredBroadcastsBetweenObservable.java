/*
 * Base for observables that emit a DataSource of broadcasts matching a filter within a time
 * window. On subscribe, and on every change of the broadcast content URI, the window is recomputed
 * and the subclass's emitData is called. Subclasses set startTime and endTime from the current
 * time. This class then clamps them to the past and future EPG visibility limits from the app
 * config. timeFrameInterval is only declared here and is set by subclasses.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.EpgSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable implementation to provide Broadcast for a specific filter and time interval.
 */

public abstract class FilteredBroadcastsBetweenObservable extends BaseContentObservableOnSubscribe<DataSource<Broadcast>> {

    private static final int DEFAULT_LIMIT = 20;

    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final AppConfig appConfig = Components.get(AppConfig.class);

    /**
     * Package-private and rewritten before every emission: set first by the subclass, then clamped
     * by setTimeBoundaries.
     */
    long startTime;
    long endTime;
    String filter;
    int limit;
    int timeFrameInterval;

     FilteredBroadcastsBetweenObservable(Context context, String filter, int limit) {
        super(context);

        // Only zero is replaced by 20; any other value, including a negative one, is kept as
        // given.
        this.limit = limit == 0 ? DEFAULT_LIMIT : limit;
        this.filter = filter;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<Broadcast>> emitter) throws Exception {
        super.subscribe(emitter);

        // The observer is registered before the first emission, so a broadcast change arriving
        // during it triggers another emission.
        registerObserver(context, TvContract.Broadcast.CONTENT_URI);
        emitFilteredBroadcasts(emitter);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<Broadcast>> emitter) {
        emitFilteredBroadcasts(emitter);
    }

    private void emitFilteredBroadcasts(ObservableEmitter<DataSource<Broadcast>> emitter) {
        setTimeBoundaries();
        emitData(emitter);
    }

    protected abstract void emitData(ObservableEmitter<DataSource<Broadcast>> emitter);

    private void setTimeBoundaries() {
        // The subclass bounds are set first and then clamped, so clamping can only raise startTime
        // and lower endTime.
        setStartTime();
        setEndTime();

        EpgSettings epgSettings = appConfig.getEpgSettings();
        // The lower bound uses getPastVisibility and the upper uses getFutureVisibility, rounded
        // down and up to whole hours.
        long epgVisibilityPast = TimeUtils.builder().set(System.currentTimeMillis() - epgSettings.getPastVisibility()).floor(TimeUnit.HOURS).get();
        // For example, with a past visibility of three days and now at 14:20, any startTime
        // earlier than 14:00 three days ago is raised to that hour.
        if (startTime < epgVisibilityPast) {
            startTime = epgVisibilityPast;
        }
        long epgVisibilityFuture = TimeUtils.builder().set(System.currentTimeMillis() + epgSettings.getFutureVisibility()).ceil(TimeUnit.HOURS).get();
        if (endTime > epgVisibilityFuture) {
            endTime = epgVisibilityFuture;
        }
    }

    protected abstract void setStartTime();

    protected abstract void setEndTime();
}
