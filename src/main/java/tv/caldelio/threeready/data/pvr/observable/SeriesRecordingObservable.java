/*
 * Follows the series recording linked to a broadcast. On subscribe it watches the recording uri of
 * the broadcast's series id and emits the current series recording, and each change emits a fresh
 * read from PvrProxy. A null read emits nothing, so subscribers see no item until a series
 * recording exists. Errors go to safeError.
 */
package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits the series recording of the broadcast's series, on subscribe and again whenever a
 * recording of that series changes. Nothing is emitted while the series has no recording.
 */
public class SeriesRecordingObservable extends BaseContentObservable<SeriesRecording> {

    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);
    private final Broadcast broadcast;

    public SeriesRecordingObservable(Context context, Broadcast broadcast) {
        super(context);
        this.broadcast = broadcast;
    }

    @Override
    public void subscribe(ObservableEmitter<SeriesRecording> emitter) throws Exception {
        super.subscribe(emitter);

        // The observer is keyed on the series id, while the lookup takes the whole broadcast, so a
        // change to any recording of that series re-runs the lookup.
        registerObserver(PvrContract.buildRecordingUriForSeries(broadcast.getSeriesId()));
        emitSeriesRecording();
    }

    @Override
    protected void onChange(Uri uri) {
        emitSeriesRecording();
    }

    private void emitSeriesRecording() {
        try {
            SeriesRecording seriesRecording = pvrProxy.getSeriesRecording(broadcast);
            if (seriesRecording != null) {
                safeNext(seriesRecording);
            }
        } catch (Exception e) {
            safeError(e);
        }
    }
}
