/*
 * Runs the final startup work on an IO thread and then, on the main thread, tells the main
 * activity that startup has finished before finishing the step. Subclasses extend
 * executeBackground for extra background work and handleComplete for the main-thread part. A
 * failure in the background work is logged and the completion path runs anyway.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Performs the remaining background tasks of the startup
 * and then notifies the activity that the startup has finished.
 */
public class FlavoredStartupCompletedStep implements Step {
    private static final String TAG = LogTag.makeTag(FlavoredStartupCompletedStep.class);

    protected final Navigator navigator = Components.get(Navigator.class);
    /**
     * Captured at construction, so the navigator must already hold the activity when the step is
     * created.
     */
    protected final MainActivity activity = navigator.getActivity();

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        disposable = Completable.fromAction(this::executeBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> handleComplete(callback), e -> {
                    Log.e(TAG, "Failed to complete startup", e);
                    handleComplete(callback);
                });
    }

    /**
     * Runs on an IO thread; overrides should call super so the restart flag is still cleared.
     */
    protected void executeBackground() {
        Settings.appRestartNeeded.put(activity, false);
    }

    /**
     * Called on the main thread after both success and failure, so the activity hears of the
     * finished startup either way.
     */
    protected void handleComplete(StepCallback callback) {
        activity.onStartupFinished();
        callback.onFinished();
    }

    @Override
    public void cancel() {
        Step.super.cancel();

        RxUtils.disposeSilently(disposable);
    }
}
