package tv.caldelio.threeready.data.generic.helper;

import android.os.Looper;

import java.util.Collection;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Helper methods for the RxJava streams used across the application.
 */
public class RxUtils {

    private RxUtils() {
    }

    /**
     * Sets up the schedulers of the application. The main thread scheduler posts asynchronous
     * messages, so the emissions delivered on the main thread are not held back by the vsync
     * barrier.
     */
    public static void initSchedulers() {
        // Must run before AndroidSchedulers.mainThread() is first used, because the handler is
        // applied only when that scheduler is created. The default scheduler passed in is ignored.
        // The argument true selects asynchronous messages.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(
                callable -> AndroidSchedulers.from(Looper.getMainLooper(), true));
    }

    /**
     * Subscribe on the computation scheduler and deliver the results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applyComputationSchedulers() {
        // subscribeOn moves the upstream work to the computation pool. observeOn then delivers
        // every item and terminal event on the main thread.
        return upstream -> upstream
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Dispose the given disposables. Null entries are skipped.
     */
    public static void disposeSilently(Disposable... disposables) {
        if (disposables == null) {
            return;
        }

        for (Disposable disposable : disposables) {
            // Skipping disposed entries makes repeated calls harmless.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Dispose every disposable in the collection. Null entries are skipped.
     */
    public static void disposeSilently(Collection<? extends Disposable> disposables) {
        if (disposables == null) {
            return;
        }

        for (Disposable disposable : disposables) {
            // Each element goes through the varargs overload, so null elements are skipped there.
            disposeSilently(disposable);
        }
    }

    /**
     * @return True if the emitter is missing or its downstream is already disposed.
     */
    public static boolean isDisposed(ObservableEmitter<?> emitter) {
        // A missing emitter counts as disposed, so callers stop emitting instead of failing.
        return emitter == null || emitter.isDisposed();
    }
}
