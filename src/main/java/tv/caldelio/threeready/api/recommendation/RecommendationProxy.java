/*
 * Blocking counterpart of RecommendationHandler. It takes a ModuleDataSource where the handler
 * takes a ModuleConfig, and it returns lists instead of DataSource objects.
 */
package tv.caldelio.threeready.api.recommendation;

import android.util.Pair;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Backend access of the recommendations. Blocking calls.
 */
public interface RecommendationProxy extends Component {

    /**
     * Returns only items, with no total count to page by.
     */
    List<VodItem> getRelatedContentById(String id, int limit) throws IOException;

    /**
     * @return The total count and the items of the page.
     */
    Pair<Integer, List<VodItem>> getRecoByTags(ModuleDataSource moduleDataSource, int offset, int limit) throws IOException;

    /**
     * Unlike getRecoByTags, returns no total, so a caller cannot tell how many pages remain.
     */
    List<VodItem> getRecoRandom(ModuleDataSource moduleDataSource, int offset, int limit) throws IOException;

    /**
     * byAvailability is passed as it is, together with the id and the limit.
     */
    List<VodItem> getRecoLists(ModuleDataSource moduleDataSource, String id, boolean byAvailability, int limit) throws IOException;
}
