package tv.caldelio.threeready.data.vod;

import android.app.Application;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.vod.VodServiceHandler;

/**
 * Base of the VOD service handlers, run by {@link VodService}.
 */
public abstract class BaseVodServiceHandler implements VodServiceHandler {

    /**
     * getClass() gives the runtime subclass, so each handler logs under its own tag.
     */
    final String TAG = LogTag.makeTag(getClass());
    protected final Application app;

    public BaseVodServiceHandler(Application app) {
        this.app = app;
    }
}
