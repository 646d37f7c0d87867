package tv.caldelio.threeready.api.search;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Synchronous access to the search of the backend, for the in-app and the voice search.
 */
public interface SearchProxy extends Component {

    /**
     * Blocking backend call; a failure ends in IOException.
     */
    List<SearchSuggestion> searchSuggestions(String term) throws IOException;

    /**
     * @return One page of results for the term and type filter of the data source.
     */
    DataSource<BaseContentItem> searchContent(ModuleDataSource dataSource, int offset, int limit) throws IOException;

    /**
     * The voice searches declare no IOException, unlike the in-app searches above.
     */
    List<BaseContentItem> voiceSearchSeries(SearchTerm searchTerm, int pageSize);

    /**
     * Only the movie search takes an offset; series and programs give the first pageSize items.
     */
    List<BaseContentItem> voiceSearchMovies(SearchTerm searchTerm, int offset, int pageSize);

    List<BaseContentItem> voiceSearchPrograms(SearchTerm searchTerm, int pageSize);

    /**
     * @return The content to play for a voice "play" request, or null when none matches.
     */
    ContentItem voiceSearchPlayContent(SearchTerm searchTerm);
}
