/*
 * Asks the navigator to show the player surface and finishes the startup step once the navigator
 * reports back. SurfaceCallback adapts the navigator's finished and failed callbacks into a
 * Completable, and ResultObserver relays the outcome to the step callback on the main thread. A
 * failure report counts as completion, so the step finishes whether or not the surface was set up.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step to handle the player initialisation.
 * This step is responsible to initialise the player,
 * but not responsible for playing anything.
 */
public class InitPlayerStep implements Step {
    static final String TAG = LogTag.makeTag(InitPlayerStep.class);

    private final Navigator navigator = Components.get(Navigator.class);

    /**
     * Starts empty so the first onSubscribe can dispose it without a null check.
     */
    Disposable disposable = Disposables.empty();

    @Override
    public void execute(StepCallback callback) {
        // Subscribing on the main thread makes showPlayerSurface get called from the main thread.
        Completable.create(new SurfaceCallback())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Converts the {@link StepCallback} to an {@link CompletableEmitter} source.
     */
    private final class SurfaceCallback implements StepCallback, CompletableOnSubscribe {

        /**
         * Checked together with isDisposed in onFinished so a report after completion or disposal
         * emits nothing.
         */
        CompletableEmitter emitter;

        @Override
        public void subscribe(CompletableEmitter emitter) {
            this.emitter = emitter;

            navigator.showPlayerSurface(this);
        }

        @Override
        public void onFinished() {
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onComplete();
            }
        }

        @Override
        public void onFailed() {
            // Failure is treated as completion so player problems do not block startup.
            onFinished();
        }
    }

    private final class ResultObserver implements CompletableObserver {

        private final StepCallback callback;

        public ResultObserver(StepCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Disposes the subscription from an earlier execute so only the latest one can finish
            // the step.
            InitPlayerStep.this.disposable.dispose();
            InitPlayerStep.this.disposable = disposable;
        }

        @Override
        public void onComplete() {
            Log.all(TAG, "Player Initialised.");
            callback.onFinished();
        }

        @Override
        public void onError(Throwable e) {
            Log.all(TAG, "Failed to initialise player", e, Log.Level.Error);
            callback.onFinished();
        }
    }
}
