package tv.caldelio.threeready.api.generic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receiver of the broadcasts sent inside the application through the {@link LocalBroadcastManager}.
 */
public abstract class BaseLocalBroadcastReceiver extends BroadcastReceiver {

    /**
     * @return The filter of the broadcasts to receive.
     */
    public abstract IntentFilter getIntentFilter();

    /**
     * Start receiving the local broadcasts of the filter.
     */
    public void registerReceiver(Context context) {
        // This registers with the application-wide LocalBroadcastManager instance, so these
        // broadcasts never leave the process.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, getIntentFilter());
    }

    /**
     * Stop receiving the local broadcasts.
     */
    public void unregisterReceiver(Context context) {
        // Unlike the system-wide receiver, no flag is kept here. LocalBroadcastManager does
        // nothing when the receiver is not registered.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
