/*
 * Listens on the local broadcast channel for two update events: a reboot being needed and an
 * update failing. A reboot-needed event is turned into an update urgency and passed to the
 * navigator, which shows the matching apply dialog. A failure event makes the navigator show a
 * failure notification.
 */
package tv.caldelio.threeready.ui.update.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.receivers.BaseLocalBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.middleware.generic.update.SystemUpdateConstants;
import tv.caldelio.threeready.middleware.generic.update.UpdateUrgency;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Receiver to intercept and handle the system updates.
 */
public class SystemUpdateReceiver extends BaseLocalBroadcastReceiver {

    static final String TAG = LogTag.makeTag(SystemUpdateReceiver.class);

    @Override
    public IntentFilter getIntentFilter() {
        // Only these two actions are registered, so the default branch in onReceive covers only
        // unexpected deliveries.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SystemUpdateConstants.SYSTEM_UPDATE_REBOOT_NEEDED);
        intentFilter.addAction(SystemUpdateConstants.SYSTEM_UPDATE_FAILED);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The action is logged before the null check, so intents without an action still leave a
        // trace.
        Log.d(TAG, "System update received. action [" + action + "]");
        if (action == null) {
            return;
        }

        switch (action) {
            case SystemUpdateConstants.SYSTEM_UPDATE_REBOOT_NEEDED:
                // The urgency arrives as a name string extra; when no urgency is resolved from it,
                // Automatic is used.
                UpdateUrgency actionUrgency = UpdateUrgency.findByName(intent.getStringExtra(SystemUpdateConstants.EXTRA_URGENCY));
                if (actionUrgency == null) {
                    // Fallback
                    actionUrgency = UpdateUrgency.Automatic;
                }
                // The navigator is looked up for each event rather than kept in a field.
                Navigator navigator = Components.get(Navigator.class);
                navigator.showSystemUpdateApplyDialog(actionUrgency);
                break;

            case SystemUpdateConstants.SYSTEM_UPDATE_FAILED:
                Components.get(Navigator.class).showSystemUpdateFailedNotification();
                break;

            default:
                Log.d(TAG, "Unsupported SystemUpdateReceiver action [" + action + "]");
        }
    }
}
