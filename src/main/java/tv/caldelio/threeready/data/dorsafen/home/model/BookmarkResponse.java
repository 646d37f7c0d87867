package tv.caldelio.threeready.data.dorsafen.home.model;

import java.util.concurrent.TimeUnit;

/**
 * Response model from backend for bookmark and/or resume point data.
 */
public class BookmarkResponse {

    private BookmarkItem title;

    /**
     * Turns the backend value from seconds into milliseconds, e.g. 90 becomes 90000; a missing
     * title gives 0.
     */
    public long getBookmark() {
        return title == null ? 0L : TimeUnit.SECONDS.toMillis(title.bookmark);
    }

    private static final class BookmarkItem {
        private long bookmark;
        private String id;
    }
}
