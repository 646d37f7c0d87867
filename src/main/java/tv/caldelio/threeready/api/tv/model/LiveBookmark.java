package tv.caldelio.threeready.api.tv.model;

import tv.caldelio.threeready.api.generic.model.Bookmark;

/**
 * Bookmark of a broadcast airing now. Duration is endTime - startTime and the position follows
 * the wall clock, e.g. startTime 1000 and now 4000 give position 3000.
 */
public class LiveBookmark extends Bookmark<Broadcast> {
    private final long startTime;

    public LiveBookmark(long startTime, long endTime) {
        // getPosition below ignores the position passed here.
        super(null, endTime - startTime, 0);
        this.startTime = startTime;
    }

    @Override
    public long getPosition() {
        // Not clamped: before startTime it is negative, and after endTime it exceeds the duration.
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public boolean isAutoUpdate() {
        return true;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
