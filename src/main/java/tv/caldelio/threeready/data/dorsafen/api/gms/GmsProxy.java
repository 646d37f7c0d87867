package tv.caldelio.threeready.data.dorsafen.api.gms;

import android.app.Application;

import tv.caldelio.threeready.data.gms.BaseGmsProxy;

/**
 * Dorsafen proxy client, which can be used to interact with gms api.
 *
 */
public class GmsProxy extends BaseGmsProxy {

    /**
     * Adds nothing to the base proxy; all behaviour comes from BaseGmsProxy.
     */
    public GmsProxy(Application app) {
        super(app);
    }

}
