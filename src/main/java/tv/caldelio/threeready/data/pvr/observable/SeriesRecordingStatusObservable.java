/*
 * Publishes the recording status of a TV series. On subscribe it registers on the series recording
 * uri and emits once, and every change repeats the read. Each read first asks PvrHandler whether
 * PVR applies to this series, and only then asks PvrProxy for the status. Errors end the stream
 * through safeError.
 */
package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits the recording status of the series, on subscribe and again whenever a recording of the
 * series changes. With PVR disabled for the series the status is NONE.
 */
public class SeriesRecordingStatusObservable extends BaseContentObservable<SeriesRecordingStatus> {

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);
    private final TvSeries series;

    public SeriesRecordingStatusObservable(Context context, TvSeries series) {
        super(context);
        this.series = series;
    }

    @Override
    public void subscribe(ObservableEmitter<SeriesRecordingStatus> emitter) throws Exception {
        super.subscribe(emitter);

        registerObserver(PvrContract.buildRecordingUriForSeries(series.getId()));
        emitStatus();
    }

    @Override
    protected void onChange(Uri uri) {
        emitStatus();
    }

    private void emitStatus() {
        try {
            // When PVR is off for the series, NONE is emitted without asking the proxy. Only a
            // null from the proxy is dropped, so the disabled case always yields a value.
            SeriesRecordingStatus status = pvrHandler.isPVREnabled(series)
                    ? pvrProxy.getSeriesRecordingStatus(series)
                    : SeriesRecordingStatus.NONE;
            if (status != null) {
                safeNext(status);
            }
        } catch (Exception e) {
            safeError(e);
        }
    }
}
