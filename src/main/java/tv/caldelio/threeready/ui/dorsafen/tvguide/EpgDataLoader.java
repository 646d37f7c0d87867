package tv.caldelio.threeready.ui.dorsafen.tvguide;

import android.os.Handler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.dorsafen.epg.EpgCacheKeeper;
import tv.caldelio.threeready.data.dorsafen.epg.EpgUtils;
import tv.caldelio.threeready.data.dorsafen.epg.observable.EpgBroadcastObservable;
import tv.caldelio.threeready.ui.dorsafen.tvguide.model.EpgChannelRowModel;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgTimeLineView;

/**
 * Loads channel rows for the TV guide, then loads programs only for rows near the selection and
 * only for a time range padded around the visible timeline.
 */
public abstract class EpgDataLoader implements EpgTimeLineView.TimeLineChangeListener {
    private static final String TAG = "tv.caldelio.threeready.ui.dorsafen.tvguide.EpgDataLoader";
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * Prefetch extra amount of programs.
     * Programs will be loaded starting with the number of hours before "from" date.
     */
    private final long extraTimePrefetch = TimeUnit.HOURS.toMillis(6);

    /**
     * The max visible rows, used as prefetch range around the selected row.
     */
    private static final int EPG_VISIBLE_ROWS = 7;

    /**
     * Prefetch programs with day granularity.
     */
    private final boolean optimizePrefetchForDays = true;

    /**
     * Delay of the program prefetch, increased during fast scrolling.
     */
    private long timePrefetchDelay = 0;
    /**
     * Delay before program loading starts. The first selection after a reset loads at once; later
     * selections wait this long, so rapid scrolling is merged into one load.
     */
    private static final long PROGRAM_PREFETCH_DELAY_MILLIS = 500;

    /**
     * Rows for visible Channels.
     */
    private final List<EpgChannelRowModel> channelRows = new ArrayList<>();

    /**
     * Observable that provide the channels for the currently selected Lineup.
     */
    private Disposable channelDisposable;

    /**
     * Requested channel Epg disposable that load programs.
     * Disposable data on change of time scope or available epg rows.
     */
    private final Map<TvChannel, Disposable> channelEpgDisposableMap = new HashMap<>();

    /**
     * Request Observable for each visible row
     */
    private final Map<TvChannel, ObservableOnSubscribe<List<Broadcast>>> channelEpgLoadersMap = new HashMap<>();

    private final Handler handler = new Handler();
    private final EpgCacheKeeper epgCacheKeeper = Components.get(EpgCacheKeeper.class);

    /**
     * Start prefetch index of the current selected epg row.
     */
    private int channelPrefetchStart;

    /**
     * End prefetch index of the current selected epg row.
     */
    private int channelPrefetchEnd;

    /**
     * Prefetch bounds are rounded to whole UTC days and clamped to the timeline window.
     */
    private long prefetchFrom;
    private long prefetchTo;

    /**
     * Time line view that is handling the epg.
     */
    private final EpgTimeLineView timeline;

    private final EpgDataLoadedListener dataLoadedListener;

    /**
     * Return the position of the currently selected epg row.
     *
     * @return Position of the currently selected epg row.
     */
    public abstract int getSelectedPosition();

    /**
     * Data Loaded listener that will be notified when loading is done.
     */
    public interface EpgDataLoadedListener {

        /**
         * Method to notify that the row was updated with programs.
         *
         * @param position The position of the updated row.
         * @param row      The modified Epg row.
         */
        void onProgramUpdate(int position, EpgChannelRowModel row);

        /**
         * Method to notify that the channels where loaded from the db.
         *
         * @param rows The loaded EpgChannels
         */
        void onChannelListLoaded(List<EpgChannelRowModel> rows);
    }

    public EpgDataLoader(EpgTimeLineView timeline, EpgDataLoadedListener dataLoadedListener) {
        this.timeline = timeline;
        this.dataLoadedListener = dataLoadedListener;
    }

    public void initiate() {
        // Cancels pending loads from any earlier initiate call before starting over.
        dispose();

        prefetchFrom = calculatePrefetchFrom(timeline.getFrom());
        prefetchTo = calculatePrefetchTo(timeline.getTo());

        channelDisposable = Observable.zip(tvHandler.getCurrentLineupChannels(),
                epgCacheKeeper.loadAllBroadcasts(timeline.getWindowStart(), timeline.getWindowEnd(), prefetchFrom, prefetchTo)
                        .onErrorReturn(ex -> new LinkedHashMap<>()),
                (channels, broadcastMap) -> {
                    Map<TvChannel, List<Broadcast>> broadcastPerChannelMap = new LinkedHashMap<>();

                    // Iterate through the channels and add the dummy program
                    // to the channels without any program.
                    for (TvChannel channel : channels) {
                        List<Broadcast> programs = broadcastMap.get(channel.getId());
                        if (programs == null) {
                            programs = new ArrayList<>();
                        }

                        // A channel with no programs gets one placeholder spanning the whole
                        // window, so every row has at least one item to draw.
                        if (programs.isEmpty()) {
                            Broadcast dummyBroadcast =
                                    EpgUtils.createDummyProgram(channel.getId(), timeline.getWindowStart(), timeline.getWindowEnd(), false);

                            programs.add(dummyBroadcast);
                        }

                        broadcastPerChannelMap.put(channel, programs);
                    }

                    return broadcastPerChannelMap;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcastsMap -> {
                    // Clear old data.
                    RxUtils.disposeSilently(channelEpgDisposableMap.values());
                    channelEpgDisposableMap.clear();
                    channelEpgLoadersMap.clear();
                    channelRows.clear();

                    // Resetting both indexes to 0 makes the next onPositionSelected see a change
                    // and start a load.
                    channelPrefetchEnd = 0;
                    channelPrefetchStart = 0;

                    addChannelRows(broadcastsMap);

                    for (int index = 0; index < channelRows.size(); index++) {
                        createEpgGridObservers(channelRows.get(index));
                    }

                    dataLoadedListener.onChannelListLoaded(channelRows);
                }, ex -> Log.e(TAG, "Error while retrieving Channels: " + ex));
    }

    public void onPositionSelected(int position) {
        int prefetchStart = calculatePrefetchStartIndex(position);
        int prefetchEnd = calculatePrefetchEndIndex(position);

        // Nothing has changed, no need for reload.
        if (channelPrefetchStart == prefetchStart && channelPrefetchEnd == prefetchEnd) {
            return;
        }

        channelPrefetchStart = prefetchStart;
        channelPrefetchEnd = prefetchEnd;
        Log.d(TAG, "Selected position changed. Position : " + position + ", prefetch start : " + prefetchStart + ", end : " + prefetchEnd);

        startProgramsLoad(timePrefetchDelay);
        // Only the first selection loads immediately; later ones are delayed until
        // resetPrefetchDelay is called.
        timePrefetchDelay = PROGRAM_PREFETCH_DELAY_MILLIS;
    }

    @Override
    public void onTimeLineChanged(long from, long to, long focusReferenceTime) {
        // Save the prefetch time with extra hours before and after.
        prefetchFrom = calculatePrefetchFrom(from);
        prefetchTo = calculatePrefetchTo(to);

        startProgramsLoad(timePrefetchDelay);
    }

    /**
     * Dispose all ongoing program loads.
     */
    public void dispose() {
        handler.removeCallbacksAndMessages(null);

        RxUtils.disposeSilently(channelDisposable);
        RxUtils.disposeSilently(channelEpgDisposableMap.values());
    }

    /**
     * Dispose all ongoing program loads and cache keeper.
     */
    public void disposeAll() {
        dispose();

        epgCacheKeeper.destroy();
    }

    /**
     * Creates new Programs row for each visible channel.
     *
     * @param channels Channels that is visible.
     */
    private void addChannelRows(Map<TvChannel, List<Broadcast>> channels) {
        // The channel subscription has delivered its single result and is released here.
        RxUtils.disposeSilently(channelDisposable);

        for (TvChannel channel : channels.keySet()) {
            List<Broadcast> programs = channels.get(channel);
            Objects.requireNonNull(programs);
            channelRows.add(new EpgChannelRowModel(channel, programs));
        }
    }

    /**
     * Creates new Observable for each channel row to loads the programs.
     *
     * @param row Channel row that needs to be update.
     */
    private void createEpgGridObservers(EpgChannelRowModel row) {
        ObservableOnSubscribe<List<Broadcast>> observable = tvHandler.getEpgGridBroadcasts(
                row.getChannel(), row.getPrograms(),
                timeline.getWindowStart(), timeline.getWindowEnd());
        channelEpgLoadersMap.put(row.getChannel(), observable);
    }

    /**
     * Example: with a range end of 20:00 UTC plus 6 hours, the result is 02:00 the next day,
     * rounded up to 00:00 on the following day and then capped at the window end.
     */
    private long calculatePrefetchTo(long rangeEnd) {
        // One day (for upper border) after 6 hours is ahead
        long requestTo = TimeBuilder.utc(rangeEnd + extraTimePrefetch)
                .ceil(TimeUnit.DAYS)
                .get();

        return Math.min(timeline.getWindowEnd(), requestTo);
    }

    /**
     * Example: with a range start of 03:00 UTC minus 6 hours, the result is 21:00 the previous
     * day, rounded down to 00:00 of that day and then raised to at least the window start.
     */
    private long calculatePrefetchFrom(long rangeStart) {
        // One day (for lower border) before 6 hours is behind
        long requestFrom = TimeBuilder.utc(rangeStart - extraTimePrefetch)
                .floor(TimeUnit.DAYS)
                .get();

        return Math.max(timeline.getWindowStart(), requestFrom);
    }

    private int calculatePrefetchStartIndex(int position) {
        // Example: position 3 gives start 0 and position 20 gives start 13.
        return Math.max(0, position - EPG_VISIBLE_ROWS);
    }

    private int calculatePrefetchEndIndex(int position) {
        // The end index is exclusive and capped at the row count, so the run loop never reads past
        // the last row.
        return Math.min(position + EPG_VISIBLE_ROWS, channelRows.size());
    }

    /**
     * Schedule the program load of the prefetch rows after the given delay.
     */
    private void startProgramsLoad(long delay) {
        if (channelRows.isEmpty()) {
            return;
        }

        // Removing the previously queued runnable first means only the latest request runs.
        handler.removeCallbacks(loadProgramsRunnable);
        handler.postDelayed(loadProgramsRunnable, delay);
    }

    private final Runnable loadProgramsRunnable = new Runnable() {
        @Override
        public void run() {
            // Only rows within the prefetch bounds are visited, so rows outside them are not
            // disposed by this loop.
            for (int rowIndex = channelPrefetchStart; rowIndex < channelPrefetchEnd; rowIndex++) {
                prefetchRow(rowIndex, channelRows.get(rowIndex));
            }
        }

        private void prefetchRow(int rowIndex, EpgChannelRowModel channelRow) {
            TvChannel channel = channelRow.getChannel();
            Disposable existingPrefetchDisposable = channelEpgDisposableMap.get(channel);
            // The cast assumes getEpgGridBroadcasts returns an EpgBroadcastObservable; any other
            // type fails here.
            EpgBroadcastObservable requestObservable = (EpgBroadcastObservable) channelEpgLoadersMap.get(channel);

            if (requestObservable == null) {
                Log.w(TAG, "Missing row observable for channel. Channel id : " + channel.getId());
                return;
            }

            // Prefetch in the range.
            if (rowIndex >= channelPrefetchStart && rowIndex <= channelPrefetchEnd) {
                // Updates the requested range on the existing observable. A subscription is
                // created only once per channel and then receives updates for each new range.
                requestObservable.prefetchPrograms(prefetchFrom, prefetchTo, timeline.getFocusReferenceTime());

                // Create new disposable.
                if (existingPrefetchDisposable == null) {
                    Disposable programUpdateDisposable = Observable.create(requestObservable)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(programList -> {
                                // The row's list is replaced in place, so the row model keeps the
                                // same list object.
                                channelRow.getPrograms().clear();
                                channelRow.getPrograms().addAll(programList);
                                dataLoadedListener.onProgramUpdate(rowIndex, channelRow);
                            }, ex -> Log.e(TAG, "Error when loading programs on channel: " + channel.getId(), ex));

                    channelEpgDisposableMap.put(channel, programUpdateDisposable);
                }
                return;
            }

            // Dispose channel prefetch.
            RxUtils.disposeSilently(existingPrefetchDisposable);
            channelEpgDisposableMap.remove(channel);
        }
    };

    /**
     * The next onPositionSelected will then load without delay.
     */
    public void resetPrefetchDelay() {
        timePrefetchDelay = 0;
    }
}
