package tv.caldelio.threeready.api.search;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Search in the locally stored channels.
 */
public interface SearchCacheProxy extends Component {

    /**
     * @return The channel to play for a voice "play" request, or null when none matches.
     */
    TvChannel voiceSearchPlayTvChannel(SearchTerm searchTerm);

    /**
     * Searches the stored channels only, so unlike SearchProxy it declares no IOException.
     */
    List<TvChannel> voiceSearchTvChannels(SearchTerm searchTerm, int offset, int limit);

    /**
     * The term and filter come from the data source; offset and limit page the result.
     */
    List<TvChannel> searchTvChannels(ModuleDataSource dataSource, int offset, int limit);
}
