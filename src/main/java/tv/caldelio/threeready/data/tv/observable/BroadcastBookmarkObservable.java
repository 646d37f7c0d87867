/*
 * Produces the bookmark for a single broadcast for the base bookmark observable, which reads the
 * item and its id from getItem and getItemId. getBookmark returns a live bookmark spanning start
 * to end for a broadcast airing now, or a replay bookmark built from the stored position for a
 * past one. A null, future or blacklisted broadcast yields null. So does a past broadcast without
 * replay, without a valid CU, or without a stored position above zero.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import java.io.IOException;

import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.LiveBookmark;
import tv.caldelio.threeready.data.generic.observable.BaseBookmarkObservable;

/**
 * Observable to emit the bookmark of specific broadcasts.
 */

public class BroadcastBookmarkObservable extends BaseBookmarkObservable<Bookmark<Broadcast>> {
    private final Broadcast broadcast;
    private final boolean continueWatch;

    public BroadcastBookmarkObservable(Context context, Broadcast broadcast, boolean continueWatch) {
        super(context);

        this.broadcast = broadcast;
        this.continueWatch = continueWatch;
    }

    @Override
    protected String getItemId() {
        return broadcast != null ? broadcast.getId() : null;
    }

    @Override
    protected ContentItem getItem() {
        return broadcast;
    }

    @Override
    protected Bookmark<Broadcast> getBookmark() throws IOException {
        // Future and blacklisted broadcasts are rejected before the past or now check, and a
        // broadcast that is neither past nor now also falls through to null.
        if (broadcast != null && !broadcast.isFuture() && !broadcast.isBlackListed()) {
            if (broadcast.isPast()) {
                return getReplayBookmark();
            } else if (broadcast.isNow()) {
                return getLiveBookmark();
            }
        }

        return null;
    }

    private Bookmark<Broadcast> getLiveBookmark() {
        return new LiveBookmark(broadcast.getStart(), broadcast.getEnd());
    }

    private Bookmark<Broadcast> getReplayBookmark() throws IOException {
        if (!broadcast.isReplayEnabled() || !broadcast.hasValidCU()) {
            return null;
        }

        // The position comes from the base class; a value of zero or below means there is nothing
        // to resume, so no replay bookmark is made.
        long position = getBookmarkPosition();
        if (position <= 0) {
            return null;
        }

        return new Bookmark<>(broadcast, broadcast.getDuration(), position);
    }
}
