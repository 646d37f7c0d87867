/*
 * Holds a saved playback point for a content item, with its duration, position and timestamp fixed
 * at construction and any omitted value set to 0. isPlayable compares the position against a share
 * of the duration read from the app settings, and equality compares all four values.
 */
package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;

/**
 * Base class for content bookmarks.
 *
 */
public class Bookmark<TContentItem extends ContentItem> implements Serializable {
    public final static String INTENT_EXTRA_BOOKMARK_ITEM_ID = "intent.extra.EXTRA_BOOKMARK_ITEM_ID";
    public static final String INTENT_ACTION_BOOKMARK_CHANGED = "intent.action.ACTION_BOOKMARK_CHANGED";

    /**
     * Fetched through Components.get when each bookmark is created, so every instance holds its
     * own reference for isPlayable to use.
     */
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    private final TContentItem contentItem;
    private final long duration;
    private final long position;
    private final long timestamp;

    public Bookmark(TContentItem contentItem, long duration, long position, long timestamp) {
        this.contentItem = contentItem;
        this.duration = duration;
        this.position = position;
        this.timestamp = timestamp;
    }

    public Bookmark() {
        this(null, 0, 0, 0);
    }

    public Bookmark(TContentItem contentItem) {
        this(contentItem, 0, 0, 0);
    }

    public Bookmark(TContentItem contentItem, long duration, long position) {
        this(contentItem, duration, position, 0);
    }

    /**
     * @return Bookmarked content item.
     */
    public TContentItem getContentItem() {
        return contentItem;
    }

    /**
     * @return Duration of the bookmarked content.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return Bookmarked position.
     */
    public long getPosition() {
        return position;
    }

    /**
     * @return The last update timestamp of the bookmark.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return True if the playback can be resumed from this bookmark.
     */
    public boolean isPlayable() {
        // Playable only when some progress exists and it lies below the resume limit. For example,
        // if the setting gives 0.9 and the duration is 100000, positions 1 to 89999 qualify, while
        // a duration of 0 makes no position playable.
        return position > 0
                && position < duration * appSettings.getContinueWatchPercentage();
    }

    /**
     * @return Should this bookmark play in auto play mode or not.
     */
    public boolean isAutoUpdate() {
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the item's id rather than the item itself, and a missing item is hashed as null.
        return Objects.hash(
                contentItem != null ? contentItem.getId() : null,
                duration,
                position,
                timestamp);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact class comparison means a subclass instance never equals a plain Bookmark, even
        // with the same values.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        Bookmark<?> that = (Bookmark<?>) obj;
        return Objects.equals(contentItem, that.contentItem)
                && duration == that.duration
                && position == that.position
                && timestamp == that.timestamp;
    }
}
