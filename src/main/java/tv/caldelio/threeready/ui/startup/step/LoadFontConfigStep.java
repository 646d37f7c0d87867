/*
 * Fetches the font configurations, takes the first emitted array and hands it to the application
 * on the main thread to initialise fonts, then finishes the step. The fetch is bounded by the
 * query timeout from the app settings, in seconds. A timeout, an error or an empty source is
 * logged and the step still finishes, and cancel disposes the subscription recorded in
 * onSubscribe.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

public class LoadFontConfigStep implements Step {
    private static final String TAG = LoadFontConfigStep.class.getCanonicalName();

    private Disposable disposable;

    private final AppSettings appSettings = Components.get(AppSettings.class);

    @Override
    public void execute(StepCallback callback) {

        // With a query timeout of 20, no first array within 20 seconds of subscribing gives a
        // TimeoutException, which reaches onError after firstOrError.
        Components.get(ConfigHandler.class).getFontConfigs()
                .timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(new SingleObserver<FontConfig[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(FontConfig[] configs) {
                        // The application is cast to ComponentsInitializer, so it must implement
                        // that interface for the fonts to be applied.
                        Log.all(TAG, "Font config loaded.");
                        ((ComponentsInitializer) Components.get(ConfigHandler.class)
                                .getApp()).initFontConfigs(configs);
                        callback.onFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "Failed to load the from config", e, Log.Level.Error);
                        // Failure still finishes the step; the fonts are then not initialised by
                        // this step.
                        callback.onFinished();
                    }
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
