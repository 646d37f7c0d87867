/*
 * Passes the business layer's PVR calls to the PvrProxy taken from the component registry, and
 * checks the PVR feature flag before acting. Reads go straight to the proxy or are wrapped in
 * Observables built around the application. Each write returns a Completable that, once
 * subscribed, calls the proxy, reads the state back to confirm the change took effect, and only
 * then notifies content observers on the broadcast or series recording URI. Most writes first
 * check that PVR is enabled for the broadcast or series; the two TvSeries overloads skip that
 * check.
 */
package tv.caldelio.threeready.data.dorsafen.pvr;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.pvr.observable.LastPlayedRecordingObservable;
import tv.caldelio.threeready.data.pvr.observable.PvrSyncObservable;
import tv.caldelio.threeready.data.pvr.observable.RecordingCategoryContentObservable;
import tv.caldelio.threeready.data.pvr.observable.RecordingStatusObservable;
import tv.caldelio.threeready.data.pvr.observable.SeriesRecordingObservable;
import tv.caldelio.threeready.data.pvr.observable.SeriesRecordingStatusObservable;

/**
 * Data layer implementation for the PVR
 * This class communicates between the pvr and the business layer.
 */
public class ProjectPvrHandler implements PvrHandler, Component {

    /**
     * Resolved from Components while the handler is being constructed, so the PvrProxy has to be
     * registered before this handler is created.
     */
    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);

    // Application context.
    private final Application app;

    public ProjectPvrHandler(Application app) {
        this.app = app;
    }


    @Override
    public List<Recording> getAllRecordings() {
        return pvrProxy.getAllRecordings();
    }

    @Override
    public Observable<SeriesRecording> getSeriesRecording(Broadcast broadcast) {
        return Observable.create(new SeriesRecordingObservable(app, broadcast));
    }

    @Override
    public Recording getRecording(String recordingId) throws Exception {
        return pvrProxy.getRecording(recordingId);
    }

    @Override
    public Observable<IRecordingQuota> getSTCRecordingQuota() {
        // The proxy call runs only when someone subscribes, and exactly one value is emitted. A
        // proxy exception reaches the subscriber through onError. RxJava 2 emitters reject null,
        // so a null quota also arrives as an error rather than as a value.
        return Observable.create(emitter -> {
            emitter.onNext(pvrProxy.getSTCRecordingQuota());
            emitter.onComplete();
        });
    }

    @Override
    public Bookmark getLastPlayedRecordingInSeries(SeriesRecording series) throws PvrException {
        return pvrProxy.getLastPlayedRecordingInSeries(series);
    }


    @Override
    public boolean isPVREnabled() {
        // FeatureControl is looked up on every call rather than cached, so each check reads the
        // currently registered instance.
        return Components.get(FeatureControl.class).isPVREnabled();
    }

    @Override
    public boolean isPVREnabled(Broadcast broadcast) {
        // Short-circuits: when the global flag is off, the result is false and the broadcast's own
        // flag is never read.
        return isPVREnabled() && broadcast.isNPVREnabled();
    }

    @Override
    public boolean isPVREnabled(TvSeries series) {
        return isPVREnabled() && series.isNPVREnabled();
    }

    @Override
    public Completable scheduleRecording(Broadcast broadcast) {
        // Nothing runs until subscription; any PvrException thrown inside becomes the
        // Completable's error.
        return Completable.fromAction(() -> {
            if (!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }
            pvrProxy.scheduleRecording(broadcast);
            // Success is judged from the status read back after scheduling. Both SCHEDULED and
            // RECORDING count as success; any other status fails the Completable.
            RecordingStatus status = getRecordingStatusIfEnable(broadcast);
            if (status.getSingleRecordingStatus() != SingleRecordingStatus.SCHEDULED
                    && status.getSingleRecordingStatus() != SingleRecordingStatus.RECORDING) {
                throw new PvrException("Couldn't schedule recording");
            }
            // This line is reached only when the checks above passed, so observers on the
            // broadcast's recording URI hear about confirmed changes only.
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForBroadcast(broadcast.getId()), null);
        });
    }

    @Override
    public Completable scheduleSeriesRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }
            // Non-episodes are rejected before the proxy is called, so the proxy never receives a
            // series request for them.
            if (!broadcast.isEpisode()) {
                throw new PvrException("Couldn't schedule series recording. Not an episode.");
            }
            pvrProxy.scheduleSeriesRecording(broadcast);
            RecordingStatus status = getRecordingStatusIfEnable(broadcast);
            if (status.getSeriesRecordingStatus() != SeriesRecordingStatus.SCHEDULED) {
                throw new PvrException("Couldn't schedule series recording.");
            }
            // The notification goes to the series URI, keyed by the broadcast's series id rather
            // than its own id.
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(broadcast.getSeriesId()), null);
        });
    }

    @Override
    public Completable scheduleSeriesRecording(TvSeries tvSeries) {
        return Completable.fromAction(() -> {
            // No feature check is made here. Success is read directly from the proxy's series
            // status instead of going through getRecordingStatusIfEnable.
            pvrProxy.scheduleSeriesRecording(tvSeries);
            if(pvrProxy.getSeriesRecordingStatus(tvSeries) != SeriesRecordingStatus.SCHEDULED){
                throw new PvrException("Couldn't schedule series recording.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(tvSeries.getId()), null);
        });
    }

    @Override
    public Completable cancelRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }
            pvrProxy.cancelRecording(broadcast);
            RecordingStatus status = getRecordingStatusIfEnable(broadcast);
            // Cancelling counts as successful unless the status is still SCHEDULED, so a status of
            // NONE or RECORDING passes.
            if (status.getSingleRecordingStatus() == SingleRecordingStatus.SCHEDULED) {
                throw new PvrException("Couldn't cancel recording.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForBroadcast(broadcast.getId()), null);
        });
    }

    @Override
    public Completable deleteRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }
            pvrProxy.deleteRecording(broadcast);
            RecordingStatus status = getRecordingStatusIfEnable(broadcast);
            // Unlike cancel, delete needs the status to be exactly NONE.
            if (status.getSingleRecordingStatus() != SingleRecordingStatus.NONE) {
                throw new PvrException("Couldn't delete single recording.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForBroadcast(broadcast.getId()), null);
        });
    }

    @Override
    public Completable cancelSeriesRecording(TvSeries series) {
        return Completable.fromAction(() -> {
            // Like the TvSeries schedule overload, this makes no feature check and needs the
            // series status to read NONE afterwards.
            pvrProxy.cancelSeriesRecording(series);
            if(pvrProxy.getSeriesRecordingStatus(series) != SeriesRecordingStatus.NONE){
                throw new PvrException("Couldn't cancel series recording.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(series.getId()), null);
        });
    }

    @Override
    public Completable cancelSeriesRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }
            if (!broadcast.isEpisode()) {
                throw new PvrException("Couldn't cancel series recording. Not an episode.");
            }
            pvrProxy.cancelSeriesRecording(broadcast);
            RecordingStatus status = getRecordingStatusIfEnable(broadcast);
            if (status.getSeriesRecordingStatus() != SeriesRecordingStatus.NONE) {
                throw new PvrException("Couldn't cancel series recording.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(broadcast.getSeriesId()), null);
        });
    }

    @Override
    public Completable deleteSeriesRecording(SeriesRecording seriesRecording) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(seriesRecording)) {
                throw new PvrException("PVR not enabled for series " + seriesRecording.getId());
            }
            pvrProxy.deleteSeriesRecording(seriesRecording);
            // The deletion is verified by fetching the series recording again through its first
            // episode. If any completed episode is still reported, the Completable fails.
            SeriesRecording recording = pvrProxy.getSeriesRecording(seriesRecording.getFirstEpisode());
            if (recording.hasCompletedEpisode()) {
                throw new PvrException("Couldn't delete series.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(seriesRecording.getId()), null);
        });
    }

    @Override
    public RecordingStatus getRecordingStatusIfEnable(Broadcast broadcast) throws PvrException {
        // When PVR is off, a freshly constructed RecordingStatus is returned without asking the
        // proxy. Inside the write actions above, the enabled check has already passed, so there
        // this method always reaches the proxy.
        if (!isPVREnabled(broadcast)) {
            return new RecordingStatus();
        }
        return pvrProxy.getRecordingStatus(broadcast);
    }

    @Override
    public Observable<RecordingStatus> getRecordingStatus(Broadcast broadcast) {
        // Observable.create reuses the one source object for every subscriber of the returned
        // Observable, and its work starts on each subscription.
        return Observable.create(new RecordingStatusObservable(app, broadcast));
    }

    @Override
    public Observable<Void> recordingSync() {
        return Observable.create(new PvrSyncObservable(app));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig moduleConfig, int offset, int limit) {
        return Observable.create(new RecordingCategoryContentObservable(app, moduleConfig, offset, limit));
    }

    @Override
    public Observable<Bookmark<Recording>> getLastPlayedEpisode(SeriesRecording series) {
        // Unlike the other sources, this one is built without the application.
        return Observable.create(new LastPlayedRecordingObservable(series));
    }

    @Override
    public Observable<SeriesRecordingStatus> getSeriesRecordingStatus(TvSeries series) {
        return Observable.create(new SeriesRecordingStatusObservable(app, series));
    }
}
