/*
 * Supplies the screen-on and screen-off reactions for FlavoredPowerStateReceiver. Screen on starts
 * the middleware service to apply a system update that was postponed. Screen off asks
 * ForegroundStarter to keep the app in the foreground, using the main activity intent from
 * ActivityIntentSupplier.
 */
package tv.caldelio.threeready.ui.generic.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.core.util.Consumer;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.ForegroundStarter;
import tv.caldelio.threeready.data.mw.MwService;
import tv.caldelio.threeready.ui.generic.utils.ActivityIntentSupplier;

/**
 * Listens and reacts to power state value changes.
 */
public class PowerStateReceiver extends FlavoredPowerStateReceiver {

    /**
     * The callback is handed unchanged to the superclass.
     */
    public PowerStateReceiver(Consumer<Boolean> onPowerStateChanged) {
        super(onPowerStateChanged);
    }

    @Override
    protected void handleScreenOn(Context context) {
        // Apply the system update that was postponed.
        boolean updatePending = Settings.applyUpdatePending.get(context, false);
        // The flag reads as false when it has never been stored, so no service is started in that
        // case.
        if (updatePending) {
            Log.d(TAG, "Applying delayed system update.");
            Intent applyUpdate = MwService.buildApplySystemUpdateIntent(context);
            context.startService(applyUpdate);
        }
    }

    @Override
    protected void handleScreenOff(Context context) {
        // Ensure the foreground state with the main activity intent.
        ForegroundStarter.ensureForeground(context, true,
                new ActivityIntentSupplier(context).get());
    }
}
