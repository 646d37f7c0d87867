package tv.caldelio.threeready.data.dorsafen.api.gms;

import android.app.Application;

import tv.caldelio.threeready.data.gms.BaseGmsCacheProxy;

/**
 * Dorsafen cache proxy client for the gms api.
 *
 */
public class GmsCacheProxy extends BaseGmsCacheProxy {

    /**
     * Adds nothing to the base gms cache proxy.
     */
    public GmsCacheProxy(Application app) {
        super(app);
    }
}
