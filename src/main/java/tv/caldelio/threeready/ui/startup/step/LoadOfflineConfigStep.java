/*
 * Startup step that reads the stored configuration on an IO thread. Back on the main thread, it
 * hands the first config emitted to the app's initializer so that config-dependent components are
 * built. Success and failure both end the step through the callback, so a missing or unreadable
 * config is only logged and startup continues. The subscription is kept in a field so that cancel
 * can drop a load that is still pending.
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
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * Step which defines loading of config from the storage
 */
public class LoadOfflineConfigStep implements Step {

    private static final String TAG = LogTag.makeTag(LoadOfflineConfigStep.class);

    /**
     * Set in onSubscribe, so it stays null until execute has subscribed; cancel relies on it to
     * stop the pending load.
     */
    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        ConfigHandler configHandler = Components.get(ConfigHandler.class);

        // firstOrError takes only the first config emitted; if the source completes without
        // emitting, onError is called instead and the step still finishes.
        configHandler.getOfflineConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(new SingleObserver<Config>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Config config) {
                        ((ComponentsInitializer) configHandler.getApp()).initConfigDependentComponents(config);
                        Log.all(TAG, "LoadConfigStep success");
                        callback.onFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "Could not load the config.", e, Log.Level.Error);
                        callback.onFinished();
                    }
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
