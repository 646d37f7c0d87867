/*
 * Starts work through the foreground KeeperService: ensureForeground asks it to possibly bring an
 * activity to front, and startService has it start the given service.
 */
package tv.caldelio.threeready.data.generic;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class to start services through the foreground {@link KeeperService}.
 *
 */
public class ForegroundStarter {

    public static void ensureForeground(Context context, boolean fromStandby, Intent activityIntent) {
        KeeperService.startForeground(context, fromStandby, activityIntent);
    }

    public static void startService(Context context, Intent serviceIntent) {
        KeeperService.proxyIntent(context, serviceIntent);
    }
}
