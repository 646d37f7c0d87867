package tv.caldelio.threeready.data.search.resolver;

import io.reactivex.Observable;
import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.search.SearchHandler;

/**
 * Resolves the search modules: a module whose "type" filter is "channel" searches the cached
 * channels, every other type searches the content of the backend.
 */
public class SearchDataSourceResolver implements Component {

    private static final String FILTER_TYPE = "type";
    private static final String TYPE_CHANNEL = "channel";

    private final SearchHandler searchHandler = Components.get(SearchHandler.class);

    /**
     * Returns a raw Observable, because the two searches may emit different item types.
     */
    public Observable resolve(ModuleConfig config, int offset, int limit) {
        // Missing params or a missing filter leave the type null, which falls through to the
        // content search.
        String type = config.getDataSource().getParams() != null
                ? config.getDataSource().getParams().getFilter(FILTER_TYPE)
                : null;

        // The constant comes first, so a null type is safe. The match ignores case.
        if (TYPE_CHANNEL.equalsIgnoreCase(type)) {
            return searchHandler.getChannelSearchResults(config, offset, limit);
        }
        return searchHandler.getContentSearchResults(config, offset, limit);
    }
}
