package tv.caldelio.threeready.api.generic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Broadcast receiver which knows the broadcasts it listens to.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * @return The filter of the broadcasts to receive.
     */
    public abstract IntentFilter getIntentFilter();

    /**
     * Start receiving the broadcasts of the filter.
     */
    public void registerReceiver(Context context) {
        context.registerReceiver(this, getIntentFilter());
    }

    /**
     * Stop receiving the broadcasts.
     */
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }
}
