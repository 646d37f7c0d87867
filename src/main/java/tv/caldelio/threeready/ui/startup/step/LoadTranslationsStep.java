/*
 * Startup step that takes the first set of cached translations and waits at most the configured
 * query timeout for it. It then installs that set in the Translator on the main thread. Timeouts
 * and load errors are logged and the step finishes anyway, so the app can start without
 * translations.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class LoadTranslationsStep implements Step {

    private static final String TAG = LogTag.makeTag(LoadTranslationsStep.class);

    private Disposable disposable = Disposables.empty();

    @Override
    public void execute(StepCallback callback) {
        AppSettings settings = Components.get(AppSettings.class);
        Components.get(ConfigHandler.class)
                .loadCachedTranslations()
                .firstOrError()
                .timeout(settings.getQueryTimeout(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Map<String, Map<String, String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous subscription first means a second execute cancels
                        // the earlier load instead of leaving it running alongside the new one.
                        disposable.dispose();
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Map<String, Map<String, String>> map) {
                        Components.get(Translator.class).setTranslations(map);
                        Log.all(TAG, "Finished loading translations");
                        callback.onFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "Failed to load translations", e, Log.Level.Error);
                        callback.onFinished();
                    }
                });
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
