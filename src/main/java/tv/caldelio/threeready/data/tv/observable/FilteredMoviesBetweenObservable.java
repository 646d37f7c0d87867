/*
 * Fetches items similar to the filter from the TV proxy for the window from timeFrameInterval days
 * ago until now, after the base class's visibility clamping. It keeps only Broadcast instances,
 * sorts them newest start first, and emits them as one DataSource. A failure is logged and passed
 * to the subscriber as an error.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;

public class FilteredMoviesBetweenObservable extends FilteredBroadcastsBetweenObservable {
    private static final String TAG = LogTag.makeTag(FilteredMoviesBetweenObservable.class);

    private final TvProxy tvProxy = Components.get(TvProxy.class);
    private final String excludeTitleId;

    public FilteredMoviesBetweenObservable(Context context, String filter, String excludeTitleId, int limit) {
        super(context, filter, limit);
        this.excludeTitleId = excludeTitleId;

        // The day count is read once from local app settings at construction and reused for every
        // emission.
        timeFrameInterval = localConfig.getAppSettings().getFilteredBroadcastsTimeFrameDays();
    }


    @Override
    protected void setStartTime() {
        // For example, seven days puts the start 604,800,000 ms before the current time.
        startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(timeFrameInterval);
    }


    @Override
    protected void setEndTime() {
        endTime = System.currentTimeMillis();
    }

    @Override
    protected void emitData(ObservableEmitter<DataSource<Broadcast>> emitter) {

        try {
            // The limit goes to the proxy, so dropping non-Broadcast items afterwards can leave
            // fewer than limit results.
            List broadcasts = tvProxy.getSimilarItems(filter, excludeTitleId, limit, startTime, endTime)
                    .stream()
                    .filter(item -> item instanceof Broadcast)
                    .sorted(Comparator.comparingLong(o -> ((Broadcast) o).getStart()).reversed())
                    .collect(Collectors.toList());

            emitter.onNext(new DataSource<>(broadcasts));
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve filtered Movies", e);
            // The exception is forwarded as the stream's error instead of an empty DataSource
            // being emitted.
            emitter.onError(e);
        }
    }
}
