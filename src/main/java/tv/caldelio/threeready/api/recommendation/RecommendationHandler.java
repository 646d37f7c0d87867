/*
 * Reactive access to recommendations, each call emitting a DataSource of VOD items.
 */
package tv.caldelio.threeready.api.recommendation;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Reactive access to the recommendations.
 */
public interface RecommendationHandler extends Component {

    /**
     * Has no offset, so it yields only the first page of at most limit items.
     */
    Observable<DataSource<VodItem>> getRelatedContentById(String id, int limit);

    Observable<DataSource<VodItem>> getRecoByTags(ModuleConfig moduleConfig, int offset, int limit);

    Observable<DataSource<VodItem>> getRecoRandom(ModuleConfig moduleConfig, int offset, int limit);

    /**
     * Also has no offset, so only one page up to limit is requested.
     */
    Observable<DataSource<VodItem>> getRecoLists(ModuleConfig moduleConfig, String id, boolean byAvailability, int limit);
}
