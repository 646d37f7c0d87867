/*
 * Wraps each RecommendationProxy call in an Observable. On each subscription the Observable calls
 * the proxy on the subscribing thread, emits a single DataSource holding the result and then
 * completes. The proxy is fetched from Components when the handler is created.
 */
package tv.caldelio.threeready.data.dorsafen.recommendation;

import android.util.Pair;

import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.recommendation.RecommendationHandler;
import tv.caldelio.threeready.api.recommendation.RecommendationProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;

public class ProjectRecommendationHandler implements RecommendationHandler {

    private final RecommendationProxy recommendationProxy = Components.get(RecommendationProxy.class);

    @Override
    public Observable<DataSource<VodItem>> getRelatedContentById(String id, int limit) {
        // Nothing is fetched until subscription, and every new subscription calls the proxy again.
        // An IOException thrown by the proxy reaches the subscriber through onError, because
        // Observable.create catches exceptions thrown in its lambda.
        return Observable.create(emitter -> {
            List<VodItem> similarItems = recommendationProxy.getRelatedContentById(id, limit);
            emitter.onNext(new DataSource<>(similarItems));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<VodItem>> getRecoByTags(ModuleConfig moduleConfig, int offset, int limit) {
        return Observable.create(emitter -> {
            // This call alone returns a Pair; its Integer is passed to DataSource as a separate
            // first argument, next to the item list.
            Pair<Integer, List<VodItem>> pair = recommendationProxy.getRecoByTags(moduleConfig.getDataSource(), offset, limit);
            emitter.onNext(new DataSource<>(pair.first, pair.second));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<VodItem>> getRecoRandom(ModuleConfig moduleConfig, int offset, int limit) {
        return Observable.create(emitter -> {
            List<VodItem> recoItems = recommendationProxy.getRecoRandom(moduleConfig.getDataSource(), offset, limit);
            emitter.onNext(new DataSource<>(recoItems));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<VodItem>> getRecoLists(ModuleConfig moduleConfig, String id, boolean byAvailability, int limit) {
        return Observable.create(emitter -> {
            // The module's data source, the id, the availability flag and the limit are passed to
            // the proxy unchanged.
            List<VodItem> recoItems = recommendationProxy.getRecoLists(moduleConfig.getDataSource(), id, byAvailability, limit);
            emitter.onNext(new DataSource<>(recoItems));
            emitter.onComplete();
        });
    }
}
