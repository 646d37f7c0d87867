package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base class for implementing an RxJava data source which dispatches data based on
 * Android content changes, through the use of a {@link android.database.ContentObserver}.
 *
 * <p />
 * By default it also unregisters the ContentObserver on cancel
 * NOTE: If you don't want this behavior, simply override the cancel() method, but don't forget to call the parent!
 *
 * @param <T> The type of item we will be dispatching on {@link ObservableEmitter#onNext}
 *
 * @see BaseCursorObservable
 */
public abstract class BaseContentObservable<T> implements ObservableOnSubscribe<T> {

    protected static final long SAMPLING_PERIOD_DISABLED = 0L;
    /**
     * One handler thread is shared by every instance; it is created lazily and started once.
     */
    private static final AtomicReference<Handler> SHARED_HANDLER = new AtomicReference<>(null);

    /**
     * Used to access data received from onSubscribe.
     * Use a "volatile" keyword without any synchronization as it will be made available to the other thread (data change source)
     * in a consistent manner as per the java.util.concurrent.atomic package documentation.
     *
     * https://docs.oracle.com/javase/8/docs/api/java/util/concurrent/atomic/package-summary.html
     */
    private volatile ObservableEmitter<T> emitter;
    protected final String TAG = LogTag.makeTag(getClass());
    protected final Context context;
    private final BaseContentObservable<T>.ChangeSource changeSource;
    private final AtomicBoolean registered = new AtomicBoolean(false);
    long changes = 0;

    public BaseContentObservable(Context context) {
        this.context = context;
        // The handler is fixed at construction, so an override of getThreadHandler must work
        // before the subclass fields are set.
        changeSource = new ChangeSource(getThreadHandler());
    }

    private static Handler getSharedThreadHandler() {
        Handler sharedHandler = BaseContentObservable.SHARED_HANDLER.get();

        if (sharedHandler == null) {
            final HandlerThread handlerThread = new HandlerThread(":ContentObserver");
            handlerThread.start();

            sharedHandler = new Handler(handlerThread.getLooper());
            // When two threads race, the loser quits its own thread and uses the winner's handler,
            // so only one thread stays alive.
            if (!BaseContentObservable.SHARED_HANDLER.compareAndSet(null, sharedHandler)) {
                handlerThread.getLooper().quit();
                sharedHandler = BaseContentObservable.SHARED_HANDLER.get();
            }
        }

        return sharedHandler;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;
        // Set-up the cancellable as the first thing in order to clear out the registered content observers
        emitter.setCancellable(this::cancel);

        Observable<Uri> sampledChanges = Observable.create(changeSource)
                .subscribeOn(Schedulers.computation());

        long samplingPeriod = getChangeSamplingPeriod();
        // Zero or a negative value turns sampling off. With 500, several changes within 500 ms
        // give one dispatch of the latest uri, and the final pending one is still emitted on
        // completion.
        if (samplingPeriod > 0) {
            sampledChanges = sampledChanges
                    .doOnNext(ignore -> changes++)
                    .sample(samplingPeriod, TimeUnit.MILLISECONDS, true)
                    .doOnNext(uri -> {
                        Log.v(TAG, "Got " + changes + " changes since last emission for " + uri);
                        changes = 0;
                    });
        }

        sampledChanges
                // Next steps should be performed on the io thread to not block the computation
                // scheduler since the flow can contain blockings calls.
                .observeOn(Schedulers.io())
                .subscribe(changeSource);
    }

    /**
     * Make sure we don't trigger a double observer registration,
     * and that we don't execute a calls immediately after a subscription has been canceled.
     */
    protected void registerObserver(Uri uri) {
        if (isCanceled(emitter)) {
            Log.d(TAG, "Cannot register observer, request already canceled.");
            return;
        }

        // getAndSet makes only the first caller register; each instance observes a single uri.
        if (!registered.getAndSet(true)) {
            Log.d(TAG, "registerObserver(uri[" + uri + "], notifyDescendant[" + true + "])");
            context.getContentResolver().registerContentObserver(uri, true, changeSource);
        } else {
            Log.w(TAG, "Redundant call to registerObserver(uri[" + uri + "], notifyDescendant[" + true + "])");
        }
    }

    /**
     * Make sure we don't trigger a double observer registration,
     * and that we don't execute a calls immediately after a subscription has been canceled.
     */
    protected void registerObserver(Uri uri, boolean notifyDescendants) {
        if (isCanceled(emitter)) {
            Log.d(TAG, "Cannot register observer, request already canceled.");
            return;
        }

        if (!registered.getAndSet(true)) {
            Log.d(TAG, "registerObserver(uri[" + uri + "], notifyDescendant[" + notifyDescendants + "])");
            context.getContentResolver().registerContentObserver(uri, notifyDescendants, changeSource);
        } else {
            Log.w(TAG, "Redundant call to registerObserver(uri[" + uri + "], notifyDescendant[" + notifyDescendants + "])");
        }
    }

    protected void unregisterObserver() {
        try {
            // getAndSet allows only one real unregister even when cancel and a subclass call run
            // together.
            if (registered.getAndSet(false)) {
                Log.d(TAG, "unregisterObserver()");
                context.getContentResolver().unregisterContentObserver(changeSource);
            } else {
                Log.d(TAG, "Redundant call to unregisterObserver()");
            }
        } catch (Exception exception) {
            // A failure here is logged and swallowed, so cancel goes on to dispose the change
            // source.
            Log.e(TAG, "Failed to unregister ContentObserver", exception);
        }
    }

    protected void cancel() {
        unregisterObserver();
        // Disposing the change pipeline stops queued changes reaching onChange after cancel.
        changeSource.dispose();
        this.emitter = null;
    }

    /**
     * Emits the error unless the request has been canceled.
     */
    protected void safeError(Exception exception) {
        // The volatile field is read into a local once, so a concurrent cancel cannot null it
        // between the check and the call.
        final ObservableEmitter<T> emitter = this.emitter;
        if (isCanceled(emitter)) {
            Log.d(TAG, "Cannot emit error, request has been canceled.");
            return;
        }

        emitter.onError(exception);
    }

    /**
     * Emits the data unless the request has been canceled.
     *
     * @see #safeError(Exception)
     */
    protected void safeNext(T data) {
        final ObservableEmitter<T> emitter = this.emitter;
        if (isCanceled(emitter)) {
            Log.d(TAG, "Cannot emit data, request has been canceled.");
            return;
        }

        emitter.onNext(data);
    }

    protected void safeComplete() {
        final ObservableEmitter<T> emitter = this.emitter;
        if (isCanceled(emitter)) {
            return;
        }

        emitter.onComplete();
    }

    protected boolean isCanceled(ObservableEmitter<T> emitter) {
        return emitter == null || emitter.isDisposed();
    }

    protected Handler getThreadHandler() {
        return getSharedThreadHandler();
    }

    /**
     * Abstract callback which is called when the data this observable is subscribed on changes.
     *
     * @param uri Uri which has changed.
     */
    protected abstract void onChange(Uri uri);

    private void dispatchChange(Uri uri) {
        // A change that is already queued can arrive after cancel; it is dropped here.
        if (isCanceled(emitter)) {
            Log.w(TAG, "Discarding content change, emitter already disposed for Uri: " + uri);
            return;
        }

        onChange(uri);
    }

    /**
     * Retrieve the sampling period or 0 to disable period sampling of changes.
     *
     * @see #subscribe(ObservableEmitter)
     *
     * @return The time in milliseconds to sample the change events by or
     * {@link #SAMPLING_PERIOD_DISABLED} if no sampling is to be applied. By default, sampling is disabled.
     */
    protected long getChangeSamplingPeriod() {
        return SAMPLING_PERIOD_DISABLED;
    }

    /**
     * Content observer used as an rx source of changes. The changes are consumed by the same
     * instance as an observer on the io scheduler, outside of the
     * {@link ContentObserver#onChange(boolean)} execution context.
     */
    private final class ChangeSource extends ContentObserver implements ObservableOnSubscribe<Uri>, Observer<Uri>, Disposable {

        /**
         * Starts as an empty disposable so dispose is valid before onSubscribe has run.
         */
        private Disposable disposable = Disposables.empty();
        private volatile ObservableEmitter<Uri> emitter;

        public ChangeSource(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback passes a null uri onward.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            ObservableEmitter<Uri> emitter = this.emitter;
            if (isCanceled(emitter)) {
                return;
            }

            emitter.onNext(uri);
        }

        @Override
        public void subscribe(ObservableEmitter<Uri> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.disposable = disposable;
        }

        @Override
        public void onNext(Uri uri) {
            BaseContentObservable.this.dispatchChange(uri);
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged; the change stream stops and no further changes are
            // dispatched.
            Log.e(TAG, "ContentObserver source failure", e);
        }

        @Override
        public void onComplete() {
            Log.w(TAG, "ContentObserver source completed?!");
        }

        @Override
        public void dispose() {
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        private boolean isCanceled(ObservableEmitter<Uri> emitter) {
            return emitter == null || emitter.isDisposed();
        }
    }
}
