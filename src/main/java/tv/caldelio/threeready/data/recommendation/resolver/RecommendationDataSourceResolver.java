/*
 * Maps a module config to a recommendation stream. It builds a URI from the data source's service
 * (authority) and request method (path) and matches it against four routes registered in the
 * constructor. Each route calls a different RecommendationHandler method, and unmatched requests
 * give null.
 */
package tv.caldelio.threeready.data.recommendation.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.RelatedContentModuleDataSource;
import tv.caldelio.threeready.api.recommendation.RecommendationHandler;

/**
 * This class resolves the data sources to the correct content for recommendations.
 *
 */

public class RecommendationDataSourceResolver implements Component {

    public enum RecoListsType {
        MONOLIST("MONOLIST"),
        MULTILIST("MULTILIST");

        String typeName;

        RecoListsType(String typeName) {
            this.typeName = typeName;
        }
    }

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final RecommendationHandler recommendationHandler = Components.get(RecommendationHandler.class);

    /**
     * These match codes only need to stay distinct for the switch in resolve; related content sits
     * at 100 and the reco routes at 200 and up.
     */
    interface UriId {
        int RELATED_CONTENT_BY_ID = 100;
        int RECO_BY_TAGS = 200;
        int RECO_RANDOM = 201;
        int RECO_LISTS = 202;
    }

    public RecommendationDataSourceResolver() {
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(), "similars", UriId.RELATED_CONTENT_BY_ID);
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(), "reco_by_tags", UriId.RECO_BY_TAGS);
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(), "reco_random", UriId.RECO_RANDOM);
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(), "reco_lists", UriId.RECO_LISTS);
    }

    public Observable resolve(ModuleConfig config, int offset, int limit) {

        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        switch (uriMatcher.match(uri)) {
            case UriId.RECO_BY_TAGS:
                return recommendationHandler.getRecoByTags(config, offset, limit);
            case UriId.RELATED_CONTENT_BY_ID:
                // A similars request must carry a RelatedContentModuleDataSource, otherwise this
                // cast throws ClassCastException. The handler receives only the content id and the
                // limit, so offset is dropped for this route.
                String id = ((RelatedContentModuleDataSource) config.getDataSource()).getContentId();
                return recommendationHandler.getRelatedContentById(id, limit);
            case UriId.RECO_RANDOM:
                return recommendationHandler.getRecoRandom(config, offset, limit);
            case UriId.RECO_LISTS:
                // Lists are always requested as a MONOLIST with the flag set to true. Offset is
                // not forwarded here either.
                return recommendationHandler.getRecoLists(config, RecoListsType.MONOLIST.typeName, true, limit);
        }

        return null;
    }
}
