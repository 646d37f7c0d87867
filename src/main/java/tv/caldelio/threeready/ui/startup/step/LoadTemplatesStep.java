/*
 * Startup step that runs the main-template caching job and finishes once the job completes or
 * fails, logging which happened. No result is used, only completion, and a failure does not stop
 * startup. The Disposable from subscribe is stored so that cancel can stop a caching run that is
 * still in progress.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.RailsBuilderHandler;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;

public class LoadTemplatesStep implements Step {
    private static final String TAG = LogTag.makeTag(LoadTemplatesStep.class);

    /**
     * Empty until execute runs, so cancel does nothing before then; each execute overwrites it
     * with the new subscription.
     */
    private Disposable disposable = Disposables.empty();
    private final RailsBuilderHandler railsBuilderHandler = Components.get(RailsBuilderHandler.class);

    @Override
    public void execute(final StepCallback callback) {
        disposable = railsBuilderHandler.cacheMainTemplates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    Log.all(TAG, "Main templates were loaded");
                    callback.onFinished();
                }, throwable -> {
                    Log.all(TAG, "Loading template hierarchy failed", throwable, Log.Level.Error);
                    callback.onFinished();
                });
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
