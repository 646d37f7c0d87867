/*
 * Plugs the VOD proxy and cache proxy from Components into BaseVodServiceHandler and gives the
 * purchased-titles update no action.
 */
package tv.caldelio.threeready.data.dorsafen.vod;

import android.app.Application;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.vod.VodCacheProxy;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.data.vod.BaseVodServiceHandler;

/**
 * Concrete implementation of {@link BaseVodServiceHandler} for VOD services.
 */
public class ProjectVodServiceHandler extends BaseVodServiceHandler {
    static final String TAG = LogTag.makeTag(ProjectVodServiceHandler.class);
    /**
     * Both proxies are looked up once, when the handler is built.
     */
    private final VodProxy vodProxy = Components.get(VodProxy.class);
    private final VodCacheProxy vodCacheProxy = Components.get(VodCacheProxy.class);

    public ProjectVodServiceHandler(Application app) {
        super(app);
    }

    /**
     * Overrides the base hook with an empty body, so calling it has no effect.
     */
    @Override
    public void updatePurchasedTitles() {
    }
}
