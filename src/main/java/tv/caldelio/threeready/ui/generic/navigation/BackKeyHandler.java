package tv.caldelio.threeready.ui.generic.navigation;

import android.app.Activity;
import android.content.Context;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;

/**
 * The class is used to configure back key specific behaviours
 */

public class BackKeyHandler implements Component {
    /**
     * Handles the back key event from home screen
     * @param context - activity context
     * @return true to block back, false to allow.
     */
    public boolean blockBackFromHome(Context context) {
        // Back from home is blocked only when the device is offline and has no channels in offline
        // mode.
        FeatureControl featureControl = Components.get(FeatureControl.class);

        return featureControl.isOffline() && !featureControl.isOfflineWithChannels();
    }


    /**
     * Handles the back key press as long click.
     *
     * @param activity current activity
     * @return True if the key event was used. False was not used.
     */
    public boolean onLongClick(Activity activity) {
        // When this app is the default launcher a long back press is not consumed here.
        if (!DeviceUtils.isDefaultLauncher(activity.getApplicationContext())) {
            // Back as long press display home when the app is not the default launcher.
            Components.get(Navigator.class).showHome();
            return true;
        }
        return false;
    }

    /**
     * Option to allow back key if no other screen is available from player screen
     * @return true to allowed back from player screen, false otherwise
     */
    public boolean goBackFromPlayer() {
        // Always false, so back from the player screen is never allowed by this handler.
        return false;
    }
}
