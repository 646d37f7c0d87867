/*
 * Startup step that refreshes the cached translations and finishes on the main thread once the
 * update completes, fails or exceeds the configured query timeout. Failures are logged and do not
 * stop startup. The current subscription is kept so that cancel can end it.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;

public class UpdateTranslationsStep implements Step {

    private static final String TAG = LogTag.makeTag(UpdateTranslationsStep.class);

    private Disposable disposable = Disposables.empty();

    @Override
    public void execute(StepCallback callback) {
        AppSettings settings = Components.get(AppSettings.class);
        Components.get(ConfigHandler.class)
                .updateCachedTranslations()
                .timeout(settings.getQueryTimeout(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposes any earlier update before storing the new one, so calling
                        // execute twice leaves only the latest subscription live.
                        disposable.dispose();
                        disposable = d;
                    }

                    @Override
                    public void onComplete() {
                        Log.all(TAG, "Finished updating translations");
                        callback.onFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.all(TAG, "Failed to updated translations", e, Log.Level.Error);
                        callback.onFinished();
                    }
                });
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
