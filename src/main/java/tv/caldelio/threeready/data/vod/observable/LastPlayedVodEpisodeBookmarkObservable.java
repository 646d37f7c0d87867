package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.observable.LastPlayedEpisodeBookmarkObservable;

/**
 * Observable extension to calculate the current episode bookmark for vod series.
 */
public class LastPlayedVodEpisodeBookmarkObservable extends LastPlayedEpisodeBookmarkObservable<VodItem> {
    private final VodProxy vodProxy = Components.get(VodProxy.class);

    public LastPlayedVodEpisodeBookmarkObservable(Context context, Series<VodItem> series) {
        super(context, series);
    }

    @Override
    protected CompleteSeries getSeriesDetails(String seriesId) throws IOException {
        // Uses the id of the observed series, not the seriesId argument.
        return vodProxy.getVodSeries(series.getId());
    }

    /**
     * Initialize the list of episodes for the vod series which count indicate the entitlement.
     * */
    @Override
    protected void initSeriesEpisodes() {
        // Cleared first so repeated calls do not add episodes twice.
        seriesEpisodes.clear();

        for (Season<VodItem> season: series.getSeasons()) {
            for (VodItem vodItem: season.getEpisodes()) {
                // Count on entitled vod items.
                if (vodItem.isEntitled()) {
                    seriesEpisodes.add(vodItem);
                }
            }
        }
    }

    /**
     * Get the last watched episode bookmark for the series.
     * */
    @Override
    protected Bookmark<VodItem> getEpisodeBookmark() throws IOException {
        // Scans from the last entitled episode backwards; episodes after the newest bookmarked one
        // collect here, the nearest one last.
        List<VodItem> nextUnwatchedItems = new ArrayList<>();
        for (int i = seriesEpisodes.size() - 1; i >= 0; i--) {
            VodItem episode = seriesEpisodes.get(i);
            long bookmarkPosition = homeProxy.getMemoryOrSavedBookmark(episode);
            // Only a positive position counts as watched.
            if (bookmarkPosition > 0) {
                // return the vodItem which was watched.
                long duration = episode.getDuration();
                if (isPlayable(bookmarkPosition, duration)) {
                    return new Bookmark<>(episode, duration, bookmarkPosition);
                }

                // Return the next vodItem to be watched if the last one is finished.
                if (nextUnwatchedItems.size() > 0) {
                    // The last added item is the episode directly after the bookmarked one.
                    return new Bookmark<>(nextUnwatchedItems.get(nextUnwatchedItems.size() - 1));
                }

                // If the last vodItem was the last episodes of all season then return the
                // first episode in the list with existing bookmark.
                VodItem firstEpisode = seriesEpisodes.get(0);
                long durationFirstEpisode = firstEpisode.getDuration();
                long positionFirstEpisode = homeProxy.getMemoryOrSavedBookmark(firstEpisode);
                // The first episode resumes only if it holds its own playable bookmark; otherwise
                // it starts from the beginning.
                return (positionFirstEpisode > 0 && isPlayable(positionFirstEpisode, durationFirstEpisode)) ?
                        new Bookmark<>(firstEpisode, durationFirstEpisode, positionFirstEpisode):
                        new Bookmark<>(firstEpisode);
            }

            // Append to the list
            nextUnwatchedItems.add(episode);
        }

        // Empty bookmark when no entitled episode has a position, including an empty episode list.
        return new Bookmark<>();
    }
}
