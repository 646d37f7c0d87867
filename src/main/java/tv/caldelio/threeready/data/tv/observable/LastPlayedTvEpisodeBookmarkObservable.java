/*
 * Picks the episode of a TV series to resume. initSeriesEpisodes fills the shared seriesEpisodes
 * list with the broadcasts that have already started, in season and episode order.
 * getEpisodeBookmark walks that list from its end to find the newest episode with a saved position
 * in homeProxy. Series details are loaded from TvProxy through getSeriesDetails.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.LastPlayedEpisodeBookmarkObservable;

/**
 * Observable extension to calculate the current episode bookmark for tv series.
 */
public class LastPlayedTvEpisodeBookmarkObservable extends LastPlayedEpisodeBookmarkObservable<Broadcast> {
    private final TvProxy tvProxy = Components.get(TvProxy.class);

    public LastPlayedTvEpisodeBookmarkObservable(Context context, Series<Broadcast> series) {
        super(context, series);
    }

    @Override
    protected CompleteSeries getSeriesDetails(String seriesId) throws IOException {
        return tvProxy.getTvSeriesDetails(seriesId);
    }

    /**
     * The episodes that already started count; future broadcasts cannot have been watched.
     */
    @Override
    protected void initSeriesEpisodes() {
        // Clearing first keeps repeated calls from adding the same episodes twice.
        seriesEpisodes.clear();

        long now = System.currentTimeMillis();
        for (Season<Broadcast> season : series.getSeasons()) {
            for (Broadcast episode : season.getEpisodes()) {
                // A broadcast whose start equals the current time counts as started.
                if (episode.getStart() <= now) {
                    seriesEpisodes.add(episode);
                }
            }
        }
    }

    /**
     * Get the last watched episode bookmark for the series: the newest bookmarked episode while it
     * is not finished, otherwise the episode after it.
     */
    @Override
    protected Bookmark<Broadcast> getEpisodeBookmark() throws IOException {
        List<Broadcast> nextUnwatchedItems = new ArrayList<>();
        // Walking backwards collects every episode without a position, so the last collected
        // element is the episode right after the newest bookmarked one.
        for (int i = seriesEpisodes.size() - 1; i >= 0; i--) {
            Broadcast episode = seriesEpisodes.get(i);
            long bookmarkPosition = homeProxy.getMemoryOrSavedBookmark(episode);
            if (bookmarkPosition > 0) {
                long duration = episode.getDuration();
                if (isPlayable(bookmarkPosition, duration)) {
                    return new Bookmark<>(episode, duration, bookmarkPosition);
                }

                // Example: for episodes A, B and C where only A has a position and it is no longer
                // playable, C and B are collected first, and B is returned.
                if (nextUnwatchedItems.size() > 0) {
                    return new Bookmark<>(nextUnwatchedItems.get(nextUnwatchedItems.size() - 1));
                }

                // The last episode is finished: start the series again from the first episode.
                Broadcast firstEpisode = seriesEpisodes.get(0);
                // Reached when the newest started episode holds the bookmark. The first episode
                // resumes from its own position if that position is playable, otherwise from its
                // start.
                long durationFirstEpisode = firstEpisode.getDuration();
                long positionFirstEpisode = homeProxy.getMemoryOrSavedBookmark(firstEpisode);
                return (positionFirstEpisode > 0 && isPlayable(positionFirstEpisode, durationFirstEpisode)) ?
                        new Bookmark<>(firstEpisode, durationFirstEpisode, positionFirstEpisode) :
                        new Bookmark<>(firstEpisode);
            }

            nextUnwatchedItems.add(episode);
        }

        // No started episode has a saved position, or the list is empty, so an empty bookmark is
        // returned.
        return new Bookmark<>();
    }
}
