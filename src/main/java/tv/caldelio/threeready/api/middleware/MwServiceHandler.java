package tv.caldelio.threeready.api.middleware;

import tv.caldelio.lib.di.Component;

/**
 * Middleware work done by the background service.
 */
public interface MwServiceHandler extends Component {

    /**
     * Returns nothing, so no result is reported back to the caller.
     */
    void checkSystemUpdate();

    void applySystemUpdate();
}
