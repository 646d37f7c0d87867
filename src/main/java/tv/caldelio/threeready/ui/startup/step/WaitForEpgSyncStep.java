/*
 * Startup step that waits for the EPG synchronization to finish, bounded by the EPG cache sync
 * timeout from app settings, then finishes on the main thread. CallbackObserver ends the step on
 * completion and on failure or timeout alike, so startup continues even without EPG data.
 * CallbackObserver also stores the subscription in the outer disposable field for cancel.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;

public class WaitForEpgSyncStep implements Step {

    static final String TAG = LogTag.makeTag(WaitForEpgSyncStep.class);

    private final TvHandler tvHandler;
    private final AppSettings appSettings;
    Disposable disposable = Disposables.empty();

    public WaitForEpgSyncStep() {
        tvHandler = Components.get(TvHandler.class);
        appSettings = Components.get(AppSettings.class);
    }

    @Override
    public void execute(StepCallback callback) {
        tvHandler.waitForEpgSync()
                .timeout(appSettings.getEpgCacheSyncTimeout(TimeUnit.SECONDS), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver(callback));
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }

    /**
     * Non-static inner class so that onSubscribe can write the step's disposable field.
     */
    private final class CallbackObserver implements CompletableObserver {
        private final StepCallback callback;

        public CallbackObserver(StepCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onComplete() {
            callback.onFinished();
        }

        @Override
        public void onError(Throwable e) {
            // Skip any issues. Just start the app.
            Log.e(TAG, "Failed to wait for EPG synchronisation.", e);
            callback.onFinished();
        }
    }
}
