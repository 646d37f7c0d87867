/*
 * Recreates the activity held by the Navigator component whenever the system time zone changes.
 * One static receiver instance is registered and unregistered through the two static helpers.
 * Unregistering needs the same context that registered it; unregistering an instance that was
 * never registered makes the platform throw.
 */
package tv.caldelio.threeready.ui.generic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 *
 * Broadcast receiver which listens to TimeZone settings change.
 */
public class TimeZoneChangedReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.makeTag(TimeZoneChangedReceiver.class);
    /**
     * A single shared instance, so the object given to registerReceiver is the same one later
     * given to unregisterReceiver.
     */
    private static final TimeZoneChangedReceiver INSTANCE = new TimeZoneChangedReceiver();

    public static void registerReceiver(Context context) {
        context.registerReceiver(INSTANCE, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
    }

    public static void unRegisterReceiver(Context context) {
        context.unregisterReceiver(INSTANCE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter already limits delivery to this action; the check also screens out intents
        // with any other action.
        if(Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())){
            // Looked up per broadcast: each new activity registers a navigator of its own.
            MainActivity mainActivity = Components.get(Navigator.class).getActivity();
            // With no activity there is nothing to recreate, so the change is only logged.
            if(mainActivity != null) {
                mainActivity.recreate();
            } else {
                Log.d(TAG, "Not handling TimeZone changed without Activity");
            }
        }
    }
}
