package tv.caldelio.threeready.data.dorsafen.tv.observable

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread

import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.util.concurrent.atomic.AtomicReference

import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable

/**
 * Base class for TV input change observers to reuse threading configuration.
 */
@SuppressLint("NewApi")
abstract class BaseTifObserver(context: Context) : BaseContentObservable<Boolean>(context),
    Observer<Boolean>, Disposable {
    /**
     * Holds the upstream subscription so dispose() and isDisposed() can act on it from any thread.
     */
    private val disposable = AtomicReference<Disposable>()

    /**
     * Subscribe for the external data update callbacks in the target background thread.
     */
    @Throws(Exception::class)
    override fun subscribe(e: ObservableEmitter<Boolean>) {
        // The emitter is set up before the content observer is registered, so early change
        // callbacks have somewhere to go.
        super.subscribe(e)
        registerObserver(uri)
    }

    companion object {
        private val TIF_HANDLER = AtomicReference<Handler>()

        val sharedTifHandler: Handler
            get() {
                var handler = TIF_HANDLER.get()
                if (handler != null) {
                    return handler
                }

                // Lazily creates one process-wide handler thread shared by all TIF observers; the
                // loop repeats only if the winner's handler could not be read back.
                do {
                    val thread = HandlerThread(":TifObserver")
                    thread.start()
                    handler = Handler(thread.looper)
                    // Another thread already created the shared handler, drop ours
                    if (!TIF_HANDLER.compareAndSet(null, handler)) {
                        handler.looper.quit()
                        handler = TIF_HANDLER.get()
                    }
                } while (handler == null)

                return handler
            }
    }

    /**
     * Shared handler used to process TIF data change callbacks in a common background thread.
     *
     * @return A handler instance that can be used to process data change callbacks in one thread.
     */
    override fun getThreadHandler(): Handler {
        return sharedTifHandler
    }

    override fun onChange(uri: Uri) {
        Log.all(TAG, "Reacting to TIF data change for uri[$uri]")
        // Only signals that something changed; subscribers decide what to reload.
        safeNext(true)
    }

    override fun onSubscribe(d: Disposable) {
        Log.d(TAG, "Listening for changes on uri[$uri]")
        // Replaces and disposes any previous subscription held here.
        DisposableHelper.set(disposable, d)
    }

    override fun onError(e: Throwable) {
        // Errors are only logged, so the observer does not retry on its own.
        Log.all(TAG, "Failed to react to TIF data change for uri[$uri]", e, Log.Level.Error)
    }

    override fun onComplete() {
        Log.all(
            TAG,
            "Completed?! reactions to TIF data change for uri[$uri]",
            Log.Level.Warn
        )
    }

    override fun dispose() {
        DisposableHelper.dispose(disposable)
    }

    override fun isDisposed(): Boolean {
        return DisposableHelper.isDisposed(disposable.get())
    }

    /**
     * Content that the specific observer should react to.
     *
     * @return The URI to watch for changes.
     */
    protected abstract val uri: Uri
}
