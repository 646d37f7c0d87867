package tv.caldelio.threeready.data.generic.observable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * An abstract rx observable on subscribe which handles the broadcast registering for the provided
 * IntentFilters and unregisters the receiver on cancellation. Also takes care that all the
 * received events are processed sequential.
 */
public abstract class BaseBroadcastObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    protected final String TAG = LogTag.makeTag(getClass());

    protected final Context context;
    protected ObservableEmitter<T> emitter;
    private boolean registered;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Make sure no broadcast is received in parallel.
            synchronized (this) {
                onBroadcastReceived(intent);
            }
        }
    };

    private final Cancellable cancellable = new Cancellable() {
        @Override
        public void cancel() throws Exception {
            // Unregistering comes before the emitter is cleared, so no broadcast is handled after
            // cancel.
            unregisterReceiver();
            emitter = null;
        }
    };

    public BaseBroadcastObservableOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;

        // Subclasses call registerReceiver after this, because it needs the emitter that has just
        // been stored.
        emitter.setCancellable(cancellable);
    }

    /**
     * Register the BroadcastReceiver for the provided IntentFIlter if not already registered.
     */
    protected void registerReceiver(IntentFilter intentFilter) {
        // The lock on the outer instance keeps registration and cancellation from racing, so the
        // receiver is registered at most once.
        synchronized (BaseBroadcastObservableOnSubscribe.this) {
            ObservableEmitter<T> emitter = this.emitter;
            // Registration is skipped after cancel, so a late call cannot leave a receiver that is
            // never removed.
            if (!registered && emitter != null && !emitter.isDisposed()) {
                Log.d(TAG, "Register broadcast receiver.");

                context.registerReceiver(broadcastReceiver, intentFilter);
                registered = true;
            }
        }
    }

    /**
     * Unregister the BroadcastReceiver if registered.
     */
    protected void unregisterReceiver() {
        synchronized (BaseBroadcastObservableOnSubscribe.this) {

            if (registered) {
                Log.d(TAG, "Unregister broadcast receiver.");

                // The registered flag guards this call, so repeated calls do not unregister twice.
                context.unregisterReceiver(broadcastReceiver);
                registered = false;
            }
        }
    }

    /**
     * Called if a broadcast is received.
     * @param intent Broadcast intent instance.
     */
    protected abstract void onBroadcastReceived(Intent intent);
}
