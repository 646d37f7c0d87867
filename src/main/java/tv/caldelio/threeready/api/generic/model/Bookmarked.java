package tv.caldelio.threeready.api.generic.model;

/**
 * Indicates an item which contains bookmark position.
 */
public interface Bookmarked {

    /**
     * Get the bookmark position for the item in milliseconds.
     *
     * @return play bookmark in millis.
     */
    long getBookmarkInMillis();

}
