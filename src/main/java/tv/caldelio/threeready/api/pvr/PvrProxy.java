/*
 * Blocking counterpart of PvrHandler that returns plain values instead of observables. Record
 * actions return nothing and report failure through PvrException. The lookups of all recordings,
 * one recording, the quota, the last played episode and the series recording declare no checked
 * exception.
 */
package tv.caldelio.threeready.api.pvr;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * Synchronous access to the network PVR backend.
 */
public interface PvrProxy extends Component {

    List<Recording> getAllRecordings();

    /**
     * Declares no checked exception, whereas PvrHandler.getRecording declares Exception.
     */
    Recording getRecording(String recordingId);

    IRecordingQuota getSTCRecordingQuota();

    Bookmark<Recording> getLastPlayedRecordingInSeries(SeriesRecording seriesRecording);

    /**
     * Returns nothing, so a caller learns of a failed schedule only through the thrown
     * PvrException.
     */
    void scheduleRecording(Broadcast broadcast) throws PvrException;

    void scheduleSeriesRecording(Broadcast broadcast) throws PvrException;

    void scheduleSeriesRecording(TvSeries tvSeries) throws PvrException;

    void cancelRecording(Broadcast broadcast) throws PvrException;

    void deleteRecording(Broadcast broadcast) throws PvrException;

    /**
     * The overloads cancel a series recording starting from either one of its broadcasts or the
     * series itself.
     */
    void cancelSeriesRecording(Broadcast broadcast) throws PvrException;

    void cancelSeriesRecording(TvSeries tvSeries) throws PvrException;

    void deleteSeriesRecording(SeriesRecording seriesRecording) throws PvrException;

    RecordingStatus getRecordingStatus(Broadcast broadcast) throws PvrException;

    /**
     * Looks up the series recording that the given broadcast, named event here, belongs to.
     */
    SeriesRecording getSeriesRecording(Broadcast event);

    /**
     * Returns the bookmark of the broadcast's recording and may throw PvrException.
     */
    Bookmark<Recording> getBookmarkForBroadcast(Broadcast broadcast) throws PvrException;

    SeriesRecordingStatus getSeriesRecordingStatus(TvSeries tvSeries) throws PvrException;
}
