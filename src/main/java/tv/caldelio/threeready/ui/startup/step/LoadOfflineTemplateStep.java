/*
 * Startup step that loads the stored template hierarchy off the main thread and passes it to the
 * app's initializer to build the main pages, then finishes. A load failure is logged and the step
 * still finishes, so startup is not blocked by missing templates. The returned Disposable is kept
 * so that cancel can stop the load.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.RailsBuilderHandler;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;

public class LoadOfflineTemplateStep implements Step {

    private static final String TAG = LogTag.makeTag(LoadOfflineTemplateStep.class);
    private final RailsBuilderHandler railsBuilderHandler = Components.get(RailsBuilderHandler.class);
    /**
     * Starts as an empty Disposable so that cancel before execute has something to dispose instead
     * of null.
     */
    private Disposable disposable = Disposables.empty();

    @Override
    public void execute(StepCallback callback) {
        disposable = railsBuilderHandler.getOfflineTemplateHierarchy()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(templateHierarchy -> {
                    Log.all(TAG, "Offline template hierarchy loaded with success");
                    ((ComponentsInitializer)railsBuilderHandler.getApp()).initMainPages(templateHierarchy);
                    callback.onFinished();
                }, throwable -> {
                    Log.all(TAG, "Loading offline template hierarchy failed", throwable, Log.Level.Error);
                    callback.onFinished();
                });
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
