package tv.caldelio.threeready.api.generic.model;

import android.os.Parcelable;

import java.util.List;

/**
 * Model to represent the backend's reference to the season of a series or episode.
 *
 */
public interface Season<TContentItem extends ContentItem> extends Parcelable {

    /**
     * Get the season number.
     *
     * @return Season number
     */
    Integer getSeasonNumber();

    /**
     * Get the episodes which belong to the current season
     *
     * @return List of episodes
     */
    List<TContentItem> getEpisodes();

    /**
     * @return True if the content item is an episode with season number.
     */
    default boolean hasSeasonNumber() {
        // Same validity rule as ContentItem: null, non-positive and Integer.MAX_VALUE mean no
        // season number.
        return getSeasonNumber() != null && getSeasonNumber() > 0 && getSeasonNumber() != Integer.MAX_VALUE;
    }

    /**
     *@return Additional season title. By default, the season title is not implemented and will return {@code null}.
     * It is up to the implementing class to provide an actual title.
     */
    default String getSeasonTitle() {
        return null;
    }
}
