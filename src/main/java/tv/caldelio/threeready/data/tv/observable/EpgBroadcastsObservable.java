/*
 * Reads the broadcasts for the range and channel through the content resolver, ordered by channel
 * and then start time. It then enriches them with technicals and links from the cache proxy and
 * hands the list to the base class for publishing. A failed read is logged and an empty list is
 * returned, which is still published. The two window lengths are only stored here for subclasses.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.tv.projections.BroadcastProjection;

/**
 * Observable implementation to provide Broadcast List for a time interval.
 */

public class EpgBroadcastsObservable extends BroadcastsBetweenObservable<List<Broadcast>> {
    private static final String TAG = EpgBroadcastsObservable.class.getName();

    final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    /**
     * Millisecond spans before and after the current time, subtracted from and added to
     * System.currentTimeMillis by the dummy-filling subclass.
     */
    final long windowStartLength;
    final long windowEndLength;

    public EpgBroadcastsObservable(Context context, long from, long to, long windowStartLength, long windowEndLength, String channelId) {
        super(context, from, to, channelId);

        // Repeats the bound check the super constructor has already made, so this throw is never
        // reached on its own.
        if (from > to) {
            throw new IllegalArgumentException("From (" + from + ") cannot be bigger or equal than to (" + to + ")");
        }

        this.windowStartLength = windowStartLength;
        this.windowEndLength = windowEndLength;
    }

    @Override
    Uri getQueryUri() {
        return TvContract.buildBroadcastUriForChannelsForceUpdate(from, to, channelId);
    }

    @Override
    String getWhereStatement() {
        // No where clause is used; the channel and time filtering is carried by the query URI.
        return null;
    }

    @Override
    String getOrderStatement() {
        // Sorting by start time within a channel is what the gap-filling subclass relies on when
        // it walks the list in order.
        return TvContract.Broadcast.TABLE_NAME + ".channel_id ASC, "
                + TvContract.Broadcast.TABLE_NAME + ".start ASC";
    }

    @Override
    List<Broadcast> getFromDatabase() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getQueryUri(), BroadcastProjection.PROJECTION, getWhereStatement(), null, getOrderStatement());
            List<Broadcast> tempBroadcasts = BroadcastProjection.fromCursor(cursor);
            // Each decoration returns a list that replaces the previous one, so links are added to
            // the list that already carries technicals.
            tempBroadcasts = tvCacheProxy.decorateBroadcastsWithTechnicals(tempBroadcasts);
            tempBroadcasts = tvCacheProxy.decorateBroadcastsWithLinks(tempBroadcasts);
            return tempBroadcasts;
        } catch (Exception e) {
            Log.e(TAG, "PROGRAM range request failed.", e);
        } finally {
            // Runs on success and on failure; the cursor is still null if the query itself threw.
            FileUtils.closeSafe(cursor);
        }

        // Reached only after an exception; the fresh ArrayList can still be padded with dummy
        // broadcasts by the subclass.
        return new ArrayList<>();
    }
}
