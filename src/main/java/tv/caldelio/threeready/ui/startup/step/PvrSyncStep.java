/*
 * Startup step that runs the PVR recording synchronization on an IO thread and finishes when the
 * stream completes, fails or times out. Emitted items carry no data and are ignored; only
 * termination matters. Errors, including the timeout, are logged and still finish the step.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * Synchronize the PVR recording data.
 */

public class PvrSyncStep implements Step {
    static final String TAG = LogTag.makeTag(PvrSyncStep.class);

    private final PvrHandler mPvrHandler = Components.get(PvrHandler.class);
    /**
     * Assigned in onSubscribe and used by cancel to stop the sync.
     */
    private Disposable mDisposable;

    @Override
    public void execute(StepCallback callback) {
        Log.d(TAG, "execute pvr sync");

        // An Observable timeout counts from subscription to the first item and then between items.
        // A sync that keeps emitting at least every 20 seconds may therefore run longer than 20
        // seconds in total.
        mPvrHandler.recordingSync()
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Skip
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Could not synchronize the pvr data.", e);
                        callback.onFinished();
                    }

                    @Override
                    public void onComplete() {
                        callback.onFinished();
                    }
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(mDisposable);
    }
}
