/*
 * Keeps a subscriber informed of one broadcast's recording status. On subscribe it registers a
 * content observer on that broadcast's recording uri and emits the current status, and every
 * change notification reads and emits it again. A null status is skipped rather than emitted, and
 * a read failure ends the stream through safeError.
 */
package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits the recording status of the broadcast, on subscribe and again whenever the recording of
 * the broadcast changes. With PVR disabled the status is the empty one.
 */
public class RecordingStatusObservable extends BaseContentObservable<RecordingStatus> {

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final Broadcast broadcast;

    public RecordingStatusObservable(Context context, Broadcast broadcast) {
        super(context);
        this.broadcast = broadcast;
    }

    @Override
    public void subscribe(ObservableEmitter<RecordingStatus> emitter) throws Exception {
        super.subscribe(emitter);

        // The observer is keyed on this broadcast's id, so only changes to its own recording
        // trigger a new read.
        registerObserver(PvrContract.buildRecordingUriForBroadcast(broadcast.getId()));
        emitStatus();
    }

    @Override
    protected void onChange(Uri uri) {
        emitStatus();
    }

    private void emitStatus() {
        try {
            RecordingStatus status = pvrHandler.getRecordingStatusIfEnable(broadcast);
            if (status != null) {
                safeNext(status);
            }
        } catch (Exception e) {
            safeError(e);
        }
    }
}
