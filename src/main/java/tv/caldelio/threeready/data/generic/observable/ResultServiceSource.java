package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.generic.ResultIntentService;

/**
 * Class which can be subscribed on to send an intent to a service and retrieve result.
 */
public abstract class ResultServiceSource implements SingleOnSubscribe<Bundle>, CompletableOnSubscribe {
    /**
     * Handler running on the background where the result of the service intent will be received.
     */
    private static final AtomicReference<Handler> SHARED_HANDLER = new AtomicReference<>(null);
    /**
     * TAG used for the log.
     */
    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * Android context used to send the intent to a service.
     */
    protected final Context context;

    /**
     * Constructor of the result service source.
     * Initializes the helper with the required context object.
     *
     * @param context The android context used to send the intent to the service.
     */
    public ResultServiceSource(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // Lets the same request be used as a Completable: a successful result completes and the
        // bundle is dropped.
        subscribe(new CompletableEmitterAdapter(emitter));
    }

    @Override
    public void subscribe(SingleEmitter<Bundle> emitter) throws Exception {
        // Do nothing if the subscriber called the dispose method on the emitter.
        if (emitter.isDisposed()) {
            return;
        }

        // All result callbacks are delivered on one shared background thread, not the subscriber's
        // thread.
        Handler handler = getThreadHandler();
        Callback callback = new Callback(handler, emitter);

        Intent intent = buildIntent();
        // The service reports back through this receiver; buildIntent need not add it itself.
        intent.putExtra("android.intent.extra.RESULT_RECEIVER", callback);

        context.startService(intent);
    }

    /**
     * Get a handler which runs always on a background thread.
     *
     * @return Background handler.
     */
    private static Handler getThreadHandler() {
        // Lazily creates the shared handler thread once per process and reuses it afterwards.
        Handler handler = SHARED_HANDLER.get();
        if (handler != null) {
            return handler;
        }

        HandlerThread thread = new HandlerThread(":ResultService");
        thread.start();

        handler = new Handler(thread.getLooper());
        // If two threads race, the loser quits its own looper so only one background thread
        // survives, then returns the winner's handler.
        if (!SHARED_HANDLER.compareAndSet(null, handler)) {
            // The handler was set by an other thread.
            // Finish this handlers thread
            handler.getLooper().quit();

            // Retrieve shared instance
            handler = SHARED_HANDLER.get();
        }

        return handler;
    }

    /**
     * Build the intent which should be sent to a service.
     * The created intent doesn't have to contain the extra result receiver.
     *
     * @return New instance of the intent.
     */
    protected abstract Intent buildIntent();

    /**
     * Adapter which exposes a completable emitter as a single emitter.
     *
     * @param <T> The type of the value what the subscriber observes.
     */
    private static final class CompletableEmitterAdapter<T> implements SingleEmitter<T> {

        private final CompletableEmitter actual;

        public CompletableEmitterAdapter(CompletableEmitter actual) {
            this.actual = actual;
        }

        @Override
        public void setDisposable(Disposable disposable) {
            actual.setDisposable(disposable);
        }

        @Override
        public void setCancellable(Cancellable cancellable) {
            actual.setCancellable(cancellable);
        }

        @Override
        public boolean isDisposed() {
            return actual.isDisposed();
        }

        @Override
        public boolean tryOnError(Throwable throwable) {
            // Reports false after disposal instead of delivering the error, matching the
            // tryOnError contract.
            if (actual.isDisposed()) {
                return false;
            }

            actual.onError(throwable);
            return true;
        }

        @Override
        public void onError(Throwable throwable) {
            actual.onError(throwable);
        }

        @Override
        public void onSuccess(T ignore) {
            // The value is discarded because a Completable carries no item.
            actual.onComplete();
        }
    }

    /**
     * Receiver of the service response.
     * It notifies the emitter about the item and result of the send intent request.
     */
    private static final class Callback extends ResultReceiver {

        /**
         * Emitter which should be notified about the result of the send intent request.
         */
        private final AtomicReference<SingleEmitter<Bundle>> emitter;

        /**
         * Constructor of the result receiver.
         *
         * @param handler Handler where the callback will receive the result of the request.
         * @param emitter Emitter which should be notified about the result of the request.
         */
        public Callback(Handler handler, SingleEmitter<Bundle> emitter) {
            super(handler);

            this.emitter = new AtomicReference<>(emitter);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle data) {
            // getAndSet(null) guarantees the emitter is notified at most once even if results
            // arrive repeatedly.
            SingleEmitter<Bundle> emitter = this.emitter.getAndSet(null);
            // If the emitter already received an item or disposed don't notify it.
            if (emitter == null || emitter.isDisposed()) {
                return;
            }

            // Any code other than RESULT_CODE_SUCCESS is treated as an error.
            if (resultCode == ResultIntentService.RESULT_CODE_SUCCESS) {
                // Observed result of the request.
                emitter.onSuccess(data);
            } else {
                // Error result received.
                try {
                    // The service may attach the thrown exception under "extra.EXCEPTION"; a null
                    // bundle or wrong type lands in the catch below.
                    Exception exception = (Exception) data.getSerializable(ResultIntentService.RESULT_EXTRA_EXCEPTION);
                    if (exception == null) {
                        // Insert empty exception to signal that the result was an error.
                        exception = new Exception();
                    }

                    emitter.onError(exception);
                } catch (Exception exc) {
                    // Failed to retrieve thrown exception.
                    emitter.onError(exc);
                }
            }
        }
    }
}
