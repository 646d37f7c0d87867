/*
 * Streams one channel's broadcasts for a visible window, with placeholder broadcasts covering
 * whatever is missing. The constructor pads the caller's list across the window.
 * prefetchPrograms(from, to, referenceTime) sets the requested range and starts a load on the io
 * scheduler. Subscription runs a load directly, and each force-update content change runs one in
 * the background. A load reads the cache, merges the result into the held list and emits it
 * padded. If gaps remain, it fetches a widened range from the backend, with a TIF fallback, saves
 * it to the cache and emits again.
 */
package tv.caldelio.threeready.data.dorsafen.epg.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.EpgSettings;
import tv.caldelio.threeready.api.config.model.local.CacheSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;
import tv.caldelio.threeready.data.dorsafen.epg.EpgUtils;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Observable for fetching program data. After we got the broadcasts from the cache we filled
 * them with dummy broadcasts where program data is missing. Then proceed with loading actual
 * broadcast data from the backend.
 *
 * See {@link BaseContentObservableOnSubscribe} and {@link io.reactivex.ObservableOnSubscribe} for more info.
 */
public class EpgBroadcastObservable extends BaseContentObservableOnSubscribe<List<Broadcast>> {
    private static final String TAG = "tv.caldelio.threeready.data.dorsafen.epg.observable.EpgBroadcastObservable";

    private final Translator translator = Components.get(Translator.class);
    private final TvProxy tvProxy = Components.get(TvProxy.class);
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    private final AppConfig appConfig = Components.get(AppConfig.class);
    private final LocalConfig localConfig = Components.get(LocalConfig.class);
    private final MwProxy mwProxy = Components.get(MwProxy.class);

    private final TvChannel tvChannel;
    private final long windowStart;
    private final long windowEnd;
    /**
     * Ordered by start time, so two broadcasts with the same start compare equal and the set keeps
     * only the first one added.
     */
    private final ConcurrentSkipListSet<Broadcast> broadcastSet = new ConcurrentSkipListSet<>(Comparator.comparingLong(Broadcast::getStart));

    /**
     * The requested range; both fields are 0 until prefetchPrograms(from, to, referenceTime) sets
     * them.
     */
    private long from;
    private long to;
    /**
     * Reference time passed to the EPG frame normalisation when the backend request is widened.
     */
    private long referenceTime;

    /**
     * The caller's list, held by reference and changed in place: it is cleared on a new range,
     * padded, and appended to when the backend fails.
     */
    private final List<Broadcast> broadcastList;
    /**
     * Tracks the pending background load so a new request cancels the previous one; the initial
     * empty disposable means the first dispose has nothing to cancel.
     */
    private Disposable programDisposable = Disposables.empty();

    /**
     * No range is requested yet, so the initial padding is split at the window's own edges.
     */
    public EpgBroadcastObservable(Context context, TvChannel tvChannel, List<Broadcast> inputValues, long windowStart, long windowEnd) {
        super(context);
        this.tvChannel = tvChannel;
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
        this.broadcastList = inputValues;
        // Pads inputValues directly, so the caller's own list gains the placeholders.
        EpgUtils.fillWindow(tvChannel.getId(), inputValues, windowStart, windowEnd, windowStart, windowEnd, false);
    }

    @Override
    public void subscribe(ObservableEmitter<List<Broadcast>> emitter) throws Exception {
        super.subscribe(emitter);
        // The first load runs on the subscribing thread, before the observer for force-update
        // changes is registered.
        prefetchPrograms();
        registerObserver(context, TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<List<Broadcast>> emitter) {
        Log.d(TAG, "onChange " + uri);
        // Any change at the registered URI reloads the current range in the background.
        prefetchProgramsAsync();
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();
        // Cancels any pending background load once observation ends.
        programDisposable.dispose();
    }


    public void prefetchPrograms(long from, long to, long referenceTime) {
        // Repeating the same range is ignored, even with a different referenceTime.
        if (this.from == from && this.to == to) {
            return;
        }

        this.from = from;
        this.to = to;
        this.referenceTime = referenceTime;
        // Clearing leaves hasGaps nothing inside the range, so the next load goes to the cache.
        broadcastList.clear();

        // With a disposed emitter the new range is stored but not loaded.
        if (RxUtils.isDisposed(emitter)) {
            return;
        }

        prefetchProgramsAsync();
    }

    private void prefetchProgramsAsync() {
        programDisposable.dispose();
        // The emitter is checked again on the io thread, since it may have been disposed while the
        // task waited.
        programDisposable = Schedulers.io().scheduleDirect(() -> {
            if (!RxUtils.isDisposed(emitter)) {
                prefetchPrograms();
            }
        });
    }

    private void prefetchPrograms() {
        // When the range holds no real broadcast, or holds any placeholder, the cache is read.
        // Otherwise the current list is only re-padded and emitted.
        if (hasGaps(broadcastList, from, to)) {
            List<Broadcast> allBroadcasts = new ArrayList<>();

            try {
                allBroadcasts = tvCacheProxy.getChannelBroadcasts(tvChannel.getId(), from, to).stream()
                        .map((b) -> tvProxy.decorateBroadcastWithChannel(b, tvChannel))
                        .collect(Collectors.toList());
            } catch (Exception e) {
                // A cache failure is logged and treated as an empty result, so padding and the
                // backend step still run.
                Log.e(TAG, "Error while loading broadcasts for channel: " + e);
            }

            List<Broadcast> broadcasts = updateBroadcastList(allBroadcasts);
            EpgUtils.fillGaps(tvChannel.getId(), broadcasts, false);
            EpgUtils.fillWindow(tvChannel.getId(), broadcasts, windowStart, windowEnd, from, to, false);
            // Placeholders in this intermediate emission keep their loading titles and are not
            // channel-decorated; dataLoaded does both for later emissions.
            emitter.onNext(broadcasts);
            // Runs on the same thread, right after the cache result has been emitted.
            startLoadingForGaps(tvChannel.getId(), broadcasts);
        } else {
            EpgUtils.fillGaps(tvChannel.getId(), broadcastList, false);
            EpgUtils.fillWindow(tvChannel.getId(), broadcastList, windowStart, windowEnd, from, to, false);
            dataLoaded(broadcastList);
        }
    }

    /**
     * A broadcast counts as inside when it lies fully in [from, to], starts before from and ends
     * within (from, to], or starts within (from, to) and ends after to. Example with range
     * 100–200: 50–150 and 150–250 count, but 50–250 does not.
     */
    private boolean hasGaps(List<Broadcast> broadcasts, long from, long to) {
        List<Broadcast> insideBroadcasts = new ArrayList<>();

        for (Broadcast broadcast : broadcasts) {
            if ((broadcast.getStart() >= from && broadcast.getEnd() <= to) ||
                    (broadcast.getStart() < from && (broadcast.getEnd() > from && broadcast.getEnd() <= to)) ||
                    (broadcast.getStart() < to && (broadcast.getStart() > from && broadcast.getEnd() > to)))
                insideBroadcasts.add(broadcast);
        }

        // There are gaps when nothing is inside at all, or when any inside broadcast is a
        // placeholder.
        return insideBroadcasts.isEmpty() || insideBroadcasts.stream().anyMatch(broadcast -> broadcast instanceof DummyBroadcast);
    }

    private void startLoadingForGaps(String channelId, List<Broadcast> broadcasts) {
        if (hasGaps(broadcasts, from, to)) {
            EpgSettings epgSettings = appConfig.getEpgSettings();
            CacheSettings cacheSettings = localConfig.getCacheSettings();
            // Widens from..to using the EPG visibility limits and the minimum cache chunk; the
            // first two elements become the backend request range.
            long[] startend = TimeUtils.normalizeEpgTimeFrame(referenceTime, from, to,
                    epgSettings.getPastVisibility(), epgSettings.getFutureVisibility(), Long.MAX_VALUE,
                    (int) cacheSettings.getEpgMinimumChunkHours());

            List<Broadcast> result = new ArrayList<>();

            // A null frame ends the load with no further emission, leaving the cache-step emission
            // as the latest.
            if (startend == null) {
                Log.e(TAG, "Something went wrong, startend is null");
                return;
            } else {
                long extendedFrom = startend[0];
                long extendedTo = startend[1];
                Map<String, String> channelPIdMapping = tvCacheProxy.getTifChannelMapping();
                try {
                    List<Broadcast> intervalBroadcasts = tvProxy.getChannelIntervalBroadcasts(extendedFrom, extendedTo, channelId);
                    // Backend broadcasts go through fillGapsFromTif with the channel mapping
                    // before use.
                    result.addAll(mwProxy.fillGapsFromTif(extendedFrom, extendedTo, channelId, intervalBroadcasts, channelPIdMapping));
                } catch (IOException e) {
                    // The backend failure falls back to the cache only for channels with a TIF
                    // mapping; otherwise the cached broadcasts already found are kept.
                    if (channelPIdMapping.containsKey(channelId)) {
                        Log.e(TAG, "Failed to load broadcasts from the backend, trying to load broadcasts from the TIF...", e);
                        List<Broadcast> currentBroadcasts = tvCacheProxy.getChannelBroadcasts(channelId, extendedFrom, extendedTo);
                        result.addAll(mwProxy.fillGapsFromTif(extendedFrom, extendedTo, channelId, currentBroadcasts, channelPIdMapping));
                    } else {
                        broadcastList.addAll(broadcasts);
                    }
                }

                // Keep only the broadcasts inside the window.
                result.removeIf((broadcast)-> (broadcast.getStart() >= windowEnd) || (broadcast.getEnd() <= windowStart));
                // Placeholders are dropped before merging, so the fresh padding below decides
                // where gaps remain.
                broadcastList.removeIf(broadcast -> broadcast instanceof DummyBroadcast);

                List<Broadcast> updatedBroadcasts = updateBroadcastList(result);

                // Persist loaded broadcasts.
                tvCacheProxy.saveRangeBroadcasts(result, System.currentTimeMillis(), extendedFrom, extendedTo, false, channelId);
                // The titles set here are replaced in dataLoaded, which picks each title by the
                // placeholder's position relative to the requested range.
                EpgUtils.fillGaps(tvChannel.getId(), updatedBroadcasts, true);
                EpgUtils.fillWindow(tvChannel.getId(), updatedBroadcasts, windowStart, windowEnd, from, to, true);
                dataLoaded(updatedBroadcasts);
            }
        } else {
            // No gaps after the cache step, so the window is padded and emitted without calling
            // the backend.
            EpgUtils.fillWindow(tvChannel.getId(), broadcasts, windowStart, windowEnd, from, to, true);
            dataLoaded(broadcasts);
        }
    }

    /**
     * Merges the held list's real broadcasts with the given ones through broadcastSet, giving a
     * list ordered by start. Existing entries are added first, so on equal starts the existing one
     * is kept. Example: existing 100–200 merged with new 100–250 and 200–300 yields 100–200 and
     * 200–300.
     */
    private List<Broadcast> updateBroadcastList(List<Broadcast> broadcasts) {
        // Remove the dummy elements.
        List<Broadcast> result = broadcastList.stream().filter(broadcast -> !(broadcast instanceof DummyBroadcast)).collect(Collectors.toList());
        // The set is reused across merges, so it is emptied first.
        broadcastSet.clear();
        broadcastSet.addAll(result);
        broadcastSet.addAll(broadcasts);
        result.clear();
        result.addAll(broadcastSet);
        return result;
    }

    /**
     * Called when broadcasts finished loading and we filled the gaps if there is any left.
     */
    private void dataLoaded(List<Broadcast> broadcasts) {
        // Returns without emitting when the subscriber is gone.
        if (emitter.isDisposed()) {
            return;
        }

        List<Broadcast> result = new ArrayList<>();
        for (Broadcast broadcast : broadcasts) {
            if (broadcast instanceof DummyBroadcast) {
                String dummyTitle = "EPG_LOADING";
                DummyBroadcast.Builder builder = DummyBroadcast.newBuilder();
                // Placeholders wholly inside the requested range read as no info, and those
                // reaching outside it stay as loading. Example with range 100–200: a 120–180
                // placeholder gets EPG_NO_INFO, while 50–120 gets EPG_LOADING.
                if (broadcast.getStart() >= from && broadcast.getEnd() <= to) {
                    dummyTitle = "EPG_NO_INFO";
                }
                // Each placeholder is rebuilt rather than altered, with an id made from the
                // channel id and start time, as in createDummyProgram.
                Broadcast dummyBroadcast = builder.setTitle(translator.get(dummyTitle))
                        .setId(tvChannel.getId() + "." + broadcast.getStart())
                        .setChannelId(tvChannel.getId())
                        .setStart(broadcast.getStart())
                        .setEnd(broadcast.getEnd())
                        .build();
                // Every emitted item, placeholder or real, is decorated with the channel.
                result.add(tvProxy.decorateBroadcastWithChannel(dummyBroadcast, tvChannel));
            } else {
                result.add(tvProxy.decorateBroadcastWithChannel(broadcast, tvChannel));
            }
        }
        emitter.onNext(result);
    }
}
