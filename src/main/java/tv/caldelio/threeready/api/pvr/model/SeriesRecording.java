package tv.caldelio.threeready.api.pvr.model;

import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * The recordings of a TV series, grouped by season.
 */
public interface SeriesRecording extends Series<Recording>, TvSeries {

    /**
     * The first recorded episode; TvSeries asks for it as a broadcast.
     */
    @Override
    default Recording getFirstEpisode() {
        // The override picks Series' default implementation. Its Recording result is a Broadcast,
        // so it also fulfils TvSeries.
        return Series.super.getFirstEpisode();
    }

    /**
     * @return The first episode that can be played now, or null.
     */
    Recording getFirstPlayableEpisode();

    /**
     * @return The episode being recorded now, or null.
     */
    Recording getOnGoingEpisode();

    boolean hasCompletedEpisode();

    boolean hasFutureOrLiveEpisode();

    boolean hasLiveEpisode();

    /**
     * @return True if an episode airing now is only partly recorded, because its recording
     * started after the broadcast had begun.
     */
    boolean hasPartiallyRecordedLiveEpisode();

    boolean canPlayDashRecordingOnDevice();
}
