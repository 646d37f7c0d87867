/*
 * Answers queries for cached purchased VODs; the query returns an empty list for every offset and
 * limit.
 */
package tv.caldelio.threeready.data.dorsafen.vod;

import android.app.Application;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.VodCacheProxy;

/**
 * Manage the access to the cached purchased vods.
 */
public class ProjectVodCacheProxy implements VodCacheProxy {
    private static final String TAG = LogTag.makeTag(ProjectVodCacheProxy.class);

    private final Application app;

    public ProjectVodCacheProxy(Application app) {
        this.app = app;
    }

    @Override
    public List<? extends ContentItem> queryPurchasedVods(int offset, int limit) {
        // Collections.emptyList is immutable, so callers cannot add items to the returned list.
        return Collections.emptyList();
    }
}
