/*
 * Implements the middleware service callbacks by passing each one straight to the MwProxy
 * component, which is looked up once when the handler is created.
 */
package tv.caldelio.threeready.data.dorsafen.mw;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.middleware.MwServiceHandler;

public class ProjectMwServiceHandler implements MwServiceHandler {

    private final MwProxy mwProxy = Components.get(MwProxy.class);

    @Override
    public void checkSystemUpdate() {
        mwProxy.checkSystemUpdates(false, false, false);
    }

    @Override
    public void applySystemUpdate() {
        mwProxy.applySystemUpdate();
    }

}
