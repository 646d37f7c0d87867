/*
 * Startup step that waits on an IO thread for the middleware to report that device time is set,
 * capped at ten seconds, then finishes on the main thread. Completion, failure and timeout all end
 * the step the same way; only failures are logged. cancel disposes the wait through the
 * subscription captured in onSubscribe.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * Wait for device time to be set by middleware
 */
public class TimeSyncStep implements Step {

    /**
     * Max seconds to wait for time to be set
     */
    private static final int TIMEOUT_SECONDS = 10;
    static final String TAG = LogTag.makeTag(TimeSyncStep.class);

    private final MwHandler mwHandler;
    /**
     * Package-private and null until execute subscribes; cancel hands it to
     * RxUtils.disposeSilently.
     */
    Disposable disposable;

    public TimeSyncStep() {
        mwHandler = Components.get(MwHandler.class);
    }

    @Override
    public void execute(StepCallback callback) {
        // A Completable timeout bounds the whole wait: if waitTimeSet has not completed within 10
        // seconds, a TimeoutException reaches onError and the step finishes with the time possibly
        // still unset.
        mwHandler.waitTimeSet()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "Failed to wait until TIME_SET", e, Log.Level.Error);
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
        RxUtils.disposeSilently(disposable);
    }
}
