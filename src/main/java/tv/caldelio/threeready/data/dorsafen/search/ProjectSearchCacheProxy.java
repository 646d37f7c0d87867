package tv.caldelio.threeready.data.dorsafen.search;

import android.app.Application;

/**
 * Provide a search implementation for project.
 */
public class ProjectSearchCacheProxy extends BaseSearchCacheProxy {

    public ProjectSearchCacheProxy(Application application) {
        super(application);
    }
}
