/*
 * Pads every published EPG list in place with placeholder broadcasts so no time slot appears
 * empty. An empty list first gets one dummy around the current hour. Unless the device is offline
 * or both window lengths are zero, three kinds of gap are filled with hourly dummies. These are
 * the gap from windowStart (now minus the start length, floored to the hour) to the first
 * broadcast, the gaps between broadcasts, and the gap from the last end to windowEnd (now plus the
 * end length, rounded up). Dummy titles read loading while a refresh runs, and no info once it has
 * finished or when offline.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Epg Observable implementation that chunk up and combine the results and create dummy broadcasts
 * between and only on the edges if needed.
 */
public class EpgWithDummyBroadcastsObservable extends EpgBroadcastsObservable {
    private static final String TAG = LogTag.makeTag(EpgWithDummyBroadcastsObservable.class);
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);
    /**
     * Both titles are looked up once in the constructor from translator keys and reused for every
     * dummy.
     */
    private final String dummyLoadingBroadcastTitle;
    private final String dummyNoInfoBroadcastTitle;

    public EpgWithDummyBroadcastsObservable(Context context, long from, long to, long windowStartLength, long windowEndLength, String channelId) {
        super(context, from, to, windowStartLength, windowEndLength, channelId);

        if (from > to) {
            throw new IllegalArgumentException("From (" + from + ") cannot be bigger or equal than to (" + to + ")");
        }

        Translator translator = Components.get(Translator.class);
        dummyLoadingBroadcastTitle = translator.get("MODULE_CARD_LOADING");
        dummyNoInfoBroadcastTitle = translator.get("EPG_NO_INFO");
    }

    @Override
    protected void publishPrograms(ObservableEmitter<List<Broadcast>> emitter, List<Broadcast> programs, boolean finished) {
        // The list is modified in place before being passed on, so the list handed in must accept
        // additions.
        fillWithDummyBroadcasts(programs, finished);

        super.publishPrograms(emitter, programs, finished);
    }

    /**
     * Add dummy broadcasts to fill the gaps and empty edges.
     *
     *
     * @param broadcasts Loaded Broadcasts to fill with dummy Broadcasts.
     * @param finished   is the refresh finished or not
     */
    private void fillWithDummyBroadcasts(List<Broadcast> broadcasts, boolean finished) {

        // Offline means no internet and a feature control that does not allow offline use with
        // channels.
        boolean offline = !internetChecker.isInternetAvailable() && !Components.get(FeatureControl.class).isOfflineWithChannels();
        // Parsed as (finished || offline), so either condition selects the no-info title.
        String dummyBroadcastTitle = finished || offline ? dummyNoInfoBroadcastTitle : dummyLoadingBroadcastTitle;

        long now = System.currentTimeMillis();
        if (broadcasts.isEmpty()) {
            // For example, at 14:10 the dummy runs from 13:40 rounded up to 14:00, to 14:40
            // rounded up to 15:00; at 14:40 it runs from 15:00 to 16:00.
            long halfHour = TimeUnit.MINUTES.toMillis(30);

            // Add a single dummy Broadcast around the current time.
            broadcasts.add(createDummyBroadcast(channelId, dummyBroadcastTitle,
                    TimeUtils.builder().set(now - halfHour).ceil(TimeUnit.HOURS).get(),
                    TimeUtils.builder().set(now + halfHour).ceil(TimeUnit.HOURS).get()));
        }

        // Offline lists keep at most the single dummy added above, with no gap filling.
        if (offline) {
            return;
        }

        // Zero window lengths mean no window to fill, so only the empty-list dummy can be added.
        if (windowStartLength == 0 && windowEndLength == 0) {
            return;
        }

        // For example, with now at 14:20 and start and end lengths of two hours, the window runs
        // from 12:00 to 17:00.
        final long windowStart = TimeUtils.builder().set(now - windowStartLength).floor(TimeUnit.HOURS).get();
        final long windowEnd = TimeUtils.builder().set(now + windowEndLength).ceil(TimeUnit.HOURS).get();

        Log.d(TAG, "Loaded [" + broadcasts.size() + "] broadcasts for channelId[" + channelId + "]," +
                "from[" + TimeUtils.formatTimeCompact(from) + "],to[" + TimeUtils.formatTimeCompact(to) + "]," +
                "windowStart[" + TimeUtils.formatTimeCompact(windowStart) + "],windowEnd[" + TimeUtils.formatTimeCompact(windowEnd) + ']');

        long start = windowStart;
        // Gaps are measured from the previous broadcast's end, so the walk depends on the list
        // being sorted by start time.
        for (int index = 0; index < broadcasts.size(); index++) {
            Broadcast broadcast = broadcasts.get(index);
            if (broadcast.getStart() > start) {
                Log.d(TAG, "Fill with dummy Broadcasts the gap between [" + TimeUtils.formatTimeCompact(start) + "] and [" + TimeUtils.formatTimeCompact(broadcast.getStart()) + ']');

                List<Broadcast> dummyBroadcasts = createDummyBroadcastsForInterval(start, broadcast.getStart(), finished);
                broadcasts.addAll(index, dummyBroadcasts);
                // The dummies push the current broadcast to index plus their count, so advancing
                // index by that count lands on it again. For example, two dummies inserted at 0
                // move the broadcast to 2, and the loop increment then moves past it.
                index += dummyBroadcasts.size();
            }

            // The next gap is measured from this broadcast's end, so touching broadcasts produce
            // no dummies.
            start = broadcast.getEnd();
        }

        // Fill the interval from the end of the last Broadcast to the end of the window
        if (start < windowEnd) {
            Log.d(TAG, "Fill with dummy Broadcasts the gap between [" + TimeUtils.formatTimeCompact(start) + "] and [" + TimeUtils.formatTimeCompact(windowEnd) + ']');

            List<Broadcast> dummyBroadcasts = createDummyBroadcastsForInterval(start, windowEnd, finished);
            broadcasts.addAll(broadcasts.size(), dummyBroadcasts);
        }
    }

    /**
     * Splits the interval into consecutive dummies whose ends fall on whole hours, with the last
     * one cut at to. For example, from 13:20 to 15:10 the first dummy spans 13:20 to 15:00,
     * because 14:20 is rounded up. The last dummy ends at 15:10 because the next rounded hour
     * passes the end. An empty or reversed interval yields an empty list.
     */
    private List<Broadcast> createDummyBroadcastsForInterval(long from, long to, boolean refreshCompleted) {
        if (from >= to) {
            return Collections.emptyList();
        }

        TimeBuilder timeBuilder = TimeUtils.builder();
        List<Broadcast> broadcasts = new ArrayList<>();

        // Create dummy broadcast objects for every hour in the interval.
        for (long hour = from; hour < to; ) {
            long nextHour = timeBuilder.set(hour + TimeUnit.HOURS.toMillis(1)).ceil(TimeUnit.HOURS).get();
            if (nextHour > to) {
                nextHour = to;
            }

            String dummyBroadcastTitle;
            // Only dummies starting inside the requested from–to range switch to no info once the
            // refresh has completed; here this.from and this.to are the fields, not the
            // parameters. Dummies outside that range keep the loading title.
            if (refreshCompleted && hour >= this.from && hour <= this.to) {
                dummyBroadcastTitle = dummyNoInfoBroadcastTitle;
            } else {
                dummyBroadcastTitle = dummyLoadingBroadcastTitle;
            }

            broadcasts.add(createDummyBroadcast(channelId, dummyBroadcastTitle, hour, nextHour));

            hour = nextHour;
        }

        return broadcasts;
    }

    private Broadcast createDummyBroadcast(String channelId, String title, long start, long end) {
        // The id combines the channel id and start time, so dummies differ only when their channel
        // or start differs.
        return DummyBroadcast.newBuilder()
                .setId(channelId + '.' + start)
                .setChannelId(channelId)
                .setStart(start)
                .setEnd(end)
                .setTitle(title)
                .build();
    }
}
