package tv.caldelio.threeready.api.generic.model;

/**
 * Common interface for content items implement the IMDB metadata concept.
 *
 */
public interface MetadataContentItem {

    /**
     * Get the rating for the playable item according to IMDB.
     * The value is between 0 and 10, based on the users's rates.
     *
     * @return IMDB rating value
     */
    double getImdbRating();
}
