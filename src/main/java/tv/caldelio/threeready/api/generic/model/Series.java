/*
 * Describes a series whose derived values all come from walking getSeasons(), so none of them are
 * stored: the rating, the flat episode list, the counts, the first episode and the fallback genres
 * are computed again on every call. A null seasons list, a null season and a null episode list add
 * nothing to the episode results. A series with no data therefore gives zero episodes, an empty
 * list, a null first episode and the Undefined rating. getFirstPlayableEpisode and getGenres both
 * rely on getFirstEpisode, so the order of seasons and episodes decides what they return.
 */
package tv.caldelio.threeready.api.generic.model;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Model of a series with its seasons and their episodes.
 *
 * @param <TContentItem> Type of the episodes.
 */
public interface Series<TContentItem extends ContentItem> extends BaseContentItem {

    /**
     * @return Unique identifier of the series.
     */
    String getId();

    /**
     * @return Title of the series.
     */
    String getTitle();

    /**
     * @return The seasons of the series, in the order the backend sent them.
     */
    <TSeason extends Season<TContentItem>> List<TSeason> getSeasons();

    /**
     * @return Genres given for the series itself.
     */
    List<String> getSeriesGenres();

    /**
     * Get the proper image url based on the preferred alignment.
     *
     * @param alignment Preferred image alignment.
     * @return The chosen image url.
     */
    String getImageUrl(Alignment alignment);

    /**
     * @param lastUpdated Time of the update that stores the series.
     * @return Content values to save the series in the database.
     */
    ContentValues toContentValues(long lastUpdated);

    /**
     * The series has no rating of its own: it is rated as its most restricted episode, or
     * Undefined when it has no episodes.
     */
    @Override
    default ParentalRating getParentalRating() {
        // Starts from Undefined and keeps the rating with the highest minimum age. Only a strictly
        // greater age replaces the current one, so for episodes rated 6, 12 and 12 the result is
        // the first episode's 12 rating.
        ParentalRating rating = ParentalRating.Undefined;
        for (TContentItem episode : getAllEpisodes()) {
            // A null episode or a null rating is skipped, so it can neither lower the result nor
            // throw.
            ParentalRating episodeRating = episode == null ? null : episode.getParentalRating();
            if (episodeRating != null && episodeRating.getMinimumAge() > rating.getMinimumAge()) {
                rating = episodeRating;
            }
        }
        return rating;
    }

    /**
     * @return The episodes of all seasons, season after season.
     */
    default List<TContentItem> getAllEpisodes() {
        // A new list is built on each call, so callers can change it without affecting the
        // seasons. The episode objects themselves are shared.
        List<TContentItem> episodes = new ArrayList<>();
        List<Season<TContentItem>> seasons = getSeasons();
        if (seasons != null) {
            for (Season<TContentItem> season : seasons) {
                // A season whose episode list is null contributes nothing.
                if (season != null && season.getEpisodes() != null) {
                    episodes.addAll(season.getEpisodes());
                }
            }
        }
        return episodes;
    }

    /**
     * The series model knows nothing of entitlement or recording state, so here the first
     * episode is the first playable one; series that know more (recordings) override it.
     *
     * @return The first episode that can be played, or null for a series without episodes.
     */
    default TContentItem getFirstPlayableEpisode() {
        return getFirstEpisode();
    }

    /**
     * @return Number of seasons.
     */
    default int getSeasonCount() {
        List<Season<TContentItem>> seasons = getSeasons();
        // Only a null seasons list gives zero. Null entries in the list still count here, although
        // the episode methods skip them.
        return seasons == null ? 0 : seasons.size();
    }

    /**
     * @return Number of episodes over all seasons.
     */
    default int getEpisodeCount() {
        List<Season<TContentItem>> seasons = getSeasons();
        // Adds up the list sizes without building a list, and gives the same number as
        // getAllEpisodes().size().
        int count = 0;
        if (seasons != null) {
            for (Season<TContentItem> season : seasons) {
                if (season != null && season.getEpisodes() != null) {
                    count += season.getEpisodes().size();
                }
            }
        }
        return count;
    }

    /**
     * @return The first episode of the first season that has one, or null for a series without
     * episodes.
     */
    default TContentItem getFirstEpisode() {
        List<Season<TContentItem>> seasons = getSeasons();
        if (seasons != null) {
            for (Season<TContentItem> season : seasons) {
                // Null and empty seasons are passed over, so the search moves on to later seasons.
                // For example, seasons [[], [e1, e2]] give e1.
                if (season != null && season.getEpisodes() != null && !season.getEpisodes().isEmpty()) {
                    return season.getEpisodes().get(0);
                }
            }
        }
        return null;
    }

    /**
     * @return The series genres, or the genres of the first episode when the series itself has
     * none.
     */
    default List<String> getGenres() {
        List<String> genres = getSeriesGenres();
        // An empty series genre list is treated like a missing one, so the first episode's genres
        // take its place.
        if (genres != null && !genres.isEmpty()) {
            return genres;
        }

        TContentItem firstEpisode = getFirstEpisode();
        if (firstEpisode != null && firstEpisode.getGenres() != null) {
            return firstEpisode.getGenres();
        }
        // Both earlier returns are checked for null, so this method never returns null.
        return Collections.emptyList();
    }
}
