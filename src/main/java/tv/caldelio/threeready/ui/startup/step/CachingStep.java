/*
 * Runs the config handler's caching work on an IO thread, bounded by the query timeout from the
 * app settings, and finishes the step on the main thread. Completion, any error and a timeout all
 * end in onFinished, so caching can fail without stopping startup. cancel disposes the
 * subscription recorded in onSubscribe.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

public class CachingStep implements Step {
    /**
     * Uses the canonical class name as log tag, unlike the steps that build theirs with
     * LogTag.makeTag.
     */
    private static final String TAG = CachingStep.class.getCanonicalName();

    private Disposable disposable;

    private final AppSettings appSettings = Components.get(AppSettings.class);

    @Override
    public void execute(StepCallback callback) {
        // The timeout is in seconds: a query timeout of 30 gives caching 30 seconds before a
        // TimeoutException reaches onError.
        Components.get(ConfigHandler.class).performCaching()
                .subscribeOn(Schedulers.io())
                .timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept only so cancel can dispose the running caching work.
                        disposable = d;
                        Log.all(TAG, "Caching step.");
                    }

                    // Emitted items carry no data; only the terminal event decides when the step
                    // finishes.
                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "Could not finish caching.", e, Log.Level.Error);
                        callback.onFinished();
                    }

                    @Override
                    public void onComplete() {
                        Log.all(TAG, "Caching completed.");
                        callback.onFinished();
                    }
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
