package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Completes once the EPG has been synchronised: at once when a broadcast sync time is stored,
 * otherwise when the sync time is written.
 */
public class WaitForEpgSyncObservable extends BaseContentObservable<Long> {

    public WaitForEpgSyncObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
        super.subscribe(emitter);

        // Registered before the first check, so a sync finishing in between is not missed.
        registerObserver(Settings.lastBroadcastSyncTime.getContentUri());
        checkSyncTime();
    }

    @Override
    protected void onChange(Uri uri) {
        checkSyncTime();
    }

    private void checkSyncTime() {
        try {
            // The default of 0 stands for no sync stored yet.
            long lastSyncTime = Settings.lastBroadcastSyncTime.get(context, 0L);
            // Only a positive time emits and completes. Zero keeps waiting for the next change of
            // the setting.
            if (lastSyncTime > 0) {
                safeNext(lastSyncTime);
                safeComplete();
            }
        } catch (Exception e) {
            // A failed read of the setting ends the stream with the error rather than waiting
            // forever.
            safeError(e);
        }
    }
}
