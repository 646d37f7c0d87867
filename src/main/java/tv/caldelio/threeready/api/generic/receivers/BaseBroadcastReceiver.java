package tv.caldelio.threeready.api.generic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Broadcast receiver which knows the broadcasts it listens to.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered; this flag stops such a call from ever being made.
     */
    private boolean registered = false;

    /**
     * @return The filter of the broadcasts to receive.
     */
    public abstract IntentFilter getIntentFilter();

    /**
     * Start receiving the broadcasts of the filter.
     */
    public void registerReceiver(Context context) {
        // The registered flag makes repeated calls harmless, so callers may register or
        // unregister without knowing the current state.
        if (!registered) {
            context.registerReceiver(this, getIntentFilter());
            // Set only after registration returns, so a failed registration leaves the flag false
            // and a later call tries again.
            registered = true;
        }
    }

    /**
     * Stop receiving the broadcasts.
     */
    public void unregisterReceiver(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
