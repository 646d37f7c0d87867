/*
 * Narrows the similar items of a filter to one broadcast per series. The window ends now and
 * reaches back the configured number of days. The constructor takes that day count from app
 * settings, and the overridden setStartTime and setEndTime turn it into millisecond bounds.
 * emitData then queries the proxy with those bounds, sorts the series broadcasts newest first and
 * drops later duplicates per series id. The limit is applied to the query, so fewer series than
 * the limit can come out after filtering.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Provides the broadcasts of series for a filter in the recent time frame: one broadcast, the
 * newest, of each series.
 */
public class FilteredSeriesBetweenObservable extends FilteredBroadcastsBetweenObservable {
    private static final String TAG = LogTag.makeTag(FilteredSeriesBetweenObservable.class);

    private final TvProxy tvProxy = Components.get(TvProxy.class);
    private final String excludeTitleId;

    public FilteredSeriesBetweenObservable(Context context, String filter, String excludeTitleId, int limit) {
        super(context, filter, limit);
        this.excludeTitleId = excludeTitleId;

        timeFrameInterval = localConfig.getAppSettings().getFilteredBroadcastsTimeFrameDays();
    }

    @Override
    protected void setStartTime() {
        // Example: with 7 days configured, the window starts 604,800,000 ms before the current
        // time.
        startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(timeFrameInterval);
    }

    @Override
    protected void setEndTime() {
        endTime = System.currentTimeMillis();
    }

    @Override
    protected void emitData(ObservableEmitter<DataSource<Broadcast>> emitter) {
        try {
            // Only broadcasts of a series are kept, newest start first.
            List<Broadcast> broadcasts = tvProxy.getSimilarItems(filter, excludeTitleId, limit, startTime, endTime)
                    .stream()
                    .filter(item -> item instanceof Broadcast)
                    .map(item -> (Broadcast) item)
                    .filter(broadcast -> !TextUtils.isEmpty(broadcast.getSeriesId()))
                    .sorted(Comparator.comparingLong(Broadcast::getStart).reversed())
                    .collect(Collectors.toList());

            // The first, newest broadcast of every series is kept.
            Set<String> seriesIds = new HashSet<>();
            List<Broadcast> series = new ArrayList<>();
            for (Broadcast broadcast : broadcasts) {
                // Set.add returns false for an id already seen. Because the list is sorted newest
                // first, the broadcast kept for each series is its newest.
                if (seriesIds.add(broadcast.getSeriesId())) {
                    series.add(broadcast);
                }
            }

            emitter.onNext(new DataSource<>(series));
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve filtered Series", e);
            // The error is logged and then passed downstream, which ends the stream.
            emitter.onError(e);
        }
    }
}
