/*
 * Loads the config on an IO thread, takes its first emission and, on the main thread, hands it to
 * the application so config-dependent components are initialised, then finishes the step. Errors,
 * including a source that completes without emitting, are logged and still finish the step, so
 * startup goes on without initialising those components. cancel disposes the subscription recorded
 * in onSubscribe.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

public class LoadConfigStep implements Step {

    private static final String TAG = LoadConfigStep.class.getCanonicalName();
    /**
     * Set in onSubscribe and used only by cancel.
     */
    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {

        final ConfigHandler configHandler = Components.get(ConfigHandler.class);

        // firstOrError turns the stream into a single: the first config wins, later emissions are
        // dropped, and an empty stream yields a NoSuchElementException.
        configHandler.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(new SingleObserver<Config>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   disposable = d;
                               }

                               // The application is cast to ComponentsInitializer, so it has to
                               // implement that interface for this call to succeed.
                               @Override
                               public void onSuccess(Config config) {
                                   ((ComponentsInitializer) configHandler.getApp()).initConfigDependentComponents(config);
                                   Log.all(TAG, "LoadConfigStep success");
                                   callback.onFinished();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.all(TAG, "Could not load the config.", e, Log.Level.Error);
                                   // Failure is logged and still finishes the step, so the startup
                                   // sequence is not held up by a missing config.
                                   callback.onFinished();
                               }
                           }
                );
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
