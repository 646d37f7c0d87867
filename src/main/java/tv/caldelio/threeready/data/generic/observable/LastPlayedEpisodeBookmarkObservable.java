/*
 * Base for observables that emit the bookmark of the episode to resume in a series; subclasses
 * supply how series details are fetched, how the episode list is filled and which bookmark is
 * chosen. On subscribe it registers for bookmark-changed broadcasts and emits once, skipping the
 * detail fetch when the series is already a CompleteSeries. A bookmark broadcast for one of the
 * collected episode ids triggers another emission on an IO thread, always refetching details.
 * emitData and the broadcast check both lock the instance, so the episode list is not read while
 * it is rebuilt.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;

public abstract class LastPlayedEpisodeBookmarkObservable<TEpisode extends ContentItem> extends BaseContentBroadcastObservableOnSubscribe<Bookmark<TEpisode>> {
    static final String TAG = LogTag.makeTag(LastPlayedEpisodeBookmarkObservable.class);

    /**
     * May be replaced by the fetched details in emitData; if that fetch returns null, every later
     * emitData call returns early.
     */
    protected Series<TEpisode> series;
    /**
     * Filled by the subclass in initSeriesEpisodes and matched against the item id of each
     * bookmark broadcast.
     */
    protected final List<TEpisode> seriesEpisodes = new ArrayList<>();
    protected final HomeProxy homeProxy = Components.get(HomeProxy.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    public LastPlayedEpisodeBookmarkObservable(final Context context, final Series<TEpisode> series) {
        super(context);
        this.series = series;
    }

    @Override
    public void subscribe(final ObservableEmitter<Bookmark<TEpisode>> emitter) throws Exception {
        super.subscribe(emitter);

        registerReceiver(new IntentFilter(Bookmark.INTENT_ACTION_BOOKMARK_CHANGED));

        // A CompleteSeries is treated as already holding its details, so no fetch is made.
        emitData(series instanceof CompleteSeries);
    }

    protected synchronized void emitData(boolean withDetailsAvailable) {
        if (emitter == null || series == null) {
            return;
        }

        try {

            if (!withDetailsAvailable) {
                series = getSeriesDetails(series.getId());
            }

            if (series != null) {

                initSeriesEpisodes();

                Bookmark<TEpisode> bookmark = getEpisodeBookmark();
                // A null bookmark emits nothing and does not complete the stream.
                if (bookmark != null) {
                    emitter.onNext(bookmark);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not get bookmark for the last played VOD episode for series [" + series + "]", e);
            // The error terminates the stream, so later bookmark broadcasts cannot emit again.
            emitter.onError(e);
        }
    }


    /**
     * Left empty because updates arrive through bookmark broadcasts, not content observers.
     */
    @Override
    protected void onChange(Uri uri, ObservableEmitter<Bookmark<TEpisode>> emitter) {
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if (Bookmark.INTENT_ACTION_BOOKMARK_CHANGED.equals(intent.getAction())) {
            String itemId = intent.getStringExtra(Bookmark.INTENT_EXTRA_BOOKMARK_ITEM_ID);
            // Only bookmark changes for an episode of this series trigger a reload; other item ids
            // are ignored.
            //fire an update on a separate thread
            Schedulers.io().scheduleDirect(() -> {
                synchronized (this) {
                    if (seriesEpisodes
                            .stream()
                            .map(BaseContentItem::getId)
                            .collect(Collectors.toList())
                            .contains(itemId)) {
                        // Passing false forces a fresh details fetch, so the new bookmark state is
                        // picked up.
                        emitData(false);
                    }
                }
            });
        }
    }

    protected boolean isPlayable(long position, long duration) {
        // Example: with duration 1000 and a setting of 0.9, position 899 is playable and position
        // 950 is not.
        return (position < duration * appSettings.getContinueWatchPercentage());
    }

    protected abstract Bookmark<TEpisode> getEpisodeBookmark() throws IOException;

    protected abstract CompleteSeries getSeriesDetails(String seriesId) throws IOException;

    protected abstract void initSeriesEpisodes();
}
