/*
 * Implements PvrProxy with fixed results. Most lookups return null, getSeriesRecordingStatus
 * returns NONE, and the Broadcast-based write actions do nothing. The TvSeries overloads pick an
 * episode and pass it to the matching Broadcast overload, throwing PvrException when there is
 * none. getBookmarkForBroadcast builds a bookmark only when the broadcast is a Recording.
 */
package tv.caldelio.threeready.data.dorsafen.pvr;

import android.app.Application;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * Dummy PVR provider
 */
public class ProjectPvrProxy implements PvrProxy {

    private static final String TAG = "tv.caldelio.threeready.data.dorsafen.pvr.ProjectPvrProxy";

    // Application context.
    protected final Application app;

    public ProjectPvrProxy(Application context) {
        this.app = context;
    }

    @Override
    public List<Recording> getAllRecordings() {
        return null;
    }

    @Override
    public Recording getRecording(String recordingId) {
        return null;
    }

    @Override
    public IRecordingQuota getSTCRecordingQuota() {
        return null;
    }

    @Override
    public Bookmark<Recording> getLastPlayedRecordingInSeries(SeriesRecording seriesRecording) {
        for (Season season : seriesRecording.getSeasons()) {
            if (season == null) {
                continue;
            }
            for (Recording episode : (List<Recording>) season.getEpisodes()) {
            }
        }
        return null;
    }

    @Override
    public void scheduleRecording(Broadcast broadcast) throws PvrException {
    }

    @Override
    public void scheduleSeriesRecording(Broadcast broadcast) throws PvrException {

    }

    @Override
    public void scheduleSeriesRecording(TvSeries tvSeries) throws PvrException {
        // Only an ongoing or future episode is used, so a series whose episodes have all aired
        // throws here.
        Broadcast event = tvSeries.getFirstOngoingOrFutureEpisode();
        if (event == null) {
            throw new PvrException("Can't schedule series recording without episode.");
        }

        // Delegates to the Broadcast overload, which performs no action in this class.
        scheduleSeriesRecording(event);
    }

    @Override
    public void cancelRecording(Broadcast broadcast) throws PvrException {

    }

    @Override
    public void deleteRecording(Broadcast broadcast) throws PvrException {

    }

    @Override
    public void cancelSeriesRecording(Broadcast broadcast) throws PvrException {

    }

    @Override
    public void cancelSeriesRecording(TvSeries tvSeries) throws PvrException {
        // Cancelling picks the first episode rather than the first ongoing or future one, so a
        // series with only aired episodes can still reach the Broadcast overload.
        Broadcast event = tvSeries.getFirstEpisode();
        if (event == null) {
            throw new PvrException("Can't cancel series recording without episode.");
        }
        cancelSeriesRecording(event);
    }

    @Override
    public void deleteSeriesRecording(SeriesRecording seriesRecording) throws PvrException {

    }

    @Override
    public RecordingStatus getRecordingStatus(Broadcast broadcast) throws PvrException {
        return null;
    }

    @Override
    public SeriesRecording getSeriesRecording(Broadcast event) {
        return null;
    }

    @Override
    public Bookmark<Recording> getBookmarkForBroadcast(Broadcast broadcast) throws PvrException {
        // A null broadcast, or one that is not a Recording, yields a null bookmark.
        if (broadcast == null) {
            return null;
        }
        Bookmark<Recording> recordingBookmark = null;

        if (broadcast instanceof Recording) {
            Recording recording = (Recording) broadcast;

            // The span runs from recording start to end, e.g. start 1000 and end 61000 give 60000.
            // The bookmark position and the live duration are both passed as 0.
            long timeDuration = recording.getRecordingEnd() - recording.getRecordingStart();
            long bookmark = 0;

            // Check if the recording is finished or is still in "growing" state
            boolean isRecordingFinished = false;
            if (recording.isLiveRecording()) {
                isRecordingFinished = recording.isRecordingFinished();
            }

            long liveRecordingDuration = 0;

            recordingBookmark = new Bookmark<>(recording, timeDuration, bookmark, liveRecordingDuration);
        }
        return recordingBookmark;
    }

    @Override
    public SeriesRecordingStatus getSeriesRecordingStatus(TvSeries tvSeries) throws PvrException {
        // NONE is returned whether or not the series has a first episode.
        Broadcast event = tvSeries.getFirstEpisode();
        if (event == null) {
            return SeriesRecordingStatus.NONE;
        }
        return SeriesRecordingStatus.NONE;
    }
}
