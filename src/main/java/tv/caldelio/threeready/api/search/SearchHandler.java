/*
 * Reactive in-app search: suggestions for a typed word, plus paged channel and content results for
 * the search module.
 */
package tv.caldelio.threeready.api.search;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Reactive access to the in-app search.
 */
public interface SearchHandler extends Component {

    /**
     * Emits the suggestion list once for the word.
     */
    Single<List<SearchSuggestion>> searchSuggestions(String word);

    /**
     * Pages the channel matches by offset and limit for the module's query.
     */
    Observable<DataSource<TvChannel>> getChannelSearchResults(ModuleConfig module, int offset, int limit);

    /**
     * Pages the non-channel content matches the same way.
     */
    Observable<DataSource<BaseContentItem>> getContentSearchResults(ModuleConfig module, int offset, int limit);
}
