/*
 * Receives connectivity-change broadcasts and passes each one on to a single registered listener.
 * getIntentFilter supplies the connectivity-action filter used to register this receiver. The
 * listener is held only through a WeakReference, so registering does not keep it alive. After
 * removal, or once the listener is garbage-collected, broadcasts are only logged.
 */
package tv.caldelio.threeready.api.generic.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.lang.ref.WeakReference;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;

public class NetworkChangeReceiver extends BaseBroadcastReceiver implements Component  {

    static final String TAG = LogTag.makeTag(NetworkChangeReceiver.class);

    private final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * A single slot: adding a listener replaces the previous one, and null means no listener.
     */
    WeakReference<NetworkChangeListener> listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Network has changed. " + intent);

        // Invoke listeners
        if( listener != null && listener.get() != null ) {
            // The listener receives no intent details, only the notice that the network changed.
            listener.get().onNetworkChange();
        }
    }

    public void addConnectivityChangeListener(NetworkChangeListener listenerImpl) {
        listener = new WeakReference<>(listenerImpl);
    }

    public void removeConnectivityChangeListener(){
        listener = null;
    }

    public interface NetworkChangeListener {

        /**
         * Called when network has changed.
         */
        void onNetworkChange();
    }

    @Override
    public IntentFilter getIntentFilter() {
        return intentFilter;
    }
}
