package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base class for implementing an RxJava data source which dispatches data based on
 * Android content changes, through the use of a {@link android.database.ContentObserver}.
 *
 * <p />
 * By default it also unregisters the ContentObserver on cancel.
 *
 * @param <T> The type of item we will be dispatching on {@link ObservableEmitter#onNext}
 *
 */
@Deprecated
public abstract class BaseContentObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    static final String TAG = LogTag.makeTag(BaseContentObservableOnSubscribe.class);

    protected final Context context;

    protected ObservableEmitter<T> emitter;

    /**
     * Callbacks arrive on the main looper, but each change is handled on io.
     */
    final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            // Handle the change on the io scheduler instead of the main thread.
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // This lock is the enclosing instance, shared by every change, so changes are
                    // serialized against each other.
                    synchronized (BaseContentObservableOnSubscribe.this) {

                        // The emitter is not cleared in this class, so the check stops nothing
                        // after cancel unless a subclass clears it.
                        if (emitter == null) {
                            Log.e(TAG, "Could not handle content change. Emitter already disposed. Uri : " + uri);
                            return;
                        }

                        BaseContentObservableOnSubscribe.this.onChange(uri, emitter);
                    }
                }
            });
        }
    };

    /**
     * Cancelling only unregisters the observer; the emitter reference is kept.
     */
    private Cancellable cancellable = this::unregisterObserver;

    public BaseContentObservableOnSubscribe(Context context) {
        this.context = context;
    }

    protected void registerObserver(Context context, Uri uri) {
        synchronized (BaseContentObservableOnSubscribe.this) {
            ObservableEmitter<T> emitter = this.emitter;
            // Registration is skipped before subscribe or after disposal. There is no flag, so
            // repeated calls can register the same observer more than once.
            if (emitter != null && !emitter.isDisposed()) {
                context.getContentResolver().registerContentObserver(uri, true, contentObserver);
            }
        }
    }

    protected void registerObserver(Context context, Uri uri, boolean observeSubUris) {
        synchronized (BaseContentObservableOnSubscribe.this) {
            ObservableEmitter<T> emitter = this.emitter;
            if (emitter != null && !emitter.isDisposed()) {
                context.getContentResolver().registerContentObserver(uri, observeSubUris, contentObserver);
            }
        }
    }

    protected void unregisterObserver(Context context) {
        synchronized (BaseContentObservableOnSubscribe.this) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;
        emitter.setCancellable(cancellable);
    }

    protected void unregisterObserver() {
        unregisterObserver(context);
    }

    /**
     * Abstract callback which is called when the data this observable is subscribed on changes.
     * @param uri Uri which has changed.
     */
    protected abstract void onChange(Uri uri, ObservableEmitter<T> emitter);
}
