package tv.caldelio.threeready.api.home;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;

/**
 * Backend access for the content of the home rails. Blocking calls.
 */
public interface HomeProxy extends Component {

    /**
     * Blocking, like every method here, so it must run off the main thread. Backend failures reach
     * the caller as IOException.
     */
    List<BaseContentItem> getCategoryContent(ModuleDataSource source, int offset, int limit) throws IOException;

    List<BaseContentItem> getOpenTvCategoryContent(ModuleDataSource module, int offset, int size) throws IOException;

    /**
     * Varargs: one id, several ids or an array may be passed.
     */
    List<Series<? extends ContentItem>> getSeriesById(String... seriesIds) throws IOException;

    List<? extends BaseContentItem> getTitlesById(String... ids) throws IOException;

    /**
     * @return The bookmark (ms) kept in memory for the item, else the one saved at the backend.
     */
    long getMemoryOrSavedBookmark(ContentItem playable) throws IOException;

    /**
     * @return The bookmark (ms) saved at the backend for the item.
     */
    long getSavedBookmark(ContentItem playable) throws IOException;

    DataSource<BaseContentItem> getTvSeriesRecommendations(String seriesID) throws IOException;

    DataSource<BaseContentItem> getCategoryTvSeries(String id) throws IOException;
}
