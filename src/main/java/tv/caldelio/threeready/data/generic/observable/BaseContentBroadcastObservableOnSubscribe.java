package tv.caldelio.threeready.data.generic.observable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base class for implementing an RxJava data source which dispatches data based on
 * Android content and broadcast changes.
 *
 * The BroadcastReceiver is also unregistered when the content observer is unregistered.
 */
public abstract class BaseContentBroadcastObservableOnSubscribe<T> extends BaseContentObservableOnSubscribe<T> {

    /**
     * This static TAG hides the static TAG of BaseContentObservableOnSubscribe.
     */
    static final String TAG = LogTag.makeTag(BaseContentBroadcastObservableOnSubscribe.class);

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Make sure no broadcast is received in parallel.
            synchronized (this) {
                onBroadcastReceived(intent);
            }
        }
    };

    private boolean isRegistered;

    public BaseContentBroadcastObservableOnSubscribe(Context context) {
        super(context);
    }

    /**
     * Register the BroadcastReceiver for the provided IntentFIlter if not already registered.
     */
    protected void registerReceiver(IntentFilter intentFilter) {
        synchronized (BaseContentBroadcastObservableOnSubscribe.this) {

            // The emitter is read directly here, without a local copy, unlike the other base
            // class.
            if (!isRegistered && emitter != null && !emitter.isDisposed()) {
                Log.d(TAG, "Register broadcast receiver.");

                context.registerReceiver(broadcastReceiver, intentFilter);
                isRegistered = true;
            }
        }
    }

    /**
     * Unregister the BroadcastReceiver if registered.
     */
    protected void unregisterReceiver() {
        synchronized (BaseContentBroadcastObservableOnSubscribe.this) {

            if (isRegistered) {
                Log.d(TAG, "Unregister broadcast receiver.");

                context.unregisterReceiver(broadcastReceiver);
                isRegistered = false;
            }
        }
    }

    @Override
    protected void unregisterObserver() {
        // The content observer is removed first, then the receiver; cancelling the subscription
        // therefore removes both.
        super.unregisterObserver();
        unregisterReceiver();
    }

    /**
     * Called if a broadcast is received.
     * @param intent Broadcast intent instance.
     */
    protected abstract void onBroadcastReceived(Intent intent);
}
