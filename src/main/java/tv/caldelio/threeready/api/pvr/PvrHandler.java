package tv.caldelio.threeready.api.pvr;

import java.util.List;
import java.util.concurrent.Executors;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * Reactive access to the network PVR: recordings, their status and the record actions.
 */
public interface PvrHandler extends Component {

    /**
     * Scheduler for recording actions and status queries. It runs one task at a time on its own
     * background thread, so a status query issued after an action sees the action's result.
     */
    Scheduler STATUS_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor(runnable -> {
        // The executor keeps this single thread and asks the factory for a new one only if the
        // thread dies. All implementations share it, because interface fields are static.
        Thread thread = new Thread(runnable, "pvr-status");
        // A daemon thread, so an idle pvr-status thread does not keep the process from ending.
        thread.setDaemon(true);
        return thread;
    }));

    List<Recording> getAllRecordings();

    /**
     * Can fail with any Exception, unlike the stream-based getters.
     */
    Recording getRecording(String recordingId) throws Exception;

    Observable<SeriesRecording> getSeriesRecording(Broadcast broadcast);

    Observable<IRecordingQuota> getSTCRecordingQuota();

    /**
     * Blocking form returning an untyped Bookmark. getLastPlayedEpisode gives the Recording-typed
     * bookmark as an Observable.
     */
    Bookmark getLastPlayedRecordingInSeries(SeriesRecording series) throws PvrException;

    Observable<Bookmark<Recording>> getLastPlayedEpisode(SeriesRecording series);

    /**
     * @return True if the network PVR is enabled for the user.
     */
    boolean isPVREnabled();

    /**
     * Per-broadcast and per-series checks, beside the user-wide isPVREnabled().
     */
    boolean isPVREnabled(Broadcast broadcast);

    boolean isPVREnabled(TvSeries series);

    /**
     * Record actions exist in broadcast and series forms. A series can be scheduled from one of
     * its broadcasts or from the TvSeries itself.
     */
    Completable scheduleRecording(Broadcast broadcast);

    Completable scheduleSeriesRecording(Broadcast broadcast);

    Completable scheduleSeriesRecording(TvSeries tvSeries);

    Completable cancelRecording(Broadcast broadcast);

    Completable deleteRecording(Broadcast broadcast);

    Completable cancelSeriesRecording(TvSeries series);

    Completable cancelSeriesRecording(Broadcast broadcast);

    Completable deleteSeriesRecording(SeriesRecording seriesRecording);

    /**
     * @return The recording status of the broadcast, or the empty status when the PVR is not
     * enabled for it.
     */
    RecordingStatus getRecordingStatusIfEnable(Broadcast broadcast) throws PvrException;

    /**
     * Stream form of the status. getRecordingStatusIfEnable is the blocking form that falls back
     * to the empty status.
     */
    Observable<RecordingStatus> getRecordingStatus(Broadcast broadcast);

    Observable<SeriesRecordingStatus> getSeriesRecordingStatus(TvSeries series);

    /**
     * Synchronises the local recordings with the PVR.
     */
    Observable<Void> recordingSync();

    /**
     * offset and limit page through the items of the module's category.
     */
    Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig moduleConfig, int offset, int limit);
}
