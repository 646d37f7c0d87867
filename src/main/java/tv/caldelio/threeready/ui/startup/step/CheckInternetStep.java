/*
 * Waits for the internet checker to report a connected state before finishing the startup step. A
 * source registers itself as a state listener and triggers a silent check; if no connected state
 * arrives within ten seconds, the timeout disposes that source and subscribes a second one that
 * triggers a forced check instead. Each source removes its listener when its emitter terminates or
 * is disposed. The step callback is reached only through onComplete, which follows a connected
 * report.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;

/**
 * Waits until the internet connection is available.
 * A silent check is triggered first; if no connection is reported within the timeout,
 * a forced check is triggered. The step cannot finish while there is no connection.
 */
public class CheckInternetStep implements Step {
    static final String TAG = LogTag.makeTag(CheckInternetStep.class);

    private final InternetChecker internetChecker = Components.get(InternetChecker.class);

    /**
     * Ten seconds expressed in milliseconds (10000), matching the MILLISECONDS unit passed to
     * timeout.
     */
    private static final long AVAILABLE_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    /**
     * Starts empty so cancel can run before execute; replaced by the observer's onSubscribe.
     */
    Disposable disposable = Disposables.empty();

    @Override
    public void execute(StepCallback callback) {
        Log.all(TAG, "Checking network connectivity");
        // The fallback source has no timeout of its own, so after the forced check the step waits
        // until a connected state is reported.
        Completable.create(new StartCheckSource())
                .subscribeOn(Schedulers.io())
                .timeout(AVAILABLE_TIMEOUT, TimeUnit.MILLISECONDS, Completable.create(new TimeoutCheckSource()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckInternetObserver(callback));
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }

    private final class CheckInternetObserver implements CompletableObserver {

        private final StepCallback stepCallback;

        public CheckInternetObserver(StepCallback stepCallback) {
            this.stepCallback = stepCallback;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Recorded so cancel disposes whichever source is active, which also runs that
            // source's listener removal.
            CheckInternetStep.this.disposable = disposable;
        }

        @Override
        public void onComplete() {
            stepCallback.onFinished();
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged here; the step callback is not called on this path.
            Log.all(TAG, "Failed to check connectivity", e, Log.Level.Error);
        }
    }

    private abstract class InternetCheckSource implements CompletableOnSubscribe, ConnectivityStateChangeReceiver.OnStateChangedListener {
        CompletableEmitter emitter;

        @Override
        public void subscribe(CompletableEmitter emitter) throws Exception {
            // A subscription already disposed before subscribe runs registers no listener, so none
            // is left behind.
            if (emitter.isDisposed()) {
                return;
            }
            this.emitter = emitter;
            // The cancellable runs when the emitter completes or is disposed, including when the
            // timeout switches to the fallback, so each source removes its own listener.
            emitter.setCancellable(this::dispose);
            internetChecker.addStateChangedListener(this);
            // The listener is added before the check is triggered so a result reported right away
            // is not missed.
            triggerCheck();
        }

        protected abstract void triggerCheck();

        @Override
        public void onStateChanged(boolean connected) {
            // Disconnected reports are ignored; the source keeps waiting for a later connected
            // one.
            if (connected && emitter != null && !emitter.isDisposed()) {
                emitter.onComplete();
            }
        }

        public void dispose() {
            internetChecker.removeStateChangedListener(this);
        }
    }

    private final class StartCheckSource extends InternetCheckSource {
        @Override
        protected void triggerCheck() {
            internetChecker.checkInternetSilently();
        }
    }

    private final class TimeoutCheckSource extends InternetCheckSource {

        @Override
        protected void triggerCheck() {
            internetChecker.checkInternetForced();
        }
    }

}
