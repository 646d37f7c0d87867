package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrHandler;

/**
 * Synchronises the recordings: notifies the observers of the recordings, which load them again,
 * then completes. Completes at once when PVR is disabled.
 */
public class PvrSyncObservable implements ObservableOnSubscribe<Void> {

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final Context context;

    public PvrSyncObservable(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        if (pvrHandler.isPVREnabled()) {
            // A null observer reaches every observer of the recordings URI, such as the content
            // observables that reload on change.
            context.getContentResolver().notifyChange(PvrContract.Recording.CONTENT_URI, null);
        }
        // RxJava 2 rejects null items, so an Observable of Void can only signal completion or an
        // error.
        emitter.onComplete();
    }
}
