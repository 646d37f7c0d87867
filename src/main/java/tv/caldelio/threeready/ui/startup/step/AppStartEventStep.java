/*
 * Stores a freshly generated random UUID as the app session id on an IO thread, then reports back
 * on the main thread. The step finishes on both success and failure, so a storage error never
 * holds up the startup sequence, and cancel disposes a write that is still pending.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class AppStartEventStep implements Step {
    private static final String TAG = LogTag.makeTag(AppStartEventStep.class);

    /**
     * Resolved when the step is constructed, but the activity is read from it only when the
     * background action runs.
     */
    private final Navigator navigator = Components.get(Navigator.class);

    /**
     * Set by execute and used only by cancel to stop a pending write.
     */
    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        // Set the app session id to a random UUID for app startup events
        disposable = Completable.fromAction(()-> Session.appSessionId.put(navigator.getActivity()
                .getApplicationContext(), UUID.randomUUID().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            Log.all(TAG, "App session id generated.");
                            callback.onFinished();
                        }
                        , e -> {
                            Log.all(TAG, "Could not generate the app session id.", Log.Level.Error);
                            // A failed write is only logged and still finishes the step, so
                            // startup continues even though no new id was stored.
                            callback.onFinished();
                        });
    }

    @Override
    public void cancel() {
        // Runs the interface's default cancel behaviour before disposing the pending write.
        Step.super.cancel();

        RxUtils.disposeSilently(disposable);
    }
}
