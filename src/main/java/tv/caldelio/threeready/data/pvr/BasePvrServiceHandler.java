package tv.caldelio.threeready.data.pvr;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.pvr.PvrHandler;

/**
 * Base of the PVR service handlers: background maintenance of the user's recordings.
 */
public abstract class BasePvrServiceHandler implements Component {

    /**
     * Package-private and named after the concrete subclass.
     */
    final String TAG = LogTag.makeTag(getClass());

    /**
     * Resolved when the handler is constructed, so PvrHandler must already be registered with
     * Components.
     */
    protected final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    /**
     * Update the cached recordings of the user.
     */
    public abstract void updateRecordings();
}
