package tv.caldelio.threeready.data.dorsafen.api.gms;

import android.app.Application;

import tv.caldelio.threeready.data.gms.BaseGmsHandler;

/**
 * Dorsafen gms service expose handler which can be used to interact with content management apis.
 *
 */
public class GmsHandler extends BaseGmsHandler {

    /**
     * Adds nothing to the base handler; all behaviour comes from BaseGmsHandler.
     */
    public GmsHandler(Application application) {
        super(application);
    }

}
