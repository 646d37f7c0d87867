/*
 * Extends the base step selection with the FTI flow and the two offline flow types, and passes
 * every other flow type to the base class. It also supplies the dialog that the base class shows
 * when the internet connection is lost.
 */
package tv.caldelio.threeready.ui.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.FTIStepCreator;
import tv.caldelio.threeready.api.startup.OfflineStepCreator;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.notification.InternetNotificationDialog;

/**
 * Manage the startup flow steps, including the FTI and offline flows.
 */

public class StartupFlow extends FlavoredStartupFlow implements Component {

    private final OfflineStepCreator offlineStepCreator = Components.get(OfflineStepCreator.class);
    private final FTIStepCreator ftiStepCreator = Components.get(FTIStepCreator.class);

    @Override
    protected void buildSteps() {
        switch (flowType) {
            case Fti:
                Log.all(TAG, "Build FTI startup flow.");
                buildSteps(ftiStepCreator);
                break;
            // Both offline types share one creator, so they build the same steps.
            case NoInternetOffline:
            case NoAuthenticatedOffline:
                Log.all(TAG, "Build Offline startup flow.");
                buildSteps(offlineStepCreator);
                break;
            default:
                // StandBy, Configuration, Normal and any remaining type are resolved by the base
                // switch.
                super.buildSteps();
        }
    }

    @Override
    protected AlertDialog buildInternetAlertDialog() {
        return InternetNotificationDialog.newInstance(false);
    }
}
